/*
 * Builds the pages of a FragmentStatePagerAdapter from a list of categories, choosing each page's
 * fragment kind by category id and type and passing its data in a Bundle. Pages are created once
 * in the constructor and kept in fragments, which getCount, getItem and getPageTitle read. Page
 * order is therefore category order, minus any skipped categories. The page for category id
 * "10000" may be held back and appended later by addChannelFragment, which relies on
 * channelCategoryIndex, channelLoaded, currentChannel and selectedPosition recorded earlier.
 * Channel changes are pushed to every page through selectChannel, while collection changes go only
 * to the CollectListFragment.
 */
package com.quavarix.live.mobile.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.listener.ChannelCallback;
import com.quavarix.live.mobile.fragment.BaseListFragment;
import com.quavarix.live.mobile.fragment.ChannelListFragment;
import com.quavarix.live.mobile.fragment.CollectListFragment;
import com.quavarix.live.mobile.fragment.LocationChannelFragment;
import com.quavarix.live.mobile.fragment.VodListFragment;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * A category's index in this list, not its page index, is what its fragment receives as
     * cate_position.
     */
    private List<Category> categories;
    private List<BaseListFragment> fragments;
    private ChannelCallback callback;
    /**
     * Kept only so that a page added later by addChannelFragment starts with this position.
     */
    private int selectedPosition = -1;
    /**
     * Stored even when a push is skipped, null included, so a page added later starts on the last
     * channel given.
     */
    private Channel currentChannel;
    /**
     * The index in categories of the category with id "10000". It stays -1 when no such category
     * exists, which makes addChannelFragment return early.
     */
    private int channelCategoryIndex = -1;
    /**
     * Set once that category's page exists, so addChannelFragment never adds it twice.
     */
    private boolean channelLoaded = false;

    public LiveViewPagerAdapter(FragmentManager fm, List<Category> categories, ChannelCallback callback) {
        super(fm);
        this.categories = categories;
        this.callback = callback;
        createFragments();
    }

    /**
     * Example with ordinary ids: categories of types "0", "2" and "1" give two pages, a
     * ChannelListFragment and a VodListFragment. Their cate_position values are 0 and 2, because a
     * skipped category still uses up an index.
     */
    private void createFragments() {
        fragments = new ArrayList<>();
        if (ListUtils.isEmpty(categories)) {
            return;
        }
        int count = categories.size();
        for (int i = 0; i < count; i++) {
            Category category = categories.get(i);
            if ("10000".equals(category.getId())) {
                channelCategoryIndex = i;
                // when disabled, this category's page is added later by addChannelFragment()
                if (!AppPrefs.isCustomCate2Open()) {
                    channelLoaded = false;
                    continue;
                } else {
                    channelLoaded = true;
                }
            }
            String type = category.getType();
            // Categories of type "2" get no page at all, whatever their id.
            if ("2".equals(type)) {
                continue;
            }
            BaseListFragment fragment = null;
            // The id checks come before the type "1" check, so the province and favourites
            // categories get their own pages even when their type is "1".
            if (String.valueOf(5).equals(category.getId())) {
                fragment = new LocationChannelFragment();
            } else if ("100000".equals(category.getId())) {
                fragment = new CollectListFragment();
            } else if ("1".equals(type)) {
                fragment = new VodListFragment();
            } else {
                fragment = new ChannelListFragment();
            }
            fragment.setFragmentTag(category.getName());
            Bundle bundle = new Bundle();
            bundle.putInt("cate_position", i);
            bundle.putString("category_id", category.getId());
            // Province pages get the province list. Every other page gets the channel list when
            // one exists, and VOD pages also get the ad image URL.
            if (fragment instanceof LocationChannelFragment) {
                if (category.getProvinces() != null) {
                    bundle.putParcelableArrayList("provinceList", category.getProvinces());
                }
            } else {
                if (category.getChannels() != null) {
                    // The cast needs getChannels to hold an ArrayList at runtime; any other List
                    // type throws ClassCastException here.
                    ArrayList<Channel> channels = (ArrayList<Channel>) category.getChannels();
                    bundle.putParcelableArrayList("channelList", channels);
                    if (fragment instanceof VodListFragment) {
                        bundle.putString("ad_img_url", category.getAdImgUrl());
                    }
                }
            }
            fragment.setExtras(bundle);
            fragment.setListener(callback);
            fragments.add(fragment);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Works like updateChannel, except that each page receives -1 in place of a position.
     */
    public void refreshFragmentsChannel(Channel channel) {
        this.currentChannel = channel;
        if (null == channel) {
            return;
        }
        if (ListUtils.isEmpty(fragments)) {
            return;
        }
        for (BaseListFragment fragment : fragments) {
            fragment.selectChannel(channel, -1);
        }
    }

    public void updateChannel(Channel channel, int position) {
        this.currentChannel = channel;
        if (null == channel) {
            return;
        }
        if (ListUtils.isEmpty(fragments)) {
            return;
        }
        int count = fragments.size();
        for (int i = 0; i < count; i++) {
            BaseListFragment fragment = fragments.get(i);
            fragment.selectChannel(channel, position);
        }
    }
    
    /**
     * Only the first CollectListFragment found is updated.
     */
    public void updateCollectList(List<Channel> channels) {
        if (ListUtils.isEmpty(fragments)) {
            return;
        }
        for (BaseListFragment fragment : fragments) {
            if (fragment instanceof CollectListFragment) {
                CollectListFragment cf = (CollectListFragment) fragment;
                cf.showChannels(channels);
                break;
            }
        }
    }

    /**
     * Appends the held-back page after all the others, whatever its category's place in the list.
     * It does so once, and only when that category exists and was skipped in createFragments. The
     * new page gets the stored channel and position before it is shown, and notifyDataSetChanged
     * lets the pager pick up the larger count.
     */
    public void addChannelFragment() {
        if (ListUtils.isEmpty(categories)) {
            return;
        }
        if (fragments == null) {
            return;
        }
        if (channelLoaded) {
            return;
        }
        if (!ListUtils.isValidIndex(categories, channelCategoryIndex)) {
            return;
        }
        channelLoaded = true;
        int position = fragments.size();
        Category category = categories.get(channelCategoryIndex);
        BaseListFragment newFragment = new ChannelListFragment();
        newFragment.setFragmentTag(category.getName());
        Bundle bundle = new Bundle();
        // As in createFragments, cate_position holds the category index.
        bundle.putInt("cate_position", channelCategoryIndex);
        bundle.putString("category_id", category.getId());
        ArrayList<Channel> channels = (ArrayList<Channel>) category.getChannels();
        bundle.putParcelableArrayList("channelList", channels);
        newFragment.setExtras(bundle);
        newFragment.setListener(callback);
        newFragment.selectChannel(currentChannel, selectedPosition);
        fragments.add(newFragment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // fragments is set in the constructor, so it is not null here.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        // Returns null for an empty page list; an index past the end still throws.
        if (null == fragments || fragments.isEmpty()) {
            return null;
        }
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (ListUtils.isEmpty(fragments)) {
            return null;
        }
        return fragments.get(position).getFragmentTag();
    }
}
