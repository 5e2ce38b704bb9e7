/*
 * Builds or reuses one list row for a video news item. The first call for a row inflates the
 * layout, looks up its child views once and keeps them in a holder stored as the row's tag; later
 * calls with that row take the holder back from the tag. Every call then reapplies day or night
 * colours, sizes the video and title areas from the screen width, loads the first lbimg image and
 * fills in the title, source, duration and play label.
 */
package com.cyralin.eastfirst.business.newstopic.view.videoexpand;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.date.DateUtil;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.newsstream.view.holder.NewsStreamBinder;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;

import java.util.List;

public class VideoExpandHolder {

    /**
     * Child views of the inflated row, looked up once when the row is created and reused for every
     * later item bound to it.
     */
    LinearLayout rootLayout;
    ImageView videoImage;
    public TextView titleView;
    TextView sourceView;
    LinearLayout timeLayout;
    TextView timeView;
    View lineView;
    RelativeLayout videoLayout;
    LinearLayout hotWordLayout;
    TextView playView;

    /**
     * 获得卡片
     *
     * @param context     上下文
     * @param convertView 复用的卡片
     * @param parent      父布局
     * @param item        对应的新闻实体
     */
    public static View getView(Context context, View convertView, ViewGroup parent, NewsEntity item) {
        VideoExpandHolder viewHolder;
        if (convertView == null) {
            viewHolder = new VideoExpandHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newsdetail_video_expand, parent, false);
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.layout_root);
            viewHolder.videoImage = (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            viewHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.lineView = convertView.findViewById(R.id.line);
            viewHolder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video);
            viewHolder.hotWordLayout = (LinearLayout) convertView.findViewById(R.id.layout_hot_word);
            viewHolder.playView = (TextView) convertView.findViewById(R.id.item_newsdetail_video_expand_tv_play);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row must have been created by this method, because its tag is cast to
            // VideoExpandHolder; any other tag throws ClassCastException here.
            viewHolder = (VideoExpandHolder) convertView.getTag();
        }
        // The theme is applied on every bind, not only on creation, so a recycled row picks up a
        // day/night switch made after it was first inflated.
        if (AppConfig.isNightMode) {
            viewHolder.lineView.setBackgroundResource(R.drawable.night_line_backgroud);
            viewHolder.rootLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            viewHolder.sourceView.setTextColor(CommonUtils.getColor3(R.color.night_source));
            viewHolder.playView.setTextColor(CommonUtils.getColor3(R.color.night_source));
            viewHolder.titleView.setTextColor(CommonUtils.getColor3(R.color.ranks_top_button_text_unselected_night));
        } else {
            viewHolder.lineView.setBackgroundResource(R.drawable.line_backgroud);
            viewHolder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            viewHolder.sourceView.setTextColor(CommonUtils.getColor3(R.color.day_source));
            viewHolder.playView.setTextColor(CommonUtils.getColor3(R.color.day_source));
            viewHolder.titleView.setTextColor(CommonUtils.getColor3(R.color.setting_item_text));
        }

        // Width left after subtracting 45dp is split 57:110 between the video area and the title
        // (57 + 110 = 167). Example: screen 1080px, density 3 gives 1080 - 135 = 945, so the video
        // is 945*57/167 = 322px wide and 322*9/16 = 181px high, and the title is 945*110/167 =
        // 622px wide; integer division truncates each.
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = DeviceUtils.getScreenWidth(context);
        ViewGroup.LayoutParams params1 = viewHolder.videoLayout.getLayoutParams();
        params1.width = (screenWidth - (int) (45 * density)) * 57 / 167;
        params1.height = params1.width * 9 / 16;
        viewHolder.videoLayout.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = viewHolder.titleView.getLayoutParams();
        params2.width = (screenWidth - (int) (45 * density)) * 110 / 167;
        viewHolder.titleView.setLayoutParams(params2);

        // Only the first lbimg image is used; when the list is null or empty, src stays the empty
        // string.
        List<Image> lbimg = item.getLbimg();
        String src = "";
        if (lbimg != null && lbimg.size() > 0) {
            src = lbimg.get(0).getSrc();
        }
        // Alpha is set in both branches because a recycled row may still carry the 0.7 alpha from
        // an earlier night-mode bind.
        if (AppConfig.isNightMode) {
            com.nineoldandroids.view.ViewHelper.setAlpha(viewHolder.videoImage, 0.7f);
            ImageLoader.loadWithPlaceholder(context, viewHolder.videoImage, src, R.drawable.detail_backgroud_night);
        } else {
            com.nineoldandroids.view.ViewHelper.setAlpha(viewHolder.videoImage, 1.0f);
            ImageLoader.loadWithPlaceholder(context, viewHolder.videoImage, src, R.drawable.detail_backgroud);
        }

        // The 15sp title size is converted to pixels first, so the size is passed with
        // COMPLEX_UNIT_PX.
        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.spToPx(15));
        viewHolder.titleView.setText(item.getTopic());

        viewHolder.sourceView.setText(item.getSource());


        GradientDrawable background = DrawableUtils.createDrawable(context.getResources()
                .getColor(R.color.black30), 10, 153);
        DrawableUtils.setBackground(viewHolder.timeLayout, background);
        // The video's total duration is formatted by DateUtil and shown over the rounded,
        // semi-transparent background built just above.
        String time = DateUtil.formatTime(item.getVideoalltime());
        viewHolder.timeView.setText(time);
        NewsStreamBinder.bindPlayView(item, viewHolder.playView);

        return convertView;
    }
}
