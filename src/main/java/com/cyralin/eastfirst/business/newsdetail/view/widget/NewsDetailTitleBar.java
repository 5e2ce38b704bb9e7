/*
 * Title bar of the news detail page, with back, settings, comment-count, save and share controls,
 * a loading progress bar, and a pair of texts for close and new content. Every click goes through
 * one listener. It forwards save and share to an EmojiPanelListener and back, settings and
 * comments to a NewsDetailTitleListener; close clicks also close activities through ActivityUtils.
 * updateTitleState and showCloseState set currentTag, which decides whether a close click also
 * reports a statistic and calls onPushClose. The icon and colour methods read
 * AppConfig.isNightMode when called, so they must be called again after it changes.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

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
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.commentary.view.widget.EmojiPanelListener;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.ActivityUtils;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

/**
 * 详情页顶部标题栏
 */

public class NewsDetailTitleBar extends LinearLayout {


    protected LinearLayout functionAreaLayout;
    private Context context;
    private ProgressBar loadingProgressBar;
    private View titleBar;

    private ImageView configButton;
    private TextView commentNumText;
    private ImageView backButton;
    private ImageView shareIcon;
    private ImageView saveIcon;
    private RelativeLayout saveLayout, shareLayout;

    private View bottomDivider;

    private TextView backText, pushText, closeText;
    private RelativeLayout rootLayout;

    private NewsDetailTitleListener titleListener;
    private EmojiPanelListener buttonClickListener;

    /**
     * Mode of the close text, either closeTag or newContentTag. It stays null until
     * updateTitleState or showCloseState sets it; until then a close click only closes activities.
     */
    private String currentTag;

    private final String closeTag = "close_tag";
    private final String newContentTag = "new_conent_tag";

    //保存和分享按钮的回调
    public void setOnButtonClickListener(EmojiPanelListener buttonClickListener) {
        // Save clicks call onShow and share clicks call onHide on this listener; while it is null,
        // both clicks do nothing.
        this.buttonClickListener = buttonClickListener;
    }

    public NewsDetailTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors call initView after super returns. clickListener is a field
        // initializer, which runs before the constructor body, so it is already set when initView
        // registers it.
        initView(context);
    }

    public NewsDetailTitleBar(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout, finds the child views, hides the close, push-count and comment-count
     * texts, and registers the one shared click listener on every clickable child.
     */
    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_new_detail_title, this, true);
        rootLayout = (RelativeLayout) findViewById(R.id.root);

        backButton = (ImageView) findViewById(R.id.back);
        backText = (TextView) findViewById(R.id.tv_titlebar_back);
        closeText = (TextView) findViewById(R.id.tv_titlebar_close);
        closeText.setVisibility(GONE);
        pushText = (TextView) findViewById(R.id.tv_push_table);
        pushText.setVisibility(GONE);
        bottomDivider = findViewById(R.id.v_titleBarWidget_bottomDivider);

        saveIcon = (ImageView) findViewById(R.id.iv_save);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        commentNumText = (TextView) findViewById(R.id.tv_titlebar_commentNum);
        commentNumText.setVisibility(GONE);
        configButton = (ImageView) findViewById(R.id.iv_titlebar_config);
        functionAreaLayout = (LinearLayout) findViewById(R.id.functionAreaLayout);
        loadingProgressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
        titleBar = findViewById(R.id.title_bar);

        saveLayout = (RelativeLayout) findViewById(R.id.layout_save);
        saveLayout.setOnClickListener(clickListener);

        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(clickListener);

        //初始化点击事件
        backButton.setOnClickListener(clickListener);
        backText.setOnClickListener(clickListener);
        configButton.setOnClickListener(clickListener);
        commentNumText.setOnClickListener(clickListener);
        closeText.setOnClickListener(clickListener);
        pushText.setOnClickListener(clickListener);

    }

    /**
     * One listener for all controls, dispatching on view id. Each callback is skipped while its
     * listener is null.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_save:
                    if (buttonClickListener != null) {
                        buttonClickListener.onShow();
                    }
                    break;
                case R.id.layout_share:
                    if (buttonClickListener != null) {
                        buttonClickListener.onHide();
                    }
                    break;
                // The back arrow and the back text share a case, so both of them trigger
                // onBackClick.
                case R.id.back:
                case R.id.tv_titlebar_back:
                    if (titleListener != null) {
                        titleListener.onBackClick();
                    }
                    break;
                case R.id.iv_titlebar_config:
                    if (titleListener != null) {
                        titleListener.onConfigClick();
                    }
                    break;
                case R.id.tv_titlebar_commentNum:
                    if (titleListener != null) {
                        titleListener.onCommentClick();
                    }
                    break;
                case R.id.tv_push_table:
                case R.id.tv_titlebar_close:
                    // Activities are closed first in both modes. The statistic and onPushClose
                    // follow only in new-content mode with a listener set; in close mode nothing
                    // else is called.
                    ActivityUtils.closeActivities(context);
                    if (newContentTag.equals(currentTag) && titleListener != null) {
                        StatisticsReporter.report("573", null);
                        titleListener.onPushClose();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 添加返回点击事件
     *
     * @param titleListener
     */
    public void setNewsDetailTitleViewListener(NewsDetailTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    /**
     * 点击事件
     */
    public interface NewsDetailTitleListener {

        /**
         * 返回
         */
        void onBackClick();


        /**
         * 设置
         */
        void onConfigClick();

        /**
         * 点击评论数
         */
        void onCommentClick();

        /**
         * 关闭
         */

        void onPushClose();

    }


    /**
     * 刷新小红点的状态
     */

    public void updateTitleState(String source, int readcount, boolean isShowTabState) {
        // With isShowTabState, the close text becomes the new-content label and the push text
        // shows the stored "push_num" value, "0" by default. The bar then switches to new-content
        // mode.
        if (isShowTabState) {
            String pushcount = EastnewsPrefs.getString(context, "push_num", "0");
            closeText.setVisibility(VISIBLE);
            pushText.setVisibility(VISIBLE);
            closeText.setText(CommonUtils.getString5(R.string.news_detail_new_table));
            pushText.setText(pushcount);
            currentTag = newContentTag;
        } else {
            pushText.setVisibility(GONE);
            // The close text is offered only when more than two activities are on the stack. For
            // example, source "from_push_dialog" with readcount 3 leaves the close text and
            // currentTag as they were. Any other source, or a readcount of 0, shows the text in
            // close mode.
            if (ActivityStack.getInstance().getActivityCount() > 2) {
                if (!"from_push_dialog".equals(source) || readcount == 0) {
                    closeText.setVisibility(VISIBLE);
                    closeText.setText(CommonUtils.getString5(R.string.titleBar_close));
                    currentTag = closeTag;
                }
            } else {
                // With two or fewer activities the close text is hidden, but currentTag keeps its
                // previous value.
                closeText.setVisibility(GONE);
            }

        }
    }

    /**
     * 显示关闭按钮状态
     */
    public void showCloseState() {
        // Forces close mode whatever the stack depth or source.
        pushText.setVisibility(GONE);
        closeText.setVisibility(VISIBLE);
        closeText.setText(CommonUtils.getString5(R.string.titleBar_close));
        currentTag = closeTag;
    }

    public void setRootVisible(boolean visible) {
        if (visible) {
            rootLayout.setVisibility(VISIBLE);
        } else {
            rootLayout.setVisibility(GONE);
        }
    }

    /**
     * Picks one of four save icons from the saved flag and the night-mode setting; call it again
     * after a theme change.
     */
    public void updateSaveIcon(boolean isSave) {
        if (isSave) {
            if (AppConfig.isNightMode) {
                saveIcon.setImageResource(R.drawable.news_detail_saved_night);
            } else {
                saveIcon.setImageResource(R.drawable.news_detail_saved_day);
            }
        } else {
            if (AppConfig.isNightMode) {
                saveIcon.setImageResource(R.drawable.news_detail_save_night);
            } else {
                saveIcon.setImageResource(R.drawable.news_detail_save_day);
            }

        }
    }

    /**
     * 应用主题
     */

    public void applyTheme() {
        // Updates only the views set below. The save icon and the progress-bar theme are set
        // separately, by updateSaveIcon and setProgressTheme.
        if (AppConfig.isNightMode) {
            commentNumText.setBackgroundResource(R.drawable.title_comment_num_night);
            configButton.setImageResource(R.drawable.font_title_night);
            backButton.setImageResource(R.drawable.back_title_night);
            backText.setTextColor(CommonUtils.getColor3(R.color.text_color6));
            closeText.setTextColor(CommonUtils.getColor3(R.color.text_color6));
            shareIcon.setImageResource(R.drawable.news_detail_share_night);
            // The push-count badge gets a newly built drawable in the red colour on each call.
            DrawableUtils.setBackground(pushText, DrawableUtils.createGradientDrawable(CommonUtils.getColor3(R.color.common_text_red_night), 10));
            bottomDivider.setBackgroundResource(R.drawable.titlebar_top_line_gradual_day);
        } else {
            commentNumText.setBackgroundResource(R.drawable.title_comment_num);
            configButton.setImageResource(R.drawable.font_title_day);
            backButton.setImageResource(R.drawable.back_news_deile_title_bay);
            backText.setTextColor(CommonUtils.getColor3(R.color.text_color5));
            closeText.setTextColor(CommonUtils.getColor3(R.color.text_color5));
            shareIcon.setImageResource(R.drawable.news_detail_share_day);
            DrawableUtils.setBackground(pushText, DrawableUtils.createGradientDrawable(CommonUtils.getColor3(R.color.common_text_red_day), 10));
            bottomDivider.setBackgroundResource(R.drawable.titlebar_top_line_gradual_day);
        }
    }

    //设置主题色，0 为夜间
    public void setProgressTheme(int theme) {
        // 0 selects night colours and any other value selects day colours. Unlike applyTheme, this
        // method takes the theme as an argument instead of reading AppConfig.
        if (theme == 0) {
            // 更新标题之主题设置
            titleBar.setBackgroundResource(R.color.news_detail_titlebar_night);
            loadingProgressBar.setProgressDrawable(CommonUtils.getDrawable3(R.drawable.progressbar_drawable_night));
        } else {
            titleBar.setBackgroundColor(CommonUtils.getColor3(R.color.bg_news_day));
            loadingProgressBar.setProgressDrawable(CommonUtils.getDrawable3(R.drawable.progressbar_drawable));
        }
    }


    public void setLoadingProgressBarVisibility(int visibility) {
        loadingProgressBar.setVisibility(View.GONE);
    }

    public void setLoadingProgressBarProgress(int progress) {
        // Passed straight to the ProgressBar, which clamps the value to its own range.
        loadingProgressBar.setProgress(progress);
    }

    /**
     * 设置评论数目
     *
     * @param text 组装好的要显示的字符串
     */

    public void setCommentNumText(String text) {
        commentNumText.setVisibility(View.GONE);
        commentNumText.setText(text);
    }

}
