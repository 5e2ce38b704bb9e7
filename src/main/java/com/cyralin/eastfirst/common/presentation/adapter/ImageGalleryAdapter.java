/*
 * Backs a full-screen, zoomable photo viewer in a ViewPager, one page per Image. For each page,
 * instantiateItem picks the original source when it is present, shows a spinning loading view, and
 * then loads the image. A local file goes through AQuery and any other source goes through
 * ImageLoader. Taps go to clickListener, and a long press opens LongClickSaver's save dialog. The
 * context must be an Activity, since it is cast both for the screen width and for the save menu.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.newsdetail.presentation.view.menu.NewsDetailMenu;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.view.widget.photoview.PhotoView;
import com.cyralin.eastfirst.common.view.widget.photoview.PhotoViewAttacher;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.AQueryFactory;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.io.File;
import java.util.List;

public class ImageGalleryAdapter extends PagerAdapter {
    List<Image> images;

    LayoutInflater inflater;

    /**
     * Overwritten on every instantiateItem, so it only ever refers to the most recently created
     * page.
     */
    PhotoHolder holder;

    /**
     * Holds only the animation started last, because each new page replaces it.
     */
    private Animation loadingAnimation;

    Context context;
    AQuery query;

    View.OnClickListener clickListener;

    public ImageGalleryAdapter(Context context, List<Image> images) {
        this.images = images;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.query = AQueryFactory.create(CommonUtils.getContext());
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Image image = images.get(position);
        holder = new PhotoHolder();
        View itemView = inflater
                .inflate(R.layout.item_imggallery, null);
        holder.photo = (PhotoView) itemView.findViewById(R.id.img);

        String src = null;

        // original_src is used when it is non-empty; otherwise src is used.
        if (TextUtils.isEmpty(image.getOriginal_src())) {
            src = image.getSrc();
        } else {
            src = image.getOriginal_src();
        }

        // Taps on the photo and on the area around it both go to clickListener, which must be set
        // before the first tap because it is called without a null check.
        holder.photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                Log.e("tag", "photo tap========>");
                clickListener.onClick(view);
            }
        });
        holder.photo.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View arg0, float x, float y) {
                Log.e("tag", "view tap======>");
                clickListener.onClick(arg0);
            }
        });

        holder.loading = (ImageView) itemView.findViewById(R.id.loading);


        holder.loading.setVisibility(View.VISIBLE);
        startLoadingAnimation(holder.loading);

        // The context is cast to Activity, and the screen width becomes the target width when
        // decoding a local file.
        Activity atv = (Activity) context;
        int screenWidth = atv.getWindowManager().getDefaultDisplay().getWidth();

        if (src.startsWith("file://")) {
            String local_path = src.substring("file://".length());
            Log.e("tag", local_path);
            File file = new File(local_path);

            if (file.exists()) {

                query.id(holder.photo).progress(holder.loading).image(file, screenWidth);
            }

        } else {
            ImageLoader.loadGif(context, holder.photo, src);
        }

        //查看大图的地址，进行长按监听，提供保存大图方法
        holder.photo.setOnLongClickListener(new LongClickSaver(context, image.getSrc()));
        // -1 and -1 make the page root MATCH_PARENT in both directions, so each photo fills the
        // pager.
        container.addView(itemView, -1, -1);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Cancels only the animation started most recently, since every new page replaces
     * loadingAnimation.
     */
    public void stopLoadingAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
    }

    /**
     * Null views are ignored. The loaded animation is stored in the field so that
     * stopLoadingAnimation can cancel it later.
     */
    private void startLoadingAnimation(ImageView loadingImg) {

        if (loadingImg != null) {

            loadingAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.anim_refresh_rotate_news_icon);
             /* 设置匀速旋转 */
            LinearInterpolator lir = new LinearInterpolator();
            loadingAnimation.setInterpolator(lir);
            loadingImg.startAnimation(loadingAnimation);
        }
    }

    public static class PhotoHolder {
        public Image image;
        public ImageView loading;
        public PhotoView photo;

    }


    /**
     * Long-press handler that offers to save the image from a dialog anchored at the bottom of the
     * screen. The dialog is built lazily on the first press, using the night-mode colors current
     * at that moment, and is reused for as long as the field holds it.
     */
    private class LongClickSaver implements View.OnLongClickListener {
        private Context context;
        private String src;
        private Dialog dialog;

        private LongClickSaver(Context context, String src) {
            super();
            this.context = context;
            this.src = src;
        }

        @Override
        public boolean onLongClick(View view) {
            final Activity atv = (Activity) this.context;
            // Both Cancel and Save set the dialog to null, so the next press rebuilds it with
            // fresh colors. A dismissal by touching outside leaves the field set, so that dialog
            // is reused.
            if (dialog == null) {
                dialog = new Dialog(this.context, R.style.WeslyDialog);
                View contentView = LayoutInflater.from(this.context).inflate(
                        R.layout.pupwindow_pictrue_longclick_save, null);
                dialog.setContentView(contentView);
                LinearLayout ll_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
                TextView tv_cancle = (TextView) contentView
                        .findViewById(R.id.tv_cancle);

                TextView tv_pictrue_save = (TextView) contentView
                        .findViewById(R.id.tv_pictrue_save);
                View view_line = contentView.findViewById(R.id.view_line);
                if (AppConfig.nightMode) {
                    ll_bg.setBackgroundResource(R.color.news_detail_titlebar_night);
                    view_line.setBackgroundResource(R.color.common_line_night);
                    tv_cancle.setTextColor(CommonUtils.getColor3(R.color.common_text_black_night));
                    tv_pictrue_save.setTextColor(CommonUtils.getColor3(R.color.common_text_black_night));
                } else {
                    ll_bg.setBackgroundResource(R.color.tab_text_color_selected_day);
                    view_line.setBackgroundResource(R.color.channel_btn_bg_bound);
                    tv_cancle.setTextColor(CommonUtils.getColor3(R.color.font_list_item_title_day));
                    tv_pictrue_save.setTextColor(CommonUtils.getColor3(R.color.font_list_item_title_day));
                }
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        StatisticsReporter.report("130", "");

                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });

                tv_pictrue_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        StatisticsReporter.report("129", "");
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }

                        // The save goes through NewsDetailMenu with the Activity cast above and
                        // the src captured at construction, which is image.getSrc() rather than
                        // the source chosen for display.
                        NewsDetailMenu menu = new NewsDetailMenu(atv);
                        menu.saveImage(src);
                    }
                });
            }
            // Window settings are reapplied before every show: full width, content height, bottom
            // gravity, and the AnimBottom window animation.
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.AnimBottom);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }
}
