/*
 * Lists favourite channels from ChannelPresenter and removes them singly or in bulk. The presenter
 * is attached and asked to load in onCreate, after setContentView has run initViews, and it
 * answers through onChannelsLoaded, onChannelsDeleted or onError. The collections list it hands
 * over is given to the adapter, and deletions edit that list in place and then refresh. Edit mode
 * is the adapter's select mode 1, with each channel's selected flag marking rows for deletion.
 */
package com.quavarix.live.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.adapter.CollectionChannelAdapter;
import com.quavarix.live.mobile.contract.ChannelContract;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.quavarix.live.mobile.presenter.ChannelPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the favourite channels; a row's delete button or edit mode (select, select all, delete)
 * removes favourites through ChannelPresenter, then tells the live screen by broadcast.
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, ChannelContract.ChannelView,
        CollectionChannelAdapter.ItemClickListener {

    private ChannelPresenter presenter;
    private TextView editButton;
    private View editLayout;
    private View emptyView;
    private RecyclerView collectionList;
    private CollectionChannelAdapter adapter;
    private List<CollectionChannel> collections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loading: setContentView runs initViews, which finds the list view that
        // onChannelsLoaded fills.
        setContentView(R.layout.activity_my_collection);
        presenter = new ChannelPresenter();
        presenter.attachView(this);
        presenter.loadChannels();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.collection_back).setOnClickListener(this);
        editButton = (TextView) findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        editLayout = findViewById(R.id.edit_layout);
        findViewById(R.id.btn_select_all).setOnClickListener(this);
        findViewById(R.id.btn_del_collection).setOnClickListener(this);
        emptyView = findViewById(R.id.layout_no_collection);
        collectionList = (RecyclerView) findViewById(R.id.rv_collection_list);
        collectionList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onChannelsLoaded(List<CollectionChannel> channels) {
        // A null answer becomes an empty list, so later isEmpty and removeAll calls need no null
        // check.
        collections = channels == null ? new ArrayList<CollectionChannel>() : channels;
        adapter = new CollectionChannelAdapter(this, collections);
        adapter.setItemListener(this);
        collectionList.setAdapter(adapter);
        emptyView.setVisibility(collections.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChannelsDeleted(List<CollectionChannel> channels) {
        // Removes the deleted channels from the list the adapter was built with, then redraws the
        // rows.
        collections.removeAll(channels);
        adapter.notifyDataSetChanged();
        if (collections.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            // Leaving edit mode once nothing remains hides the edit bar and resets the button
            // text.
            setEditMode(false);
        }
        Intent intent = new Intent();
        // setPackage limits the broadcast to receivers in this app's own package.
        intent.setPackage(App.getInstance().getPackageName());
        intent.setAction("com.quavarix.live.mobile.action.DELETE_FAVORITES");
        App.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onError(String msg) {
        // The presenter's failure callback, separate from BaseActivity's onError(int, BaseResult),
        // which keeps its empty default here.
        Toast.makeText(App.getContext(), "请求出错:" + msg, Toast.LENGTH_SHORT).show();
    }

    /** A row's delete button. */
    @Override
    public void onItemClick(View view, int position) {
        // Guards against a stale position, such as a click arriving after the list has shrunk.
        if (position < 0 || position >= collections.size()) {
            return;
        }
        List<CollectionChannel> one = new ArrayList<>();
        one.add(collections.get(position));
        presenter.deleteChannels(one);
    }

    private void setEditMode(boolean edit) {
        editLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        editButton.setText(edit ? R.string.str_cancel : R.string.str_edit);
        // Leaving edit mode clears every selected flag, so the next edit starts with nothing
        // chosen.
        if (!edit) {
            for (CollectionChannel channel : collections) {
                channel.setSelected(false);
            }
        }
        adapter.setSelectMode(edit ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.collection_back) {
            finish();
        } else if (adapter == null || collections.isEmpty()) {
            return;
        } else if (id == R.id.edit) {
            // Toggles: select mode 1 means editing, so any other mode enters it.
            setEditMode(adapter.getSelectMode() != 1);
        } else if (id == R.id.btn_select_all) {
            for (CollectionChannel channel : collections) {
                channel.setSelected(true);
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.btn_del_collection) {
            List<CollectionChannel> selected = new ArrayList<>();
            for (CollectionChannel channel : collections) {
                if (channel.isSelected()) {
                    selected.add(channel);
                }
            }
            // Nothing is ticked: a toast asks the user to choose channels, and no delete request
            // is sent.
            if (selected.isEmpty()) {
                Toast.makeText(App.getContext(), "请先选择要删除的频道", Toast.LENGTH_SHORT).show();
                return;
            }
            presenter.deleteChannels(selected);
        }
    }
}
