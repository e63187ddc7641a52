/*
 * Channel search screen. When the view is created it asks FavoritePresenter for channels and shows
 * them as tappable tags. Typing, or the keyboard's search action, sends the trimmed keyword to the
 * presenter and shows an inner loading view until showSearchResult or showSearchError arrives.
 * Result rows can toggle a favorite through the presenter, and showFavoriteToggled flips that
 * row's state; tapping a tag or a result opens the EPG screen for the channel. A keyword matching
 * customChannelKeyword sends a broadcast and clears the input instead of searching.
 */
package com.solvomex.assistant.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvomex.assistant.AssistantEPGActivity;
import com.solvomex.assistant.R;
import com.solvomex.assistant.contract.SearchContract;
import com.solvomex.assistant.presenter.FavoritePresenter;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.adapter.AssistantSearchChannelAdapter;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelInfo;
import com.quavarix.live.mobile.fragment.BaseFragment;
import com.quavarix.live.mobile.listener.ItemClickListener;
import com.quavarix.live.mobile.util.LogUtil;
import com.quavarix.live.mobile.widget.BeeRecyclerView;
import com.quavarix.live.mobile.widget.LiveChannelLoadingView;
import com.quavarix.live.mobile.widget.flowlayout.FlowLayout;
import com.quavarix.live.mobile.widget.flowlayout.TagAdapter;
import com.quavarix.live.mobile.widget.flowlayout.TagFlowLayout;

import java.util.List;

public class AssistantSearchFragment extends BaseFragment implements TextWatcher
    , View.OnClickListener, TextView.OnEditorActionListener, SearchContract.View2, ItemClickListener {

    private EditText searchEditText;
    private SimpleDraweeView searchButton;
    private SimpleDraweeView deleteButton;
    private SimpleDraweeView deleteHistoryButton;
    private TextView noRecommendText;
    private View searchResultLayout;
    private BeeRecyclerView searchResultRecyclerView;
    private TagFlowLayout tagFlowLayout;
    private LiveChannelLoadingView loadingView;
    private LiveChannelLoadingView innerLoadingView;
    /**
     * Holds the list from the latest showSearchResult; onItemClick indexes into it with the
     * adapter position, so it must match the list the adapter was built from.
     */
    private List<ChannelInfo> searchResults;
    private AssistantSearchChannelAdapter searchResultAdapter;
    private View noSearchLayout;
    /**
     * Last trimmed search text, written by both afterTextChanged and onEditorAction.
     */
    private String keyword;
    /**
     * Compared case-insensitively with each keyword, and a match sends the broadcast instead of
     * running a search.
     */
    private String customChannelKeyword;

    @Override protected View createView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.assistant_search_fragment, container, false);
    }

    @Override protected void initView() {
        super.initView();
        searchEditText = rootView.findViewById(R.id.edt_serach_content);
        RelativeLayout contentLayout = rootView.findViewById(R.id.content_layout);
        searchButton = rootView.findViewById(R.id.img_searh_button);
        deleteButton = rootView.findViewById(R.id.img_delete);
        deleteHistoryButton = rootView.findViewById(R.id.img_delete_history);
        noRecommendText = rootView.findViewById(R.id.tv_no_recommand);
        searchResultLayout = rootView.findViewById(R.id.search_result_layout);
        noSearchLayout = rootView.findViewById(R.id.layout_no_search);
        searchResultRecyclerView = rootView.findViewById(R.id.rv_search_result);
        loadingView = rootView.findViewById(R.id.loadingView);
        innerLoadingView = rootView.findViewById(R.id.inner_loadingView);
        tagFlowLayout = rootView.findViewById(R.id.tagFlowLayout2);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        searchResultRecyclerView.setLayoutManager(linearLayoutManager);
        deleteButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        // Every scroll state change in the results (drag start, settling, idle) hides the keyboard
        // so it does not cover the list.
        searchResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKeyboard(getActivity());
            }
        });
        searchResultRecyclerView.setOnItemClickListener(this);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.addTextChangedListener(this);
    }

    @Override protected BasePresenter createPresenter() {
        return createFavoritePresenter();
    }

    /**
     * Every call site casts presenter to FavoritePresenter, so an override must return that type
     * or a subclass.
     */
    protected FavoritePresenter createFavoritePresenter() {
        return new FavoritePresenter();
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays visible until showRecommendResult or showRecommendError hides it.
        loadingView.setVisibility(View.VISIBLE);
        loadHotKeywords();
    }

    /**
     * The channels requested here are shown as tags by showRecommendResult.
     */
    private void loadHotKeywords() {
        ((FavoritePresenter) presenter).loadChannels();
    }

    /**
     * Entries that are null or have a blank name are ignored; otherwise the results layout is
     * hidden before the EPG screen opens.
     */
    @Override public void onItemClick(View view, View childView, int position) {
        LogUtil.log("点击了");
        ChannelInfo channelInfo = searchResults.get(position);
        LogUtil.log(String.valueOf(channelInfo));
        if (channelInfo == null || TextUtils.isEmpty(channelInfo.getChannelName())) return;
        searchResultLayout.setVisibility(View.GONE);
        hideKeyboard(getActivity());
        AssistantEPGActivity.start(context, channelInfo.getChannelId(), channelInfo.getChannelName());
    }

    @Override public void showFavoriteError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the loading view is hidden; no message is shown and the tag area keeps its previous
     * visibility.
     */
    @Override public void showRecommendError(String message) {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * A null or empty list shows the no-recommendation text in place of the tags. keywords is
     * final so the tag click listener can index the same list the adapter draws.
     */
    @Override public void showRecommendResult(final List<ChannelInfo> keywords) {
        loadingView.setVisibility(View.GONE);
        if (keywords == null || keywords.size() == 0) {
            noRecommendText.setVisibility(View.VISIBLE);
            tagFlowLayout.setVisibility(View.GONE);
            return;
        }
        noRecommendText.setVisibility(View.GONE);
        tagFlowLayout.setVisibility(View.VISIBLE);
        TagAdapter<ChannelInfo> adapter =
            new TagAdapter<ChannelInfo>(keywords) {
                @Override
                public View getView(FlowLayout parent, int position, ChannelInfo channelInfo) {
                    // Each tag is inflated as a TextView and shows the channel's name.
                    TextView view = (TextView) LayoutInflater.from(AssistantSearchFragment.this.getContext())
                        .inflate(R.layout.item_tagview_layout, parent, false);
                    view.setText(channelInfo.getChannelName());
                    return view;
                }
            };

        tagFlowLayout.setAdapter(adapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ChannelInfo channelInfo = keywords.get(position);
                hideKeyboard(getActivity());
                searchResultLayout.setVisibility(View.GONE);
                AssistantEPGActivity.start(context, channelInfo.getChannelId(),
                    channelInfo.getChannelName());
                // Returning true marks the tag click as handled.
                return true;
            }
        });
    }

    @Override public void showSearchError(String errorMessage) {
        innerLoadingView.setVisibility(View.GONE);
        // Hides the inner loading view started by the search and shows the message after a fixed
        // prefix.
        Toast.makeText(App.getInstance(), "获取搜索数据出错:" + errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * After a successful favorite or unfavorite the row's checked state is flipped, so it shows the
     * channel's new favorite state.
     */
    @Override public void showFavoriteToggled(String message, int position) {
        if (searchResultAdapter != null) {
            searchResultAdapter.toggleItemSelected(position);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each non-empty result builds a new adapter. A null or empty result shows the no-result
     * layout and hides the list while leaving its old adapter in place. The row position passed to
     * toggleFavorite comes back in showFavoriteToggled, so the right row is flipped.
     */
    @Override
    public void showSearchResult(List<ChannelInfo> searchResults) {
        innerLoadingView.setVisibility(View.GONE);
        this.searchResults = searchResults;
        if (searchResults == null || searchResults.size() <= 0) {
            searchResultRecyclerView.setVisibility(View.GONE);
            noSearchLayout.setVisibility(View.VISIBLE);
            return;
        }
        searchResultRecyclerView.setVisibility(View.VISIBLE);
        noSearchLayout.setVisibility(View.GONE);
        searchResultAdapter = new AssistantSearchChannelAdapter(searchResults, getContext());
        searchResultAdapter.setChannelSelectListener(new AssistantSearchChannelAdapter.ChannelSelectListener() {
            @Override
            public void onChannelClick(final Channel channel, final int position) {
                ((FavoritePresenter) presenter).toggleFavorite(channel, position);
            }
        });
        searchResultRecyclerView.setAdapter(searchResultAdapter);
    }

    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Uses the length before the edit, and afterTextChanged then sets the button from the new
     * text, so the final state follows the new text. For example, deleting the last character
     * makes it visible here and gone in afterTextChanged.
     */
    @Override public void beforeTextChanged(CharSequence charSequence, int start, int count,
        int after) {
        deleteButton.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override public void afterTextChanged(Editable editable) {
        Log.i("test", "keyword:" + editable.toString());
        String text = editable.toString();
        // Whitespace-only input counts as empty and hides the results and delete button. Every
        // non-blank change starts a new search, so typing three characters sends three requests.
        if (text.trim().length() > 0) {
            keyword = text.trim();
            if (keyword.equalsIgnoreCase(customChannelKeyword)) {
                Toast.makeText(App.getInstance(), "自定义频道2开启", Toast.LENGTH_SHORT).show();
                sendCustomChannelBroadcast();
                // Clearing the text runs afterTextChanged again with empty text, which hides the
                // results layout and delete button.
                searchEditText.setText("");
                return;
            }
            deleteButton.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.VISIBLE);
            ((FavoritePresenter) presenter).searchChannels(keyword);
            innerLoadingView.setVisibility(View.VISIBLE);
        } else {
            searchResultLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    private void sendCustomChannelBroadcast() {
        Intent intent = new Intent();
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(App.getInstance().getPackageName());
        intent.setAction("com.quavarix.live.mobile.action.CUSTOMER_CHANNEL2");
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * Called from outside the fragment; does nothing until initView has set searchEditText.
     */
    public void focusSearchInput() {
        if (searchEditText != null) {
            searchEditText.requestFocus();
            InputMethodManager imm =
                (InputMethodManager) searchEditText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, 0);
        }
    }

    /**
     * Uses the window's decor view token, so the keyboard is hidden whichever view holds focus.
     */
    private void hideKeyboard(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        InputMethodManager inputmanger =
            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_delete) {
            searchEditText.setText("");
            // setText("") has already run the text watcher, which set this layout to GONE, so the
            // final state here is INVISIBLE.
            searchResultLayout.setVisibility(View.INVISIBLE);
        } else if (id == R.id.content_layout) {
            hideKeyboard(getActivity());
        }
    }

    /**
     * Only IME_ACTION_SEARCH is consumed; other actions return false so the default handling runs.
     * Empty text is consumed without a search.
     */
    @Override public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            // This local variable shadows the field: the field stores the trimmed text while
            // searchChannels receives the text as typed.
            String keyword = searchEditText.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                return true;
            }
            hideKeyboard(requireActivity());
            this.keyword = keyword.trim();

            if (this.keyword.equalsIgnoreCase(customChannelKeyword)) {
                Toast.makeText(App.getInstance(), "自定义频道2开启", Toast.LENGTH_SHORT).show();
                sendCustomChannelBroadcast();
                searchEditText.setText("");
                return true;
            }
            Log.i("AssistantSearchFragment", "新的搜索词，请求服务器");
            ((FavoritePresenter) presenter).searchChannels(keyword);
            searchResultLayout.setVisibility(View.VISIBLE);
            innerLoadingView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        LogUtil.log("onDestroyView");
    }

    @Override public void onDestroy() {
        super.onDestroy();
        LogUtil.log("onDestroy");
    }

    /**
     * The lifecycle overrides here only log after the base class runs; no state of this fragment
     * is released.
     */
    @Override public void onStop() {
        super.onStop();
        LogUtil.log("onStop");
    }
}
