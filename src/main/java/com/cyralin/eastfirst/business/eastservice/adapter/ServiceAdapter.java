/*
 * Renders one flat list in which String entries are section titles and all other entries are
 * service items. getItemViewType picks the type from the entry's runtime class. onCreateViewHolder
 * then builds either a padded TextView or the inflated item layout, and onBindViewHolder casts the
 * entry and colors it by AppConfig.isNightMode. The list is kept by reference, so the owner fills
 * it and calls notifyDataSetChanged. Clicks on item cells go to the listener set through
 * setOnItemClickListener, carrying the adapter position.
 */
package com.cyralin.eastfirst.business.eastservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.eastservice.bean.ServiceListInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.List;

/**
 * 服务号列表适配器
 */

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Raw list mixing String titles and ServiceListInfo.ResultBean.DataBean items; every read
     * casts by what the entry actually is at that position.
     */
    private List data;
    private final int TYPE_TITLE = 0;
    private final int TYPE_ITEM = 1;
    private OnItemClickListener itemClickListener;

    public ServiceAdapter(Context context, List<ServiceListInfo.ResultBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the two constants, but getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            //标题
            case TYPE_TITLE:
                TextView textView = new TextView(context);
                // The 40dp height is converted to pixels, while the padding on the next line is
                // passed to setPadding, which takes raw pixels.
                LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(40));
                textView.setLayoutParams(titleLayoutParams);
                textView.setPadding(40, 0, 0, 0);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                holder = new TitleHolder(textView);
                break;
            //服务号条目
            case TYPE_ITEM:
                // Inflating with the parent and attachToRoot false applies the parent's layout
                // params while leaving RecyclerView to add the view itself.
                View view = LayoutInflater.from(context).inflate(R.layout.item_east_service, parent, false);
                holder = new ServiceItemHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            // A TitleHolder is only created for positions whose entry is a String, so this cast
            // matches.
            String title = (String) data.get(position);
            titleHolder.textView.setText(title);
            // Colors are set on every bind so that a theme switch followed by notifyDataSetChanged
            // recolors recycled views as well.
            if (AppConfig.isNightMode) {
                titleHolder.textView.setBackgroundColor(CommonUtils.getColor3(R.color.main_red_night));
                titleHolder.textView.setTextColor(CommonUtils.getColor3(R.color.found_radio_text_night));
            } else {
                titleHolder.textView.setBackgroundColor(CommonUtils.getColor3(R.color.bg_item_news_focus));
                titleHolder.textView.setTextColor(CommonUtils.getColor3(R.color.color_4));
            }
        } else if (holder instanceof ServiceItemHolder) {
            ServiceItemHolder itemHolder = (ServiceItemHolder) holder;
            ServiceListInfo.ResultBean.DataBean serviceInfo = (ServiceListInfo.ResultBean.DataBean) data.get(position);
            itemHolder.description.setText(serviceInfo.getName());
            if (AppConfig.isNightMode) {
                // Night mode loads the dark image URL instead of the regular one.
                ImageLoader.postLoadDrawable(context, (ImageView) itemHolder.image, serviceInfo.getBlackPicUrl(),null);
                itemHolder.background.setBackgroundColor(CommonUtils.getColor3(R.color.text_color7));
                itemHolder.description.setTextColor(CommonUtils.getColor3(R.color.color_6));
            } else {
                ImageLoader.postLoadDrawable(context, (ImageView) itemHolder.image, serviceInfo.getPicUrl(),null);
                itemHolder.background.setBackgroundColor(CommonUtils.getColor3(R.color.white_tran_10));
                itemHolder.description.setTextColor(CommonUtils.getColor3(R.color.tv_ubscribe_black));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes section titles and any empty filler cells the owner adds.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-String entry, including filler items, is treated as a service item.
        if (data.get(position) instanceof String) {
            return TYPE_TITLE;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 是否是标题
     *
     * @param position 位置
     * @return true 标题, false 服务号条目
     */
    public boolean isTitle(int position) {
        // ServiceView's span lookup calls this so that title rows take the full grid width.
        return getItemViewType(position) == TYPE_TITLE;
    }

    /**
     * 标题
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public TitleHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    /**
     * 服务号条目
     */
    class ServiceItemHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView description;
        private LinearLayout background;

        public ServiceItemHolder(View itemView) {
            super(itemView);
            background= (LinearLayout) itemView.findViewById(R.id.linear_bg);
            image = (ImageView) itemView.findViewById(R.id.iv_img);
            description = (TextView) itemView.findViewById(R.id.tv_des);
            // Only item holders get a click listener, so title rows never report clicks.
            // itemClickListener is read when the click happens, so a listener set after creation
            // still applies.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION while the view is
                        // being rebound; the receiver must check for it.
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * 设置服务号条目点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 服务号条目点击事件监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
