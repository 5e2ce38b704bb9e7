package com.cyralin.eastfirst.business.newsdetail.presentation.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

/**
 * Pages of the news pager: one fragment per channel, titled with the channel's name. The lists
 * are the caller's own and change in place; each change is followed by notifyDataSetChanged,
 * which rebinds every page.
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final List<BaseFragment> fragments;
    private final List<TitleInfo> titles;

    public NewsFragmentPagerAdapter(Activity activity, FragmentManager fm, List<BaseFragment> fragments,
                                     List<TitleInfo> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position).getName() : "";
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
