/*
 * Drives a discover screen with a live channel search box, a search-history tag list, hot-search
 * tags, a two-column recommendation grid and a rotating preview line. Loading goes through the
 * CollectPresenter from createPresenter: loadData asks it for hot searches, history and discover
 * data, and it answers through the show* and show*Error callbacks, which fill the views bound in
 * initView. Typing or pressing the search key sends the keyword to the presenter, but a keyword
 * equal to the configured custom channel value sends a broadcast instead. Every path that picks a
 * channel ends in openLiveChannel, and the preview line cycles through previewList via handler
 * messages until onDestroyView cancels them.
 */
package com.quavarix.live.mobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvomex.assistant.R;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.activity.HomeActivity;
import com.quavarix.live.mobile.adapter.RecommenChannelAdapter;
import com.quavarix.live.mobile.adapter.SearchChannelAdapter;
import com.quavarix.live.mobile.contract.DiscoverContract;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.ChannelInfo;
import com.quavarix.live.mobile.bean.HomeData;
import com.quavarix.live.mobile.db.ConfigRecord;
import com.quavarix.live.mobile.db.LiveConfiguration;
import com.quavarix.live.mobile.presenter.CollectPresenter;
import com.quavarix.live.mobile.util.AnalyticsEvents;
import com.quavarix.live.mobile.widget.LiveChannelLoadingView;
import com.quavarix.live.mobile.widget.flowlayout.FlowLayout;
import com.quavarix.live.mobile.widget.flowlayout.TagAdapter;
import com.quavarix.live.mobile.widget.flowlayout.TagFlowLayout;
import com.quavarix.live.mobile.widget.recycler.OnItemClickListener;
import com.quavarix.live.mobile.widget.recycler.XRecyclerView;
import com.velbeno.clientcommon.util.ViewHelper;

import java.util.List;

/**
 * 搜索
 */

public class DescoverFragment extends BaseFragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener
        ,DiscoverContract.CollectView ,ViewHelper.ViewHelperCallback{
    private EditText searchEdit;
    private SimpleDraweeView searchButton;
    private SimpleDraweeView deleteButton;
    private SimpleDraweeView deleteHistoryButton;
    private TagFlowLayout categoryTagLayout;
    private TagFlowLayout hotSearchTagLayout;
    private TextView noHistoryText;
    private TextView noRecommendText;
    private View searchResultLayout;
    private View noSearchLayout;
    private XRecyclerView searchResultList;
    private LiveChannelLoadingView loadingView;
    private LiveChannelLoadingView innerLoadingView;
    private TextView previewInfoText;
    private XRecyclerView recommendRecycler;
    /**
     * Set by showDiscoverData and read by the grid's item click, so click positions index the same
     * list the adapter was built from.
     */
    List<HomeData.RecommendItem> recommendList;
    /**
     * Grows by one per rotation and is never wrapped; reads reduce it modulo previewList.size().
     */
    private int previewIndex;
    List<HomeData.PreviewItem> previewList;
    /**
     * Holds the list last passed to showSearchResult, including null or empty, so result-list
     * clicks always index the current adapter's data.
     */
    private List<ChannelInfo> searchChannels;
    /**
     * Trimmed search text, compared against customChannelKeyword before any search is sent.
     */
    private String keyword;
    /**
     * Read once in initView; if it is null, equalsIgnoreCase returns false and the custom channel
     * branch can never trigger.
     */
    private String customChannelKeyword;
    /**
     * Built with this fragment as its callback; message 1 drives the preview rotation in onMessage
     * and is removed in onDestroyView.
     */
    private ViewHelper handler = new ViewHelper(this);


    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(Activity activity){
        View view = activity.getWindow().peekDecorView();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



    /**
     * Issues the three presenter requests; results arrive through showHotSearch, showSearchHistory
     * and showDiscoverData, and the hot-search path is the one that hides loadingView.
     */
    private void loadData(){
        ((CollectPresenter)presenter).loadHotSearch();
        ((CollectPresenter)presenter).loadSearchHistory();
        ((CollectPresenter)presenter).loadDiscoverData();
    }

    /**
     * setPackage limits delivery to receivers inside this app's own package.
     */
    private void sendCustomChannelBroadcast(){
        Intent intent = new Intent();
        intent.setPackage(App.getInstance().getPackageName());
        intent.setAction("com.quavarix.live.mobile.action.CUSTOMER_CHANNEL2");
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * Routes through HomeActivity with extras naming the live play action and the LiveFragment
     * class, rather than opening a player directly.
     */
    private void openLiveChannel(String channelId){
        Intent intent = new Intent(App.getInstance(), HomeActivity.class);
        intent.putExtra("channelId",channelId);
        intent.putExtra("action","com.quavarix.live.mobile.action.TO_LIVE_PLAY");
        intent.putExtra("fragmentName",LiveFragment.class.getSimpleName());
        startActivity(intent);
    }



    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_discover,container,false);
        return view;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * createPresenter delegates here, so overriding this method changes the presenter the whole
     * fragment casts to CollectPresenter.
     */
    protected CollectPresenter createDiscoverPresenter(){
        return new CollectPresenter();
    }








    @Override
    protected void initView() {
        super.initView();
        // All views are looked up from rootView, so this must run after createView has inflated
        // the layout.
        searchEdit = (EditText) rootView.findViewById(R.id.edt_serach_content);
        searchButton = (SimpleDraweeView) rootView.findViewById(R.id.img_searh_button);
        deleteButton = (SimpleDraweeView) rootView.findViewById(R.id.img_delete);
        deleteHistoryButton = (SimpleDraweeView) rootView.findViewById(R.id.img_delete_history);
        noHistoryText = rootView.findViewById(R.id.tv_no_history);
        noRecommendText = rootView.findViewById(R.id.tv_no_recommand);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);
        categoryTagLayout = rootView.findViewById(R.id.tagFlowLayout);
        hotSearchTagLayout = rootView.findViewById(R.id.tagFlowLayout2);
        searchResultLayout = rootView.findViewById(R.id.search_result_layout);
        noSearchLayout = rootView.findViewById(R.id.layout_no_search);
        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteHistoryButton.setOnClickListener(this);
        searchResultList = rootView.findViewById(R.id.rv_search_result);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        searchResultList.setLayoutManager(llm);
        // A valid pick saves the channel to history, reloads the history tags, hides the results
        // and clears the box; the empty setText re-enters onTextChanged, which keeps the results
        // hidden.
        searchResultList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                ChannelInfo channel = searchChannels.get(position);
                // Results with a missing name are ignored so no nameless entry reaches the search
                // history.
                if(channel!=null && !TextUtils.isEmpty(channel.getChannelName())){
                    ((CollectPresenter)presenter).saveSearchHistory(channel.getChannelId(),channel.getChannelName());
                    ((CollectPresenter)presenter).loadSearchHistory();
                    searchResultLayout.setVisibility(View.GONE);
                    hideSoftInput(getActivity());
                    searchEdit.setText("");
                    openLiveChannel(channel.getChannelId());
                }
            }
        });
        // Any scroll state change in the results, including the start of a drag, closes the
        // keyboard.
        searchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideSoftInput(getActivity());
            }
        });

        loadingView = rootView.findViewById(R.id.loadingView);
        innerLoadingView = rootView.findViewById(R.id.inner_loadingView);

        recommendRecycler = rootView.findViewById(R.id.recycler_recommend_list);
        GridLayoutManager glm = new GridLayoutManager(getContext(),2);
        recommendRecycler.setLayoutManager(glm);
        // Turned off so the grid scrolls with its parent instead of on its own.
        recommendRecycler.setNestedScrollingEnabled(false);
        recommendRecycler.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                HomeData.RecommendItem recommendItem = recommendList.get(position);
                openLiveChannel(recommendItem.getChannelId());
            }
        });
        previewInfoText = rootView.findViewById(R.id.tv_preview_info);
        previewInfoText.setOnClickListener(this);
        customChannelKeyword = LiveConfiguration.getCustomChannel2();
    }

    @Override
    public void showDiscoverData(HomeData homeData){
        // A null payload leaves the grid and preview line as they were.
        if(homeData==null){
            return;
        }
        recommendList = homeData.getRecommendInfo();
        // An empty or null recommendation list keeps whatever adapter the grid already had.
        if(recommendList!=null && recommendList.size()>0){
            RecommenChannelAdapter rca = new RecommenChannelAdapter(getContext(),recommendList);
            recommendRecycler.setAdapter(rca);
        }
        previewList = homeData.getPreviewInfo();
        if(previewList!=null && previewList.size()>0){
            // Starting at 0 shows the first preview now; after the 5000L delay onMessage moves to
            // index 1.
            previewIndex = 0;
            previewInfoText.setText(previewList.get(previewIndex).getContent());
            handler.sendEmptyMessageDelayed(1,5000L);
        }

    }


    @Override
    public void showSearchHistory(final List<ConfigRecord> tags) {
        // With no history, the clear button and tag layout are hidden and the empty-history text
        // is shown instead.
        if(tags==null ||tags.size()==0){
            deleteHistoryButton.setVisibility(View.GONE);
            noHistoryText.setVisibility(View.VISIBLE);
            categoryTagLayout.setVisibility(View.GONE);
            return;
        }

        deleteHistoryButton.setVisibility(View.VISIBLE);
        noHistoryText.setVisibility(View.GONE);
        categoryTagLayout.setVisibility(View.VISIBLE);

        // Each tag shows a record's keyword; the click listener below reads from the same tags
        // list so positions line up.
        TagAdapter<ConfigRecord> tagAdapter = new TagAdapter<ConfigRecord>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, ConfigRecord configRecord) {
                TextView tv = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_tagview_layout, parent, false);
                tv.setText(configRecord.getKeyword());
                return tv;
            }
        };
        categoryTagLayout.setAdapter(tagAdapter);
        categoryTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ConfigRecord tag = tags.get(position);
                hideSoftInput(getActivity());
                // The tag's channel id is passed; its keyword is only the displayed text.
                openLiveChannel(tag.getChannelId());
                return true;
            }
        });
    }

    @Override
    public void showHotSearch(final List<ChannelInfo> tags) {
        // Hidden on both the empty and filled paths; the error path hides it in
        // showHotSearchError.
        loadingView.setVisibility(View.GONE);
        if(tags==null || tags.size()==0){
            noRecommendText.setVisibility(View.VISIBLE);
            hotSearchTagLayout.setVisibility(View.GONE);
            return;
        }
        noRecommendText.setVisibility(View.GONE);
        hotSearchTagLayout.setVisibility(View.VISIBLE);
        TagAdapter<ChannelInfo> tagAdapter = new TagAdapter<ChannelInfo>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, ChannelInfo channelInfo) {
                TextView tv = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_tagview_layout, parent, false);
                tv.setText(channelInfo.getChannelName());
                return tv;
            }
        };
        hotSearchTagLayout.setAdapter(tagAdapter);
        hotSearchTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ChannelInfo channelInfo = tags.get(position);

                AnalyticsEvents.onChannelClick(channelInfo.getChannelName());

                ((CollectPresenter)presenter).saveSearchHistory(channelInfo.getChannelId(),channelInfo.getChannelName());
                ((CollectPresenter)presenter).loadSearchHistory();
                searchResultLayout.setVisibility(View.GONE);
                hideSoftInput(getActivity());
                openLiveChannel(channelInfo.getChannelId());
                return true;
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return createDiscoverPresenter();
    }

    @Override
    public void showSearchResult(final List<ChannelInfo> result) {
        // Hidden before the empty check so the spinner stops for both outcomes.
        innerLoadingView.setVisibility(View.GONE);
        searchChannels = result;
        // An empty result keeps searchResultLayout visible but swaps the list for the no-result
        // layout.
        if(result==null || result.size()==0){
            searchResultList.setVisibility(View.GONE);
            noSearchLayout.setVisibility(View.VISIBLE);
            return;
        }
        searchResultList.setVisibility(View.VISIBLE);
        noSearchLayout.setVisibility(View.GONE);
        SearchChannelAdapter adapter = new SearchChannelAdapter(result,getContext());
        searchResultList.setAdapter(adapter);

    }

    @Override
    public void showHotSearchError(String error) {
        // Hides the spinner that onActivityCreated showed, so a failed load does not leave it
        // running.
        loadingView.setVisibility(View.GONE);
        Toast.makeText(App.getInstance(), "获取热搜数据出错:" + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSearchError(String error) {
        innerLoadingView.setVisibility(View.GONE);
        Toast.makeText(App.getInstance(), "获取搜索数据出错:" + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shown before loadData and hidden only by showHotSearch or showHotSearchError.
        loadingView.setVisibility(View.VISIBLE);
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Removing pending message 1 stops onMessage from touching previewInfoText after the view
        // is gone.
        handler.removeMessages(1);
        super.onDestroyView();
    }



    /**************** 搜索相关*******************/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // s is the text before the edit, so this follows the old length; onTextChanged then sets
        // the button again from the new text.
        if(s.length()>0){
            deleteButton.setVisibility(View.VISIBLE);
        }else{
            deleteButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("test","keyword:"+s.toString());
        // Runs on every edit, so each keystroke that leaves non-blank text sends a fresh search
        // request.
        String key = s.toString();
        if(key.trim().length()>0){
            keyword = key.trim();
            // Example: with customChannelKeyword "abc", typing "ABC " trims to "ABC", matches
            // ignoring case, and broadcasts instead of searching.
            if(keyword.equalsIgnoreCase(customChannelKeyword)){
                Toast.makeText(App.getInstance(), "自定义频道2开启", Toast.LENGTH_SHORT).show();
                sendCustomChannelBroadcast();
                // Clearing the box re-enters this method with empty text, which hides the results
                // and the delete button.
                searchEdit.setText("");
                return;
            }
            deleteButton.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.VISIBLE);
            ((CollectPresenter)presenter).search(keyword);
            innerLoadingView.setVisibility(View.VISIBLE);
        }else{
            searchResultLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The search button has no action of its own; searching is done by typing or the
            // keyboard search key.
            case R.id.img_searh_button:

                break;
            case R.id.img_delete_history:
                ((CollectPresenter)presenter).clearSearchHistory();
                break;
            case R.id.img_delete:
                // setText first re-enters onTextChanged, which sets the results to GONE; the next
                // line then leaves them INVISIBLE.
                searchEdit.setText("");
                searchResultLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.tv_preview_info:
                if(previewList!=null && !previewList.isEmpty()){
                    // Example: with previewIndex 7 and three previews, 7 % 3 = 1, so the second
                    // preview's channel opens, the one currently on screen.
                    String channelId = previewList.get(previewIndex%previewList.size()).getChannelId();
                    openLiveChannel(channelId);
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other editor action returns false so the default handling still runs.
        if(actionId== EditorInfo.IME_ACTION_SEARCH){
            // This local shadows the field. The field gets the trimmed text, but search below
            // receives this untrimmed value.
            final String keyword = searchEdit.getText().toString();
            // Only the fully empty string stops here; whitespace-only text still continues and is
            // trimmed to an empty keyword.
            if(TextUtils.isEmpty(keyword)){
                return true;
            }
            hideSoftInput(getActivity());
            this.keyword = keyword.trim();

            if(this.keyword.equalsIgnoreCase(customChannelKeyword)){
                Toast.makeText(App.getInstance(), "自定义频道2开启", Toast.LENGTH_SHORT).show();
                sendCustomChannelBroadcast();
                searchEdit.setText("");
                return true;
            }
            Log.i("DescoverFragment","新的搜索词，请求服务器");

            ((CollectPresenter)presenter).loadSearchHistory();
            ((CollectPresenter)presenter).search(keyword);
            searchResultLayout.setVisibility(View.VISIBLE);
            innerLoadingView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public void onMessage(Message msg) {
        // Relies on previewList being non-empty, which holds because only showDiscoverData starts
        // the chain and it checks size first. Example: with two previews the index goes 0, 1, 2,
        // which shows items 0, 1, 0, and each call queues the next one.
        previewIndex++;
        HomeData.PreviewItem preview = previewList.get(previewIndex%previewList.size());
        previewInfoText.setText(preview.getContent());
        handler.sendEmptyMessageDelayed(1,5000L);
    }
}
