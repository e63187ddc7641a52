/*
 * Supplies the main screen's fragments to a ViewPager through FragmentStatePagerAdapter, with
 * three fixed tab titles.
 */
package com.solvomex.assistant.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quavarix.live.mobile.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPageAdapter extends FragmentStatePagerAdapter {
    List<BaseFragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    public MainPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // Titles match fragments by index and exist only for positions 0 to 2, so the fragment
        // list must follow that order and size.
        titles.add("搜索");
        titles.add("节目单");
        titles.add("我的");
    }

    @Override
    public int getCount() {
        return  fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
