/*
 * Shows a vertical channel list and the schedule of the selected channel, or a back view when the
 * selected channel isn't in this list. Setup runs in order: initView looks up the views, then
 * onActivityCreated reads the extras and builds the adapter. A tap selects a row, notifies the
 * listener and loads programs through one RxJava subscription; results are grouped on TaskExecutor
 * and handed to the schedule view. selectChannel and setUserVisibleHint decide when
 * refreshSchedule locates the current channel in the list, deferring the work through pendingLoad
 * until the fragment is visible.
 */
package com.quavarix.live.mobile.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.Disposable;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.adapter.ChannelListRecyAdapter;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.base.ChannelSelectListener;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelProgram;
import com.quavarix.live.mobile.bean.LiveProgram;
import com.quavarix.live.mobile.bean.LiveProgramResultData;
import com.quavarix.live.mobile.bean.ProgramGroup;
import com.quavarix.live.mobile.listener.ItemClickListener;
import com.quavarix.live.mobile.login.ChannelProgramLoader;
import com.quavarix.live.mobile.loader.ChannelPositionTask;
import com.quavarix.live.mobile.loader.ScheduleTask;
import com.quavarix.live.mobile.loader.TaskExecutor;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.widget.BeeRecyclerView;
import com.quavarix.live.mobile.widget.ChannelBackView;
import com.quavarix.live.mobile.widget.SchedulesView;

import java.util.ArrayList;
import java.util.List;

public class ChannelListFragment extends BaseListFragment implements ItemClickListener, ChannelSelectListener {

    public static final String TAG = "ChannelListFragment";
    protected BeeRecyclerView recyclerView;
    protected SchedulesView schedulesView;
    protected ChannelBackView backView;
    protected ChannelListRecyAdapter adapter;
   /**
    * Only the latest program query is kept; older ones are disposed before a new one starts and
    * again in onDestroyView.
    */
   Disposable disposable;

    @SuppressLint("CheckResult")
    private void loadPrograms(Channel channel) {
        if (channel == null) {
            return;
        }
        // The loader takes a list, so the single channel is wrapped in a one-element list.
        List<Channel> channels = new ArrayList<>();
        channels.add(channel);
        // Disposing the earlier query keeps a slow earlier response from overwriting the schedule
        // of a newer tap.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = ChannelProgramLoader.queryLivePrograms(channels)
                .subscribe(liveProgramResultData -> onProgramsLoaded(liveProgramResultData),
                        throwable -> onProgramsError(throwable));
    }

    private void onProgramsLoaded(LiveProgramResultData programResultData) throws Exception {
        // Only status 0 counts as success; a null result or any other status clears the schedule
        // while keeping it visible.
        if (programResultData == null || programResultData.getStatus() != 0) {
            schedulesView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);
            schedulesView.setData(null);
            return;
        }
        schedulesView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.GONE);
        List<ChannelProgram> channelList = programResultData.getChannelList();
        if (ListUtils.isEmpty(channelList)) {
            schedulesView.setData(null);
            return;
        }
        // Only the first entry is read, matching the single channel that was queried.
        List<LiveProgram> programList = channelList.get(0).getPrograms();
        ScheduleTask task = new ScheduleTask(getContext(), programList);
        task.setListener(new ScheduleTask.ScheduleListener() {
            @Override
            public void complete(List<ProgramGroup> channelList) {
                showPrograms(channelList);
            }
        });
        // ScheduleTask runs on TaskExecutor and delivers its list through complete.
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Errors end in the same state as a failed status: schedule visible, back view hidden, no
     * data.
     */
    private void onProgramsError(Throwable throwable) throws Exception {
        schedulesView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.GONE);
        schedulesView.setData(null);
    }

    private void showPrograms(List<ProgramGroup> channelList) {
        schedulesView.setData(channelList);
    }

    /**
     * Reads from getExtras, so setExtras must be called before onActivityCreated or the list is
     * never built.
     */
    private void readArguments() {
        Bundle extras = getExtras();
        if (extras == null) {
            return;
        }
        categoryPosition = extras.getInt("cate_position");
        // Left null if the key is absent; setupAdapter then passes null to the adapter and hides
        // the back view.
        channels = extras.getParcelableArrayList("channelList");
        categoryId = extras.getString("category_id");
        // Safe here because onActivityCreated follows onCreateView, so initView has already
        // assigned recyclerView.
        setupAdapter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_list, container, false);
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void onItemClick(View recyclerView, View childSelected, int newPosition) {
        // newPosition indexes channels directly, so the adapter must be built from this same list.
        Channel channel = (Channel) channels.get(newPosition);
        adapter.setSelectedPosition(newPosition);
        if (listener != null) {
            listener.onChannelSelected(channel, categoryPosition, newPosition);
        }
        loadPrograms(channel);
    }

    @Override
    public void selectChannel(Channel channel, int categoryPosition) {
        super.selectChannel(channel, categoryPosition);
        if (channel == null) {
            return;
        }
        // A channel from this fragment's own category needs no immediate refresh, but pendingLoad
        // set by super stays true, so the next visibility change still runs refreshSchedule.
        if (categoryPosition == this.categoryPosition) {
            return;
        }
        if (visibleToUser) {
            refreshSchedule();
        }
    }

    /**
     * Called from createPresenter during base-class construction, before this class's fields are
     * set.
     */
    protected BasePresenter.FragmentData createPresenterInstance() {
        return new BasePresenter.FragmentData();
    }

    protected void setupAdapter() {
        adapter = new ChannelListRecyAdapter( getActivity(), channels);
        recyclerView.setAdapter(adapter);
        if (ListUtils.isEmpty(channels)) {
            backView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = rootView.findViewById(R.id.channel_recyview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnItemClickListener(this);

        schedulesView = rootView.findViewById(R.id.schedules_view);
        backView = rootView.findViewById(R.id.channel_back_view);
        backView.setBackBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.backToPlayingChannel();
                }
            }
        });
    }

    /**
     * Clears pendingLoad before searching, so a visibility change during the search doesn't start
     * a second task.
     */
    protected void refreshSchedule() {
        pendingLoad = false;
        ChannelPositionTask task = new ChannelPositionTask(channels, channel, categoryId);
        task.setListener(new ChannelPositionTask.PositionListener() {
            @Override
            public void onPositionFound(boolean find, int channelIndex) {
                // The search finishes asynchronously and may report after the fragment has been
                // removed; view access is skipped then.
                if (isInactive()) {
                    return;
                }
                // Not found: clear the selection, hide the schedule and name the playing channel
                // on the back view.
                if (find == false) {
                    adapter.clearSelection();
                    schedulesView.setVisibility(View.GONE);
                    if (channel != null) {
                        backView.setPlayingChannel(channel.getName());
                    }
                    // The back view is shown only when the list is non-empty and the listener
                    // reports a playing channel; otherwise it keeps its previous visibility.
                    if (ListUtils.isEmpty(channels)) {
                        backView.setVisibility(View.GONE);
                    } else {
                        if (listener != null) {
                            if (listener.hasPlayingChannel()) {
                                backView.setVisibility(View.VISIBLE);
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                } else {
                    // Found: select and scroll to the row, then load its programs; the index is
                    // checked against channels before use.
                    adapter.setSelectedPosition(channelIndex);
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(channelIndex);
                    }
                    if (ListUtils.isValidIndex(channels, channelIndex)) {
                        loadPrograms((Channel) channels.get(channelIndex));
                    }
                }
            }
        });
        TaskExecutor.getInstance().execute(task);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createPresenterInstance();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending query from calling into views that no longer belong to a live view
        // hierarchy.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible matters; hiding needs no work.
        if (!isVisibleToUser) {
            return;
        }
        if (pendingLoad) {
            refreshSchedule();
        } else {
            // This hint may arrive before the view and adapter exist, hence the null checks;
            // without a pending load it only scrolls back to the selected row.
            if (recyclerView != null && adapter != null) {
                int position = adapter.getSelectedPosition();
                if (ListUtils.isValidIndex(channels, position)) {
                    recyclerView.scrollToPosition(position);
                }
            }
        }
    }
}
