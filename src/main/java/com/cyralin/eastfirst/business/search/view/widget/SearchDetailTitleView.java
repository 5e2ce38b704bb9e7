/*
 * Title bar for a search detail page. It inflates its layout into itself, routes taps on its back,
 * close and font-settings controls, shows a page-load progress bar and restyles itself for day or
 * night. Back and settings taps go to a TitleBarListener that the host sets, while the close
 * button calls ActivityUtils directly. applyTheme reads the global night-mode flag each time it
 * runs, so colours change only when it is called again.
 */
package com.cyralin.eastfirst.business.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.ActivityUtils;
import com.cyralin.eastfirst.utils.CommonUtils;

public class SearchDetailTitleView extends LinearLayout {
    protected LinearLayout functionArea;
    private Context context;
    private ImageView backButton;
    private TextView commentNum;
    private View bottomDivider;
    private ImageView configButton;
    private TextView backText;
    private TextView closeButton;
    private RelativeLayout rootLayout;
    private View titleBar;
    private ProgressBar progressBar;
    /**
     * Set through setNewsDetailTitleViewListener. While it is null, back and settings taps do
     * nothing.
     */
    private TitleBarListener listener;


    /**
     * One handler serves all five controls registered in init. The back icon and the back text
     * both lead to onBack. The comment-count view is registered too but has no case here, and this
     * handler never calls the listener's onClose.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back://标题左部返回按钮
                case R.id.tv_titlebar_back://标题左部返回内容
                    if (listener != null) {
                        listener.onBack();
                    }
                    break;

                case R.id.tv_titlebar_close://关闭按钮
                    // Close bypasses the listener, so it acts even when no listener is set.
                    ActivityUtils.closeAllPages();
                    break;
                case R.id.iv_titlebar_config://字号设置按钮
                    if (listener != null) {
                        listener.onConfig();
                    }
                    break;
            }
        }
    };

    public SearchDetailTitleView(Context context) {
        super(context);
        init(context);
    }

    public SearchDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化View
     */
    public void init(Context context) {
        this.context = context;
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(this.context).inflate(R.layout.view_search_detail_title, this, true);

        rootLayout = (RelativeLayout) findViewById(R.id.root);
        backButton = (ImageView) findViewById(R.id.back);
        backText = (TextView) findViewById(R.id.tv_titlebar_back);
        closeButton = (TextView) findViewById(R.id.tv_titlebar_close);
        // Close and the comment count start hidden. setCloseVisible or refreshCloseVisible can
        // bring the close button back.
        closeButton.setVisibility(View.GONE);

        bottomDivider = findViewById(R.id.v_titleBarWidget_bottomDivider);
        commentNum = (TextView) findViewById(R.id.tv_titlebar_commentNum);
        commentNum.setVisibility(View.GONE);
        configButton = (ImageView) findViewById(R.id.iv_titlebar_config);
        functionArea = (LinearLayout) findViewById(R.id.functionAreaLayout);


        progressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
        // setProgress treats 100 as finished and sets exactly 100 then, so a max of 100 makes that
        // a full bar.
        progressBar.setMax(100);

        //标题背景
        titleBar = findViewById(R.id.title_bar);

        backButton.setOnClickListener(clickListener);
        backText.setOnClickListener(clickListener);
        configButton.setOnClickListener(clickListener);
        commentNum.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        functionArea.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(VISIBLE);
    }

    /**
     * 设置关闭按钮是否可见
     *
     * @param visible 关闭按钮是否可见
     */
    public void setCloseVisible(boolean visible) {
        if (visible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }


    /**
     * Close shows only when more than two activities are on the app's stack. For example, 3
     * activities gives VISIBLE and 2 gives GONE.
     */
    public void refreshCloseVisible() {

        if (ActivityStack.getInstance().getActivityCount() > 2 ) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }


    /**
     * Every styled view is set in both branches, so switching in either direction fully restyles
     * the bar.
     */
    public void applyTheme() {
        if (AppConfig.isNightMode) {
            //设置评论数量背景
            commentNum.setBackgroundResource(R.drawable.title_comment_num_night);
            //字体设置按钮
            configButton.setImageResource(R.drawable.font_title_night);
            //返回按钮图标
            backButton.setImageResource(R.drawable.back_title_night);
            //设置返回文字颜色
            backText.setTextColor(CommonUtils.getColor3(R.color.text_color6));

            //关闭按钮文字颜色
            closeButton.setTextColor(CommonUtils.getColor3(R.color.text_color6));
            //标题下分割线
            bottomDivider.setBackgroundResource(R.color.rimline_color_nigeht);
            //标题背景
            titleBar.setBackgroundResource(R.color.news_detail_titlebar_night);
            progressBar.setProgressDrawable(CommonUtils.getDrawable3(R.drawable.progressbar_drawable_night));

        } else {

            //设置评论数量背景
            commentNum.setBackgroundResource(R.drawable.title_comment_num);
            //字体设置按钮
            configButton.setImageResource(R.drawable.font_title_day);
            //返回按钮图标
            backButton.setImageResource(R.drawable.back_news_deile_title_bay);
            //设置返回文字颜色
            backText.setTextColor(CommonUtils.getColor3(R.color.text_color5));

            //关闭按钮文字颜色
            closeButton.setTextColor(CommonUtils.getColor3(R.color.text_color5));
            //标题下分割线
            bottomDivider.setBackgroundResource(R.color.get_rewards);
            //标题背景
            titleBar.setBackgroundColor(CommonUtils.getColor3(R.color.bg_news_day));
            progressBar.setProgressDrawable(CommonUtils.getDrawable3(R.drawable.progressbar_drawable));

        }
    }

    public void hideFunctionArea() {
        functionArea.setVisibility(View.GONE);
    }

    /**
     * Values below 100 show the bar at that value, so 45 shows it at 45. Any value of 100 or more
     * pins it at 100 and hides it, so 120 also counts as finished.
     */
    public void setProgress(int netProgress) {

        if (netProgress < 100) {
            // Checking first avoids setting VISIBLE again on every progress tick.
            if (progressBar.getVisibility() != VISIBLE) {
                progressBar.setVisibility(VISIBLE);
            }
            progressBar.setProgress(netProgress);

        } else {
            progressBar.setProgress(100);
            progressBar.setVisibility(GONE);
        }


    }

    //***************** 监听  ***********************************//
    public void setNewsDetailTitleViewListener(TitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * onBack fires for both back controls and onConfig for the font-settings icon.
     */
    public interface TitleBarListener {
        void onBack();

        void onConfig();

        void onClose();
    }

}
