/*
 * Shows a two-pane channel guide: a category list, and for the selected category either a flat
 * channel list or a tabbed pager of province pages. On activity creation it asks the
 * CategoryPresenter for categories and shows the loading view. showCategories then builds both
 * adapters and selects the first non-empty of the first two categories, and updateVisibility picks
 * which of the three panes is shown. Category clicks either swap the channel adapter's data or set
 * up the province pager, and channel clicks open the EPG screen. Presenter callbacks, EventBus
 * ChannelHolder events and login or logout broadcasts all lead back to redrawing the flat list and
 * the current province page.
 */
package com.solvomex.assistant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvomex.assistant.AssistantEPGActivity;
import com.solvomex.assistant.R;
import com.solvomex.assistant.adapter.CategoryAdapter;
import com.solvomex.assistant.adapter.ChannelAdapter;
import com.solvomex.assistant.adapter.LocalPageAdapter;
import com.solvomex.assistant.contract.CategoryContract;
import com.solvomex.assistant.holder.ChannelHolder;
import com.solvomex.assistant.presenter.CategoryPresenter;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.Location;
import com.quavarix.live.mobile.fragment.BaseFragment;
import com.quavarix.live.mobile.listener.ItemClickListener;
import com.quavarix.live.mobile.widget.BeeRecyclerView;
import com.quavarix.live.mobile.widget.BeeTabLayout;
import com.quavarix.live.mobile.widget.LiveChannelLoadingView;
import com.velbeno.clientcommon.util.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssistantChannelMenuFragment extends BaseFragment
    implements ChannelAdapter.ChannelListener, CategoryContract.View2, ItemClickListener {

    /**
     * Created and registered in onActivityCreated, then unregistered and set back to null in
     * onDestroy, so a non-null value means a registration is live.
     */
    LoginStateReceiver loginStateReceiver;
    BeeRecyclerView categoryRecyclerView;
    BeeRecyclerView channelRecyclerView;
    LinearLayout noChannelLayout;
    TextView noCollectText;
    TextView noChannelText;
    LinearLayout localLayout;
    BeeTabLayout localTabLayout;
    ViewPager localViewPager;
    LinearLayout allContentLayout;
    /**
     * Both adapters stay null until showCategories runs; onItemClick, updateVisibility and the
     * favorite callbacks dereference them without checks, so they rely on categories having
     * arrived first.
     */
    CategoryAdapter categoryAdapter;
    ChannelAdapter channelAdapter;
    LiveChannelLoadingView loadingView;
    /**
     * Stays null until a category with provinces is first clicked, then is reused for every later
     * province category; the null checks below use it to tell whether there is a province pager to
     * refresh.
     */
    LocalPageAdapter localPageAdapter;

    @Override protected View createView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.assistant_channel_meun_fragment, container, false);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // From here EventBus delivers ChannelHolder events to onMessageEvent on the main thread.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (loginStateReceiver != null) {
            // Paired with the registration made in onActivityCreated; the field is null if that
            // never ran, and is cleared here so that a later onActivityCreated registers again.
            context.unregisterReceiver(loginStateReceiver);
            loginStateReceiver = null;
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The posted ChannelHolder is used only as a signal and its contents are not read: the flat
     * list is redrawn and the province page on screen is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChannelHolder channelHolder) {
        channelAdapter.notifyDataSetChanged();
        if (localPageAdapter != null) {
            int index = localViewPager.getCurrentItem();
            localPageAdapter.refreshPage(index);
        }
    }

    @Override protected void initView() {
        super.initView();
        this.categoryRecyclerView = (BeeRecyclerView) rootView.findViewById(R.id.category_recyclerview);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        categoryRecyclerView.setOnItemClickListener(this);

        this.channelRecyclerView = (BeeRecyclerView) rootView.findViewById(R.id.channel_recyclerview);
        channelRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        channelRecyclerView.setOnItemClickListener(this);

        noChannelLayout = (LinearLayout) rootView.findViewById(R.id.no_channel_layout);
        noCollectText = (TextView) rootView.findViewById(R.id.no_msg1);
        noChannelText = (TextView) rootView.findViewById(R.id.no_msg2);

        localLayout = (LinearLayout) rootView.findViewById(R.id.local_layout);
        localTabLayout = (BeeTabLayout) rootView.findViewById(R.id.local_tablayout);
        localViewPager = (ViewPager) rootView.findViewById(R.id.local_viewpager);
        allContentLayout = (LinearLayout) rootView.findViewById(R.id.all_content);
        loadingView = (LiveChannelLoadingView) rootView.findViewById(R.id.loading);
        localTabLayout.setTabMode(0);
        localTabLayout.setTabGravity(0);

        localViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            }

            // Each page change refreshes the newly selected province page; the cast relies on
            // LocalPageAdapter being the only adapter this fragment sets on the pager.
            @Override public void onPageSelected(int position) {
                ((LocalPageAdapter) localViewPager.getAdapter()).refreshPage(position);
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((CategoryPresenter) presenter).loadCategories();
        // The null check stops a repeated onActivityCreated from registering a second receiver
        // while one is still live.
        if (loginStateReceiver == null) {
            registerLoginReceiver();
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    private void registerLoginReceiver() {
        loginStateReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Both actions go to the same LoginStateReceiver, which reloads channels for either one.
        intentFilter.addAction("com.quavarix.live.mobile.action.USER_LOGOUT_SCCESS");
        intentFilter.addAction("com.quavarix.live.mobile.action.USER_LOGIN_SCCESS");
        context.registerReceiver(loginStateReceiver, intentFilter);
    }

    @Override protected BasePresenter createPresenter() {
        return createChannelPresenter();
    }

    /**
     * Every call site casts presenter to CategoryPresenter, so an override of this factory must
     * return that type or a subclass.
     */
    protected CategoryPresenter createChannelPresenter() {
        return new CategoryPresenter();
    }

    /**
     * Dispatches on the id of the clicked recycler view, because this fragment listens to the
     * category list, the flat channel list and, through LocalPageAdapter, each province page's
     * list.
     */
    @Override public void onItemClick(View view, View childView, int position) {
        int id = view.getId();
        if (id == R.id.category_recyclerview) {
            Category category = (Category) categoryAdapter.getCategories().get(position);
            // Selection is stored before branching so that updateVisibility at the end reads the
            // category just clicked.
            categoryAdapter.setSelectedPosition(position);
            if (category.getProvinces() != null) {
                // The pager and tabs are bound only the first time; later province clicks refresh
                // the current page of the existing adapter instead of creating a new one.
                if (localPageAdapter == null) {
                    localTabLayout.removeAllTabs();
                    localTabLayout.setupWithViewPager(localViewPager);
                    localPageAdapter =
                        new LocalPageAdapter(context, category, category.getProvinces(), this, this);
                    localViewPager.setAdapter(localPageAdapter);
                    localViewPager.setCurrentItem(0);
                } else {
                    int index = localViewPager.getCurrentItem();
                    localPageAdapter.refreshPage(index);
                }
            } else {
                // A plain category reuses the single channel adapter with its own channels, and
                // the list scrolls back to the top only when there are rows to scroll to.
                channelAdapter.updateChannels(category, category.getChannels());
                if (channelAdapter.getChannels().size() > 0) {
                    channelRecyclerView.scrollToPosition(0);
                }
            }
            updateVisibility();
        } else if (id == R.id.channel_recyclerview) {
            Channel channel = (Channel) channelAdapter.getChannels().get(position);
            // Offline channels show a toast and do not open the guide.
            if (channel.isOffline()) {
                Toast.makeText(context, "该频道已经下架", Toast.LENGTH_SHORT).show();
                return;
            }
            AssistantEPGActivity.start(context, channel.getId(), channel.getName());
        } else if (id == R.id.local_recyclerView) {
            // Each province page has its own ChannelAdapter, so the adapter is read from the
            // clicked view rather than the field; no offline check is made on this path.
            ChannelAdapter channelAdapter =
                (ChannelAdapter) ((BeeRecyclerView) view).getAdapter();
            Channel mChannel = (Channel) channelAdapter.getChannels().get(position);
            AssistantEPGActivity.start(context, mChannel.getId(), mChannel.getName());
        }
    }

    /**
     * Shows exactly one pane for the selected category: the province pager when it has provinces,
     * the empty-state layout when its channels are null or empty, otherwise the flat list. In the
     * empty state, position 0 sets one first message and hides the second text; any other position
     * sets a different first message and shows the second text. For example, an empty category at
     * position 3 shows noChannelLayout with both texts visible.
     */
    void updateVisibility() {
        Category c = (Category) categoryAdapter.getCategories().get(categoryAdapter.getSelectedPosition());
        if (c.getProvinces() != null) {
            localLayout.setVisibility(View.VISIBLE);
            noChannelLayout.setVisibility(View.GONE);
            channelRecyclerView.setVisibility(View.GONE);
        } else if (c.getChannels() == null || c.getChannels().size() == 0) {
            localLayout.setVisibility(View.GONE);
            noChannelLayout.setVisibility(View.VISIBLE);
            channelRecyclerView.setVisibility(View.GONE);
            if (categoryAdapter.getSelectedPosition() == 0) {
                this.noCollectText.setText("暂无收藏");
                this.noChannelText.setVisibility(View.GONE);
            } else {
                this.noCollectText.setText("暂无频道");
                this.noChannelText.setVisibility(View.VISIBLE);
            }
        } else {
            localLayout.setVisibility(View.GONE);
            noChannelLayout.setVisibility(View.GONE);
            channelRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The result comes back through showFavoriteToggled or showFavoriteError.
     */
    @Override public void onCollectClick(Channel channel) {
        ((CategoryPresenter) presenter).toggleFavorite(channel);
    }

    /**
     * Called by the adapters when a batch of channels needs programme data; only the category's id
     * is passed on, and the loaded range returns through showChannelPage.
     */
    @Override public void onChannelBatch(int epgcacheSize, int appId, int channelType,
        Category category, Location.Province province, List<Channel> locals) {
        ((CategoryPresenter) presenter).loadPrograms(epgcacheSize, appId, channelType, category.getId(), province,
            locals);
    }

    @Override
    public void showCategories(List<Category> categories) {
        loadingView.setVisibility(View.GONE);
        allContentLayout.setVisibility(View.VISIBLE);
        categoryAdapter = new CategoryAdapter(context, categories);
        categoryRecyclerView.setAdapter(categoryAdapter);
        // Index 0 is selected when it has channels, otherwise index 1 is selected without checking
        // it, so the list must hold at least one category, and two when the first is empty. For
        // example, with [A with no channels, B with 5] position 1 is selected and the list shows
        // B's five channels.
        if (categories.get(0).getChannels() != null && categories.get(0).getChannels().size() != 0) {
            categoryAdapter.setSelectedPosition(0);
            channelAdapter =
                new ChannelAdapter(context, categories.get(0), null, categories.get(0).getChannels());
        } else {
            categoryAdapter.setSelectedPosition(1);
            channelAdapter =
                new ChannelAdapter(context, categories.get(1), null, categories.get(1).getChannels());
        }
        channelAdapter.setListener(this);
        channelRecyclerView.setAdapter(channelAdapter);
        updateVisibility();
    }

    @Override public void showCategoryError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Redraws the rows whose programme data just loaded, but only when the category id matches the
     * selected category. With 20 channels, firstPosition 5 and lastPosition 10 give count 5 (rows
     * 5 to 9); with 8 channels the count is clamped to 8 - 5 = 3. Nothing is notified when the
     * list is shorter than firstPosition.
     */
    @Override public void showChannelPage(String category, int firstPosition, int lastPosition) {
        if (categoryAdapter != null) {
            int position = categoryAdapter.getSelectedPosition();
            if (position >= 0) {
                Category c = (Category) categoryAdapter.getCategories().get(position);
                if (c.getId().equals(category)) {
                    if (channelAdapter.getChannels().size() >= firstPosition) {
                        int count = channelAdapter.getChannels().size() > lastPosition ? lastPosition - firstPosition :
                            channelAdapter.getChannels().size() - firstPosition;
                        channelAdapter.notifyItemRangeChanged(firstPosition, count);
                    }
                }
            }
        }
        // The province page is refreshed whether or not the category matched above.
        if (localPageAdapter != null) {
            int index = localViewPager.getCurrentItem();
            localPageAdapter.refreshPage(index);
        }
    }

    /**
     * A successful favorite or unfavorite redraws the lists so that each item shows its new favorite
     * state.
     */
    @Override public void showFavoriteToggled(String message) {
        channelAdapter.notifyDataSetChanged();
        if (localPageAdapter != null) {
            int index = localViewPager.getCurrentItem();
            localPageAdapter.refreshPage(index);
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override public void showFavoriteError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called once the favorites data has been sorted. It redraws the lists and updates
     * visibility, since the favorites category may have become empty or non-empty.
     */
    @Override public void onFavoritesSorted() {
        channelAdapter.notifyDataSetChanged();
        if (localPageAdapter != null) {
            int index = localViewPager.getCurrentItem();
            localPageAdapter.refreshPage(index);
        }
        updateVisibility();
    }

    /**
     * Reports a failure to update the favorites list.
     */
    @Override public void showFavoritesSortError() {
        Toast.makeText(context, "更新收藏列表出错", Toast.LENGTH_SHORT).show();
    }

    /**
     * Non-static inner class so it can reach the fragment's presenter; broadcasts with an empty
     * action are ignored, and a login or a logout both trigger refreshChannels.
     */
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CommonUtils.isEmpty(action)) return;
            if (action.equals("com.quavarix.live.mobile.action.USER_LOGIN_SCCESS") ||
                action.equals("com.quavarix.live.mobile.action.USER_LOGOUT_SCCESS")) {
                ((CategoryPresenter) presenter).refreshChannels();
            }
        }
    }
}
