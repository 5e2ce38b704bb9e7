/*
 * Builds a paged emoji picker. The constructor loads the emoji list and splits it into pages of 27
 * emojis plus a delete key. Each page is shown as a 7 by 4 grid in a ViewPager with a dot
 * indicator under it. Taps go to the listener set through setOnItemClick, and the delete key and
 * padding cells are told apart by their names. Later, adjustHeight resizes the panel and spreads
 * the rows over the new height.
 */
package com.cyralin.eastfirst.business.commentary.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.commentary.callback.EmojiCallbacks;
import com.cyralin.eastfirst.business.commentary.bean.EmojiInfo;
import com.cyralin.eastfirst.business.commentary.view.adapter.EmojiGridAdapter;
import com.cyralin.eastfirst.business.commentary.view.adapter.EmojiPagerAdapter;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.EmojiDataLoader;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.ScaleCircleNavigator;

/**
 * 表情面板
 */

public class EmojiPanelView extends LinearLayout {

    /**
     * This is the grid shape of each page; one of the 28 cells is always the delete key, so 27
     * emojis fit on a page.
     */
    private static final int COLUMNS = 7;
    private static final int ROWS = 4;
    /**
     * This name is given to the blank filler cells on the last page, and taps on them are ignored.
     */
    public static final String EMPTY_NAME = "empty_name";
    private static final String BACK_NAME = "back";

    private ViewPager viewPager;
    private MagicIndicator mMagicIndicator;

    private List<EmojiInfo> emojiList;

    /**
     * These are derived in loadEmojis and read by initViews, initIndicator and createPage, so they
     * must be set before those methods run.
     */
    private int pageCount;
    private int emojiCount;
    // 一页显示多少个表情
    private int emojisPerPage;

    private EmojiCallbacks.EmojiClickListener clickListener;

    private EmojiPagerAdapter pagerAdapter;

    /**
     * Holds one view per page; the list is built once in initViews and shared with the pager
     * adapter and adjustHeight.
     */
    private List<View> pageViews = new ArrayList<>();

    private Context context;

    private ViewGroup rootView;

    public EmojiPanelView(Context context) {
        this(context, null);
    }

    public EmojiPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiPanelView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The views and indicator are built only when emojis were loaded; otherwise the panel
        // stays empty and its view fields stay null.
        if (loadEmojis()) {
            initViews();
            initIndicator();
        }
    }

    public void setOnItemClick(EmojiCallbacks.EmojiClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets the panel and pager height, then recomputes the row spacing. The spacing comes from
     * whatever height is left after the title bar height, an 11dp margin and four icon heights,
     * split across the three gaps between rows. For example, a height of 800px with a 100px title
     * bar, 11dp as 33px and 100px icons leaves 267px, so the spacing is 89px. This relies on
     * initViews having run.
     */
    public void adjustHeight(int height) {
        //设置表情面板高度
        rootView.getLayoutParams().height = height;
        viewPager.getLayoutParams().height = height;

        //调整表情的上下间距
        int verticalSpacing = CommonUtils.dpToPx(11);
        int targetHeight = height - CommonUtils.getDimensionPixelSize2(R.dimen.title_bar_height) - verticalSpacing -
                CommonUtils.getDimensionPixelSize2(R.dimen.emoji_ic_height) * ROWS;
        verticalSpacing = targetHeight / (ROWS - 1);
        for (int i = 0; i < pageViews.size(); i++) {
            View pageView = pageViews.get(i);
            if (pageView != null) {
                GridView gvw = (GridView) pageView.findViewById(R.id.gridView);
                gvw.setVerticalSpacing(verticalSpacing);
            }
        }
        // Tells the pager that its pages changed, so the new spacing gets laid out.
        pagerAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        inflate(context, R.layout.emoji_content_view, this);

        rootView = (ViewGroup) findViewById(R.id.root);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);

        for (int i = 0; i < pageCount; i++) {
            pageViews.add(createPage(i));
        }

        pagerAdapter = new EmojiPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initIndicator() {
        ScaleCircleNavigator circleNavigator = new ScaleCircleNavigator(context);
        circleNavigator.setCircleCount(pageCount);
        if (AppConfig.isNightMode) {
            circleNavigator.setNormalCircleColor(CommonUtils.getColor3(R.color.color_4));
            circleNavigator.setSelectedCircleColor(CommonUtils.getColor3(R.color.color_10));
        } else {
            circleNavigator.setNormalCircleColor(CommonUtils.getColor3(R.color.color_10));
            circleNavigator.setSelectedCircleColor(CommonUtils.getColor3(R.color.color_6));
        }
        circleNavigator.setMaxRadius(UIUtil.dip2px(context, 4));
        circleNavigator.setMinRadius(UIUtil.dip2px(context, 3.5));
        mMagicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(mMagicIndicator, viewPager);
    }

    /**
     * Returns false when the loader gives null or an empty list, and in that case pageCount stays
     * at zero.
     */
    private boolean loadEmojis() {
        emojiList = EmojiDataLoader.getEmojiList(context);
        if (emojiList != null && emojiList.size() != 0) {
            emojiCount = emojiList.size();
            emojisPerPage = COLUMNS * ROWS - 1;
            pageCount = getPagerCount();
            return true;
        } else {
            return false;
        }
    }

    private int getPagerCount() {
        int count;
        // This is ceiling division: 60 emojis at 27 per page give 2 full pages with 6 left over,
        // so 3 pages, while 54 emojis give exactly 2.
        count = emojiCount % emojisPerPage > 0 ? emojiCount / emojisPerPage + 1 : emojiCount / emojisPerPage;
        return count;
    }

    private View createPage(final int pageIndex) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.emoji_gridview, null);
        GridView gridView = (GridView) itemView.findViewById(R.id.gridView);

        final List<EmojiInfo> pageItems = new ArrayList<>();
        int startIndex = pageIndex * emojisPerPage;
        // The end index is clamped to emojiCount, so with 60 emojis page 2 takes indices 54 up to
        // 60.
        int endIndex = (pageIndex + 1) * emojisPerPage > emojiCount ? emojiCount : (pageIndex + 1) * emojisPerPage;

        //添加一页的表情
        pageItems.addAll(emojiList.subList(startIndex, endIndex));
        // Only the last page can be short; padding it to 27 keeps the delete key in the final
        // cell, so for example 6 emojis get 21 blanks.
        if (pageCount - 1 == pageIndex) {
            //当前是最后一页，判断是否需要补齐表情
            int restSize = emojisPerPage - pageItems.size();
            if (restSize > 0) {
                for (int i = 0; i < restSize; i++) {
                    EmojiInfo emptyEmoji = new EmojiInfo(EMPTY_NAME, 0);
                    pageItems.add(emptyEmoji);
                }
            }
        }
        //每页的最后一个是back键
        EmojiInfo emojiInfo = new EmojiInfo(BACK_NAME, R.drawable.ic_emoji_delete);
        // The delete key is appended after the emojis and any padding, which makes every page 28
        // items.
        pageItems.add(emojiInfo);

        EmojiGridAdapter adapter = new EmojiGridAdapter(context, pageItems);
        // This is the starting spacing until adjustHeight overrides it.
        gridView.setVerticalSpacing(CommonUtils.dpToPx(13));
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes pageItems directly, because the adapter was built on this
                // same list.
                EmojiInfo entity = pageItems.get(position);
                if (clickListener != null && entity != null) {
                    if (BACK_NAME.equals(entity.getName())) {
                        // The delete key goes to its own callback, while blank cells fall through
                        // with no call at all.
                        clickListener.OnBackEmojiClick(entity);
                    } else if (!EMPTY_NAME.equals(entity.getName())) {
                        clickListener.OnEmojiClick(entity);
                    }
                }
            }
        });

        return itemView;
    }
}
