/*
 * Shows channels grouped by province: a horizontal province list drives a vertical channel list,
 * and the live schedule of the played channel appears below them. Province data comes from the
 * fragment arguments; when a channel is picked in another category, LocalPositionTask looks for it
 * among the provinces, and the result either selects and plays it or resets the lists to the first
 * province and may show a back-to-playing bar. Playing a channel queries its live programs through
 * ChannelProgramLoader, and ScheduleTask groups them before SchedulesView shows them.
 * selectedCateIndex and selectedChannelIndex are shared by the search callback, channel taps and
 * setUserVisibleHint, which restores the highlight when the tab becomes visible again.
 */
package com.quavarix.live.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.Disposable;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.base.ChannelSelectListener;
import com.quavarix.live.mobile.adapter.ChannelListRecyAdapter;
import com.quavarix.live.mobile.adapter.LocationCateAdapter;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelProgram;
import com.quavarix.live.mobile.bean.LiveProgram;
import com.quavarix.live.mobile.bean.LiveProgramResultData;
import com.quavarix.live.mobile.bean.ProgramGroup;
import com.quavarix.live.mobile.bean.Location;
import com.quavarix.live.mobile.listener.ItemClickListener;
import com.quavarix.live.mobile.login.ChannelProgramLoader;
import com.quavarix.live.mobile.loader.LocalPositionTask;
import com.quavarix.live.mobile.loader.ScheduleTask;
import com.quavarix.live.mobile.loader.TaskExecutor;
import com.quavarix.live.mobile.util.AnalyticsEvents;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.widget.BeeRecyclerView;
import com.quavarix.live.mobile.widget.ChannelBackView;
import com.quavarix.live.mobile.widget.SchedulesView;
import com.velbeno.clientcommon.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区列表
 */
public class LocationChannelFragment extends BaseListFragment implements ItemClickListener, ChannelSelectListener {

    /**
     * Province tabs and the channels of the shown province; onItemClick tells the two apart by
     * view id.
     */
    private BeeRecyclerView cateRecy;
    private BeeRecyclerView channelRecy;

    /**
     * Provinces from the arguments, indexed by the same positions as the province adapter and by
     * selectedCateIndex.
     */
    private List<Location.Province> provinces;

    /**
     * Both adapters are replaced, not updated, whenever the shown province changes, so any
     * highlight must be set again on the new adapter.
     */
    private LocationCateAdapter cateAdapter;
    private ChannelListRecyAdapter channelAdapter;

    /**
     * Programs arriving or failing show the schedule and hide the back bar; a search with no match
     * does the reverse.
     */
    private SchedulesView schedulesView;
    private ChannelBackView channelBackView;

    /**
     * Province and channel index of the channel found by the search or last tapped. Both are -1
     * when the current channel is in no province, so no province matches in onItemClick and the
     * restore in setUserVisibleHint stops.
     */
    private int selectedCateIndex;
    private int selectedChannelIndex;

    /**
     * Subscription of the latest live-program query; playChannel disposes the previous one before
     * starting another, and onDestroyView disposes it so no result reaches views that are gone.
     */
    Disposable disposable;

    /**
     * 读取参数
     */
    private void readArguments() {
        Bundle bundle = getExtras();
        if (bundle == null) {
            return;
        }
        categoryPosition = bundle.getInt("cate_position");
        provinces = bundle.getParcelableArrayList("provinceList");
        categoryId = bundle.getString("category_id");

        // Without provinces the adapters stay null, which makes setUserVisibleHint return at its
        // null check.
        if (ListUtils.isEmpty(provinces)) {
            return;
        }
        // Province 0 is selected at first with no channel highlighted, until a search or a tap
        // sets the saved indices.
        cateAdapter = new LocationCateAdapter(getContext(), provinces);
        cateAdapter.setSelectedPosition(0);
        cateRecy.setAdapter(cateAdapter);

        channelAdapter = new ChannelListRecyAdapter(getContext(), provinces.get(0).getChannels());
        channelRecy.setAdapter(channelAdapter);
    }

    /**
     * 加载省份
     */
    private void loadProvinces(){
        // Clearing pendingLoad here keeps setUserVisibleHint from starting the same search again.
        pendingLoad = false;
        LocalPositionTask task = new LocalPositionTask(provinces, channel, categoryId);
        task.setListener(new LocalPositionTask.LocalPositionListener() {
            @Override
            public void onPositionFound(boolean found, int cateIdx, int channelIdx) {
                // The result comes back through the listener after the task runs on TaskExecutor,
                // by which time the fragment may be inactive.
                if (isInactive()) {
                    return;
                }
                if (found) {
                    selectedCateIndex = cateIdx;
                    selectedChannelIndex = channelIdx;
                    // Example: cateIdx 2 and channelIdx 5 select and scroll to province 2, build
                    // the channel list of province 2, then highlight and scroll to row 5 before
                    // playing that channel.
                    cateAdapter = new LocationCateAdapter(getContext(), provinces);
                    cateAdapter.setSelectedPosition(cateIdx);
                    cateRecy.setAdapter(cateAdapter);
                    cateRecy.scrollToPosition(cateIdx);

                    channelAdapter = new ChannelListRecyAdapter(getContext(), provinces.get(cateIdx).getChannels());
                    channelRecy.setAdapter(channelAdapter);
                    channelAdapter.setSelectedPosition(channelIdx);
                    channelRecy.scrollToPosition(channelIdx);

                    channelBackView.setVisibility(View.GONE);

                    // A failure while looking up or playing the channel is only printed; the lists
                    // keep the selection set above.
                    try {
                        playChannel(provinces.get(cateIdx).getChannels().get(channelIdx));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    selectedCateIndex = -1;
                    selectedChannelIndex = -1;
                    schedulesView.setVisibility(View.GONE);

                    // The back bar appears only when the listener reports a channel playing, and
                    // its label uses the current channel's name when there is one.
                    if (listener != null && listener.hasPlayingChannel()) {
                        channelBackView.setVisibility(View.VISIBLE);
                    }
                    if (channel != null) {
                        channelBackView.setPlayingChannel(channel.getName());
                    }

                    cateAdapter = new LocationCateAdapter(getContext(), provinces);
                    cateAdapter.setSelectedPosition(0);
                    cateRecy.setAdapter(cateAdapter);

                    // provinces.get(0) needs a non-empty list; the view returns to the first
                    // province with no channel highlighted.
                    channelAdapter = new ChannelListRecyAdapter(getContext(), provinces.get(0).getChannels());
                    channelRecy.setAdapter(channelAdapter);
                    channelAdapter.clearSelection();
                }
            }
        });
        TaskExecutor.getInstance().execute((Runnable) task);
    }

    private void playChannel(Channel channel) {
        if (channel == null) {
            return;
        }
        // The loader takes a list, so the one channel is wrapped in it; showPrograms reads only
        // the first result for the same reason.
        List<Channel> requstChannels = new ArrayList<>();
        requstChannels.add(channel);
        // Disposing the earlier query first stops a slow answer for a channel tapped before from
        // overwriting the schedule of the latest one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = ChannelProgramLoader.queryLivePrograms(requstChannels)
                .subscribe(data -> showPrograms(data), throwable -> showProgramError(throwable));
    }

    private void showPrograms(LiveProgramResultData data) throws Exception {
        // A null result or any status other than 0 clears the schedule with setData(null) instead
        // of leaving the previous channel's programs.
        if (data == null || data.getStatus() != 0) {
            schedulesView.setVisibility(View.VISIBLE);
            channelBackView.setVisibility(View.GONE);
            schedulesView.setData(null);
            return;
        }
        schedulesView.setVisibility(View.VISIBLE);
        channelBackView.setVisibility(View.GONE);
        List<ChannelProgram> programs = data.getChannelList();
        if (ListUtils.isEmpty(programs)) {
            schedulesView.setData(null);
            return;
        }
        // Only the first channel's programs are used, matching the single channel sent by
        // playChannel.
        List<LiveProgram> scheduleList = programs.get(0).getPrograms();
        // ScheduleTask runs on the executor and hands its list of ProgramGroup entries to
        // setSchedules through the complete callback.
        ScheduleTask task = new ScheduleTask(getContext(), scheduleList);
        task.setListener(new ScheduleTask.ScheduleListener() {
            @Override
            public void complete(List<ProgramGroup> schedules) {
                setSchedules(schedules);
            }
        });
        TaskExecutor.getInstance().execute((Runnable) task);
    }

    /**
     * Any query error is handled like a bad status: the schedule is shown with null data and the
     * back bar hidden.
     */
    private void showProgramError(Throwable throwable) throws Exception {
        schedulesView.setVisibility(View.VISIBLE);
        channelBackView.setVisibility(View.GONE);
        schedulesView.setData(null);
    }

    private void setSchedules(List schedules) {
        schedulesView.setData(schedules);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location_channel_list, container, false);
    }

    @Override
    public void onItemClick(View parent, View view, int pos) {
        int parentId = parent.getId();
        if (parentId == cateRecy.getId()) {
            cateAdapter.setSelectedPosition(pos);
            channelAdapter = new ChannelListRecyAdapter(getContext(), provinces.get(pos).getChannels());
            channelRecy.setAdapter(channelAdapter);
            // The saved highlight belongs to its own province only. Example: with
            // selectedCateIndex 2 and selectedChannelIndex 5, tapping province 2 highlights row 5
            // and tapping province 3 highlights nothing; a province tap never changes the saved
            // indices.
            if (pos == selectedCateIndex) {
                channelAdapter.setSelectedPosition(selectedChannelIndex);
            }

            // The analytics event is sent only for a non-empty province name.
            String province = cateAdapter.getProvinceName(pos);
            if (!CommonUtils.isEmpty(province)) {
                AnalyticsEvents.onLocationClick(province);
            }
        } else if (parentId == channelRecy.getId()) {
            if (channelAdapter == null) {
                return;
            }
            channelAdapter.setSelectedPosition(pos);
            Channel selectChannel = channelAdapter.getChannel(pos);
            // The listener gets this tab's categoryPosition and the row index within the shown
            // province, not an index across all provinces.
            if (listener != null) {
                listener.onChannelSelected(selectChannel, categoryPosition, pos);
            }

            playChannel(selectChannel);

            if (cateAdapter == null) {
                return;
            }
            // Saving the indices after a channel tap lets later province taps and visibility
            // changes restore this highlight.
            selectedChannelIndex = pos;
            selectedCateIndex = cateAdapter.getSelectedPosition();
        }
    }

    @Override
    public void selectChannel(Channel channel, int cate) {
        super.selectChannel(channel, cate);

        if (channel == null) {
            return;
        }

        // A selection whose category equals this tab's categoryPosition is skipped; only
        // selections from other categories start a search here.
        if (categoryPosition == cate) {
            return;
        }

        // While hidden nothing is searched here; setUserVisibleHint runs the search later when
        // pendingLoad is set.
        if (visibleToUser) {
            loadProvinces();
        }
    }

    /**
     * A plain FragmentData presenter, returned by createPresenter.
     */
    protected BasePresenter.FragmentData createFragmentPresenter() {
        return new BasePresenter.FragmentData();
    }

    @Override
    protected void initView() {
        super.initView();
        cateRecy = (BeeRecyclerView) rootView.findViewById(R.id.location_title_recy);
        // Provinces scroll horizontally and channels vertically; both lists report taps to
        // onItemClick.
        LinearLayoutManager llManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        cateRecy.setLayoutManager(llManager);
        cateRecy.setOnItemClickListener(this);

        channelRecy = (BeeRecyclerView) rootView.findViewById(R.id.channel_recyview);
        LinearLayoutManager llManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        channelRecy.setLayoutManager(llManager2);
        channelRecy.setOnItemClickListener(this);

        schedulesView = (SchedulesView) rootView.findViewById(R.id.schedules_view);
        channelBackView = (ChannelBackView) rootView.findViewById(R.id.channel_back_view);

        // The back bar's button asks the listener to return to the playing channel; without a
        // listener the tap does nothing.
        channelBackView.setBackBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.backToPlayingChannel();
                }
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return createFragmentPresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // readArguments sets adapters on cateRecy and channelRecy, so both views must be found
        // before it runs.
        readArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (!visible) {
            return;
        }

        // A search requested while hidden runs now and takes the place of the restore below.
        if (pendingLoad) {
            loadProvinces();
            return;
        }

        // The adapters are null when the arguments had no provinces, and then there is nothing to
        // restore.
        if (cateRecy == null || cateAdapter == null || channelRecy == null || channelAdapter == null) {
            return;
        }

        if (!ListUtils.isValidIndex(provinces, selectedCateIndex)) {
            return;
        }

        cateAdapter.setSelectedPosition(selectedCateIndex);
        cateRecy.scrollToPosition(selectedCateIndex);

        ArrayList<Channel> channels = provinces.get(selectedCateIndex).getChannels();
        cateRecy.scrollToPosition(selectedCateIndex);
        if (!ListUtils.isValidIndex(channels, selectedChannelIndex)) {
            return;
        }

        // The channel list is rebuilt for the saved province, because a province tap may have left
        // another province's channels on screen.
        channelAdapter = new ChannelListRecyAdapter(getContext(), channels);
        channelRecy.setAdapter(channelAdapter);
        channelAdapter.setSelectedPosition(selectedChannelIndex);
        channelRecy.scrollToPosition(selectedChannelIndex);
    }
}
