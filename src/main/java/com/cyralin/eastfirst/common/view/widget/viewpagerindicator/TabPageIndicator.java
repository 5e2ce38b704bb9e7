/*
 * Builds one centred TextView per channel name in a horizontal row and keeps the tab at
 * selectedIndex styled and scrolled to the middle. The selection moves through the ViewPager: a
 * tab tap sets the pager's item, the pager calls onPageSelected, and that updates selectedIndex,
 * restyles the tabs through updateTabs and forwards to the outside listener. setUserChannelList
 * only stores the list, and tabs appear after notifyDataSetChanged. Colours and sizes are read by
 * updateTabs, so their setters call it to take effect at once.
 */
package com.cyralin.eastfirst.common.view.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.List;

/**
 * The channel tab strip above a ViewPager: one tab per channel name, scrolled so that the
 * selected tab is in view. A tap on a tab selects its page; page changes reach the listener set
 * with setOnPageChangeListener. Sizes are in pixels, colours are colour resource ids.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private List<TitleInfo> channels;
    private int selectedIndex;
    private boolean textSizeDelayed;
    /**
     * Both sizes are applied with TypedValue.COMPLEX_UNIT_PX, so values passed to setTextSize must
     * be pixels too.
     */
    private int normalTextSize = CommonUtils.dpToPx(16);
    private int selectedTextSize = CommonUtils.dpToPx(18);
    /**
     * A colour left at 0 is skipped by updateTabs, so the tab keeps its current text colour.
     */
    private int selectedColorDay;
    private int selectedColorNight;
    private int normalColorDay;
    private int normalColorNight;

    public TabPageIndicator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUserChannelList(List<TitleInfo> channels) {
        this.channels = channels;
    }

    /**
     * Removing this from the old pager keeps a swapped-out pager from still moving the selection.
     * The new pager must not be null.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * When set, the tab text sizes are applied after the tabs are laid out.
     */
    public void setIsSetTextSizeDelayB(boolean delayed) {
        this.textSizeDelayed = delayed;
    }

    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        int count = channels == null ? 0 : channels.size();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(channels.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            int pad = CommonUtils.dpToPx(10);
            tab.setPadding(pad, 0, pad, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // If the list shrank below the old selection, the first tab is selected instead. With no
        // channels this leaves 0 and no tab exists to style.
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        if (textSizeDelayed) {
            // Posted, the styling and the centring scroll run after this call returns rather than
            // on freshly added tabs that have not been measured yet.
            post(new Runnable() {
                @Override
                public void run() {
                    updateTabs();
                }
            });
        } else {
            updateTabs();
        }
    }

    public void setCurrentItem(int item) {
        if (item < 0 || channels == null || item >= channels.size()) {
            return;
        }
        selectedIndex = item;
        // The pager's own onPageSelected also calls updateTabs. Comparing first avoids moving a
        // pager that is already on this page, and updateTabs runs here either way.
        if (viewPager != null && viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        updateTabs();
    }

    public void updateNightView() {
        updateTabs();
    }

    public void setTextSize(int normalSize, int selectedSize) {
        this.normalTextSize = normalSize;
        this.selectedTextSize = selectedSize;
        updateTabs();
    }

    public void setColorScheme(int selectedDay, int selectedNight, int normalDay, int normalNight) {
        this.selectedColorDay = selectedDay;
        this.selectedColorNight = selectedNight;
        this.normalColorDay = normalDay;
        this.normalColorNight = normalNight;
        updateTabs();
    }

    private void updateTabs() {
        // Night mode is read on each call, which is why updateNightView only needs to call this.
        boolean night = AppConfig.isNightMode;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == selectedIndex;
            tab.setSelected(selected);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTextSize : normalTextSize);
            int color = selected ? (night ? selectedColorNight : selectedColorDay)
                    : (night ? normalColorNight : normalColorDay);
            if (color != 0) {
                tab.setTextColor(CommonUtils.getColor3(color));
            }
        }
        // The scroll is posted so the tab's left and width are read after layout. It centres the
        // tab: in a 1080 px strip, a tab at left 500 and 100 px wide gives 500 - (1080 - 100) / 2
        // = 10.
        final View tab = tabLayout.getChildAt(selectedIndex);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // selectedIndex follows the pager whatever moved it: a swipe, a tab tap or setCurrentItem.
        selectedIndex = position;
        updateTabs();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
