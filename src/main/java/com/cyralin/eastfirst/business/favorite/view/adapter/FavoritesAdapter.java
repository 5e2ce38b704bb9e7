/*
 * Shows favorites as rows of a topic and a scaled image, with an optional delete checkbox. getView
 * inflates a row or reuses one through ViewHolder. bindTopicText colours the topic by whether its
 * URL is in the read-URL preference string, and bindItemDetails sizes and loads the first image
 * and links the checkbox to the item's selected flag. Edit mode switches the checkbox, the image
 * width and whether a click opens the article. A click in normal mode records the URL as read,
 * redraws the list after a delay and starts BeautyWebActivity.
 */
package com.cyralin.eastfirst.business.favorite.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.view.activity.BeautyWebActivity;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.util.List;

public class FavoritesAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, so selection flags written by the checkboxes land in
     * the caller's items. Changes the caller makes appear after notifyDataSetChanged.
     */
    private List<FavoritesItem> items;
    private boolean editMode;

    public FavoritesAdapter ( Context context, List<FavoritesItem> items) {
        this.context = context;
        this.items = items;

    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFavorite(position);
    }

    public FavoritesItem getFavorite(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        FavoritesItem favoritesItem = getFavorite(position);
        TopNewsInfo topNewsInfo = favoritesItem.getTopNewsInfo();

        // A recycled row carries its holder in the tag, so the findViewById lookups run once per
        // inflated row.
        if (null == convertView) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_beauty_favorite_item, parent, false);
            holder = new ViewHolder();
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            holder.topicView = (TextView) view.findViewById(R.id.tv_topic);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_beauty);
            holder.beautyLayout = (RelativeLayout) view.findViewById(R.id.rl_beauty);
            holder.topLine = view.findViewById(R.id.top_line);
            holder.bottomLine = view.findViewById(R.id.bottom_line);
            holder.divider = view.findViewById(R.id.divider);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_delete);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        /**
         * 为Item绑定数据
         */
        if (topNewsInfo != null) {
            bindTopicText(topNewsInfo, holder);
            bindItemDetails(topNewsInfo, holder, favoritesItem);
            view.setOnClickListener(new ItemClickListener(position, topNewsInfo));
        } else {
            // Without item data the listeners are cleared, so a recycled row cannot act on the
            // item it showed before. The checkbox state and visibility and the image stay as the
            // previous binding left them.
            holder.topicView.setText("");
            holder.checkBox.setOnCheckedChangeListener(null);
            view.setOnClickListener(null);
        }
        return view;
    }

    private void adjustImageSize(TopNewsInfo topNewsInfo, ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();

        float density = CommonUtils.getContext().getResources().getDisplayMetrics().density;
        // context must be an Activity, because the screen width is read from its window manager;
        // any other Context throws ClassCastException here.
        int currentWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        // Width is the screen width minus 24 dp, or minus 59 dp in edit mode. At density 3 on a
        // 1080-px screen that gives 1080 - 72 = 1008 px, or 1080 - 177 = 903 px.
        if (editMode) {
            layoutParams.width = currentWidth -
                    (int) (density * 35.0F + 24.0F * density);
        } else {
            layoutParams.width = currentWidth - (int) (density * 24.0F);
        }

        if (topNewsInfo.getLbimg() != null && topNewsInfo.getLbimg().size() > 0
                && topNewsInfo.getLbimg().get(0).getImgwidth() != 0) {
            // The height keeps the first image's aspect ratio: 1032 * 600 / 800 = 774 px, using
            // integer division. With no images or a zero imgwidth the
            // height stays as the recycled params had it.
            layoutParams.height = layoutParams.width * topNewsInfo.getLbimg().get(0).getImgheight()
                    / topNewsInfo.getLbimg().get(0).getImgwidth();
        }

        holder.imageView.setLayoutParams(layoutParams);
    }

    private void bindItemDetails(TopNewsInfo topNews, ViewHolder holder, FavoritesItem favoritesItem) {

        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The new listener is attached before setChecked. If the order were reversed, the state
        // change on a recycled row would fire the previous item's listener and overwrite that
        // item's flag. Here it writes this item's own value back, so only the notification has an
        // effect.
        holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(favoritesItem));
        holder.checkBox.setChecked(favoritesItem.isSelected());

        adjustImageSize(topNews, holder);

        String imageUrl = "";
        if (topNews.getLbimg() != null && topNews.getLbimg().size() > 0) {
            imageUrl = topNews.getLbimg().get(0).getSrc();
        }

        // Night mode is read from AppConfig at bind time, so a switch reaches rows only as they
        // are rebound. Backgrounds, lines, checkbox drawable and placeholder change together.
        if (AppConfig.isNightMode) {

            holder.beautyLayout.setBackgroundResource(R.color.beauty_item_bg_night);
            holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            holder.topLine.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.bottomLine.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.divider.setBackgroundResource(R.color.beauty_item_divider_night);
            holder.checkBox.setButtonDrawable(R.drawable.selector_checkbox_delmsg_night);
            ViewHelper.setAlpha(holder.imageView, 0.7f);//夜间模式，图片显示加灰

            ImageLoader.loadIfChanged(context, holder.imageView, imageUrl, R.drawable.detail_backgroud_night);
        } else {

            holder.beautyLayout.setBackgroundResource(R.color.beauty_item_bg_day);
            holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            holder.topLine.setBackgroundResource(R.drawable.line_backgroud);
            holder.bottomLine.setBackgroundResource(R.drawable.line_backgroud);
            holder.divider.setBackgroundResource(R.color.beauty_item_divider_day);
            holder.checkBox.setButtonDrawable(R.drawable.selector_checkbox_delmsg_day);
            // Alpha is set back to 1 because a recycled row may still carry the night value of
            // 0.7.
            ViewHelper.setAlpha(holder.imageView, 1.0f);

            ImageLoader.loadIfChanged(context, holder.imageView, imageUrl, R.drawable.detail_backgroud);
        }
        holder.imageView.setTag(imageUrl);
    }

    private void bindTopicText(TopNewsInfo topNews, ViewHolder holder) {

        // Text size is read from the "text_size" preference on every bind and defaults to
        // CommonUtils.textSizeMedium.
        holder.topicView.setTextSize(EastnewsPrefs.getInt(CommonUtils.getContext(),
                "text_size", CommonUtils.textSizeMedium));
        holder.topicView.setText(topNews.getTopic());

        String idsCache = EastnewsPrefs
                .getString(CommonUtils.getContext(), "news_ids_cache", "");
        String url = topNews.getUrl();
        // A topic counts as read when its URL appears in the "news_ids_cache" string, which
        // ItemClickListener builds from comma-joined URLs. The test is a plain substring search
        // over that string. Read or unread, crossed with night or day, selects one of four
        // colours.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(idsCache) && idsCache.contains(url)) {

            if (AppConfig.isNightMode) {
                holder.topicView
                        .setTextColor(CommonUtils.getColor3(R.color.item_selected_night));
            } else {
                holder.topicView
                        .setTextColor(CommonUtils.getColor3(R.color.item_selected));
            }
        } else {

            if (AppConfig.isNightMode) {
                holder.topicView
                        .setTextColor(CommonUtils.getColor3(R.color.night_tv_topic));
            } else {
                holder.topicView
                        .setTextColor(CommonUtils.getColor3(R.color.news_source_day));
            }
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Nothing is redrawn here: rows keep their checkbox visibility and image width until the
     * caller calls notifyDataSetChanged. Clicks read the flag at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {

       private FavoritesItem item;

        ItemCheckListener(FavoritesItem item) {
            this.item = item;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            item.setSelected(isChecked);

            // Code 161 is sent on every change, including the one setChecked causes while binding
            // when the recycled box's state differs.
            MessageNotifier.getInstance().notifyWithCode(161);
        }
    }

    static class ViewHolder {
        RelativeLayout itemLayout;
        LinearLayout contentLayout;
        TextView topicView;
        ImageView imageView;
        RelativeLayout beautyLayout;
        View topLine;
        View bottomLine;
        View divider;
        CheckBox checkBox;
    }

    private class ItemClickListener implements View.OnClickListener {

        int position;
        TopNewsInfo news;

        public ItemClickListener(int position, TopNewsInfo news) {
            this.news = news;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // In edit mode a tap does nothing; selection goes only through the checkbox.
            if (!editMode) {
                String idsCache = EastnewsPrefs
                        .getString(CommonUtils.getContext(), "news_ids_cache", "");
                String url = news.getUrl();

                // Example: with cache "a,b", clicking url "c" stores "a,b,c", and clicking "b"
                // again leaves it unchanged. With an empty cache the URL alone is stored.
                if (TextUtils.isEmpty(idsCache)) {
                    EastnewsPrefs.putString(CommonUtils.getContext(),
                            "news_ids_cache", url);
                } else if (url != null && !idsCache.contains(url)) {
                    StringBuilder builder = new StringBuilder(idsCache).append(",").append(url);
                    EastnewsPrefs.putString(CommonUtils.getContext(),
                            "news_ids_cache", builder.toString());
                }

                // The 300 ms delayed redraw rebinds the rows, so the clicked topic takes the read
                // colour.
                CommonUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                }, 300L);

                Intent intent = new Intent(CommonUtils.getContext(), BeautyWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ver", DeviceUtils.getVersionName(context));
                bundle.putString("idx", String.valueOf(position));
                bundle.putString("imei", DeviceUtils.getImei(AppConfig.getAppContext()));
                bundle.putString("url", news.getUrl());
                bundle.putString("topic", news.getTopic());
                bundle.putString("date", news.getDate());
                bundle.putString("type", news.getType());
                bundle.putString("recommendtype", news.getRecommendtype());
                // Without images the "imageurl" extra is still put, with a null value.
                if (news.getLbimg() != null && news.getLbimg().size() > 0) {
                    bundle.putString("imageurl", news.getLbimg().get(0).getSrc());
                } else {
                    bundle.putString("imageurl", null);
                }

                intent.putExtra("topnewsinfo", bundle);
                context.startActivity(intent);
            }
        }
    }
}
