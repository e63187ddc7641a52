/*
 * Shows a list of system messages, marks a message read when it is tapped, and hides selected
 * messages in edit mode. onCreate subscribes to ChannelSync.fetchBroadcasts, and onResult and
 * onError apply the same view logic for request-style callbacks. In both cases the shared messages
 * list feeds the adapter, the click handlers and the delete transaction. Deleting sets each
 * selected message's show field to "false" in an asynchronous DBFlow transaction and, only on
 * success, removes those messages from the in-memory list.
 */
package com.quavarix.live.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.disposables.Disposable;

import com.google.gson.Gson;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solvomex.assistant.R;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.adapter.BroadCastListAdapter;
import com.quavarix.live.mobile.bean.BroadcastInfoResult;
import com.quavarix.live.mobile.bean.IntentParams;
import com.quavarix.live.mobile.db.CollectionPlaceholder;
import com.quavarix.live.mobile.db.SystemMessage;
import com.quavarix.live.mobile.login.ChannelSync;
import com.quavarix.live.mobile.result.GetBroadcastListDataResult;
import com.quavarix.live.mobile.widget.LiveChannelLoadingView;
import com.quavarix.live.mobile.widget.recycler.OnItemClickListener;
import com.quavarix.live.mobile.widget.recycler.XRecyclerView;
import com.velbeno.clientcommon.http.BaseResult;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

	private SimpleDraweeView backButton;
	private TextView editButton;
	private View editLayout;
	private TextView selectAllButton;
	private TextView deleteButton;
	private View emptyView;//无消息时展示的布局
	private View errorView;
	private LiveChannelLoadingView loadingView;//加载loading动画view

	private XRecyclerView messageList;//消息列表
	private BroadCastListAdapter adapter;

	/**
	 * The adapter is given this same list object, so flag changes and removals made here appear
	 * after notifyDataSetChanged; each successful load replaces it.
	 */
	private List<SystemMessage> messages;

	/**
	 * Kept so onDestroy can dispose it and stop callbacks from reaching a destroyed activity.
	 */
	Disposable subscription;

	@SuppressLint("CheckResult")
	private void subscribeMessages() {
		subscription = ChannelSync.fetchBroadcasts().subscribe(
			result -> handleMessageList(result),
			error -> handleLoadError(error)
		);
	}

	private void handleMessageList(BroadcastInfoResult result) throws Exception {

		// A null result or any non-zero status counts as failure: the error view is shown, with
		// the server's message as a toast when it has one and a generic text otherwise.
		if (result == null || result.getStatus() != 0) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			Toast toast = result == null || TextUtils.isEmpty(result.getMsg()) ? Toast.makeText(App.getContext(), "请求出错", Toast.LENGTH_SHORT) : Toast
				.makeText(App.getContext(), result.getMsg(), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		loadingView.setVisibility(View.GONE);
		messages = result.getChannels();
		// Null and empty lists both show the empty view and return without creating an adapter.
		if (messages == null || messages.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		emptyView.setVisibility(View.GONE);
		adapter = new BroadCastListAdapter(this, messages);
		messageList.setAdapter(adapter);
	}

	private void handleLoadError(Throwable error) throws Exception {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		Toast.makeText(App.getContext(), "请求出错", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(int requestId, BaseResult result) {
		// The cast assumes every request routed here returns GetBroadcastListDataResult; any other
		// type throws ClassCastException.
		GetBroadcastListDataResult broadCastListResult = (GetBroadcastListDataResult) result;
		loadingView.setVisibility(View.GONE);
		messages = broadCastListResult.getBroadcasts();
		if (messages == null || messages.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			adapter = new BroadCastListAdapter(this, messages);
			messageList.setAdapter(adapter);
		}
	}

	@Override
	public void onError(int requestId, BaseResult result) {

		loadingView.setVisibility(View.GONE);

		int serverCode = result.getServerCode();
		Log.d("MessageCenterActivity", "serverCode:" + serverCode);
		Log.d("MessageCenterActivity", "serverCode:" + result.getStatusCode());

		// Server code 0 is treated as no network, giving the error view and the "网络未连接" text; any
		// other code shows the empty view along with the server's message.
		if (serverCode == 0) {
			errorView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		String msg = null;
		if (serverCode == 0) {
			msg = "网络未连接";
		} else {
			msg = result.getMessage();
		}

		Toast.makeText(App.getContext(), "获取消息列表出错:" + msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);

		// The handlers touch loadingView and the other views, so those fields must already be
		// bound when a result arrives.
		subscribeMessages();
		loadingView.setVisibility(View.VISIBLE);//加载数据时，进度框显示
	}

	@Override
	protected void initViews() {
		super.initViews();
		backButton = (SimpleDraweeView)findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		editButton = (TextView)findViewById(R.id.edit);
		editButton.setOnClickListener(this);
		editLayout = findViewById(R.id.edit_layout);
		selectAllButton = (TextView)findViewById(R.id.btn_select_all);
		selectAllButton.setOnClickListener(this);
		deleteButton = (TextView)findViewById(R.id.btn_del_collection);
		deleteButton.setOnClickListener(this);

		emptyView = findViewById(R.id.layout_no_message);
		errorView = findViewById(R.id.layout_net_error);

		messageList = (XRecyclerView) findViewById(R.id.rv_message_list);
		messageList.setLayoutManager(new LinearLayoutManager(this));
		messageList.setOnItemClickListener(this);
		loadingView = (LiveChannelLoadingView) findViewById(R.id.loadingView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposing here stops a late result from changing the views of a destroyed activity.
		if (subscription != null && !subscription.isDisposed()) {
			subscription.dispose();
		}
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (R.id.img_back == id) {//返回键
			finish();
		} else if (R.id.edit == id) {//编辑按钮
			// Edit toggles between mode 1, multi-select with the edit bar shown, and mode 0.
			// Leaving mode 1 clears every flag, so the next edit starts with nothing selected.
			if (adapter == null || messages == null || messages.size() == 0) {
				return;
			}
			//选择模式：1为多选，0为不可选
			if (adapter.getSelectMode() == 1) {
				editLayout.setVisibility(View.GONE);
				for(SystemMessage systemMessage : messages) {
					systemMessage.setFlagged(false);
				}
				adapter.setSelectMode(0);
				editButton.setText(R.string.str_edit);
			} else {
				editLayout.setVisibility(View.VISIBLE);
				adapter.setSelectMode(1);
				editButton.setText(R.string.str_cancel);
			}
		} else if (R.id.btn_select_all == id) {//全选按钮
			// Sets every flag without checking the select mode.
			if (adapter == null || messages == null) {
				return;
			}
			Log.d("MessageCenterActivity", "全选:" + messages.toString());
			for(SystemMessage systemMessage : messages) {
				systemMessage.setFlagged(true);
			}
			adapter.notifyDataSetChanged();

		} else if (R.id.btn_del_collection == id) {//删除按钮

			if (adapter == null || messages == null) {
				return;
			}

			// The selection is read from each message's own flag rather than from the adapter.
			List<SystemMessage> selectedChannelList = new ArrayList<>();
			for(SystemMessage systemMessage : messages) {
				if (systemMessage.isFlagged()) {
					selectedChannelList.add(systemMessage);
				}
			}
			Log.d("MessageCenterActivity", "selectedChannelList:" + selectedChannelList.toString());

			if (selectedChannelList.size() == 0) {
				Toast.makeText(App.getContext(), "请先选择要删除的消息", Toast.LENGTH_SHORT).show();
				return;
			}

			deleteMessages(selectedChannelList);

		}
	}

	private void deleteMessages(final List<SystemMessage> messagesToDelete) {
		//批量更新消息不可见
		DatabaseDefinition db = FlowManager.getDatabase(CollectionPlaceholder.class);
		// Nothing is deleted from the database. Each message's show field is set to the string
		// "false" and updated inside a background transaction.
		db.beginTransactionAsync(new ITransaction() {
			@Override
			public void execute(DatabaseWrapper databaseWrapper) {
				for(SystemMessage msg : messagesToDelete) {
					msg.setShow("false");
					msg.update(databaseWrapper);
				}
			}
		}).success(new Transaction.Success() {
			@Override
			public void onSuccess(@NonNull Transaction transaction) {
				Log.e("MessageCenterActivity", "ok");
				//数据更新成功后从消息列表中删除这些元素
				messages.removeAll(messagesToDelete);
				adapter.notifyDataSetChanged();
				// When the last message goes, edit mode is also left, so the edit bar does not
				// stay open over the empty view.
				if (messages.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					if (adapter.getSelectMode() == 1) {
						adapter.setSelectMode(0);
						editLayout.setVisibility(View.GONE);
						editButton.setText(R.string.str_edit);
					}
				}
			}
		}).error(new Transaction.Error() {
			@Override
			public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
				Log.e("MessageCenterActivity", error.getMessage());
			}
		}).execute();
	}

	@Override
	public void onItemSelectionChanged(int position) {

	}

	@Override
	public void onItemClick(RecyclerView parent, View view, int position) {
		SystemMessage msg = messages.get(position);
		// A message already read returns early, so openMessage runs only on the first tap of each
		// message.
		if ("true".equalsIgnoreCase(msg.getRead())) {
			return;
		}
		// The read flag is saved to the database before the message is opened.
		msg.setRead("true");
		msg.update();
		adapter.notifyDataSetChanged();
		openMessage(position);
	}

	private void openMessage(int position) {
		SystemMessage message = messages.get(position);
		// A message without intent params is only marked read.
		if (TextUtils.isEmpty(message.getIntentParams())) {
			return;
		}
		Gson gson = new Gson();
		// The stored JSON is parsed into IntentParams. A null result skips opening, and a failure
		// in startActivity, such as no matching activity, is logged rather than thrown.
		IntentParams messageIntent = gson.fromJson(message.getIntentParams(), IntentParams.class);
		if (messageIntent != null) {
			Intent intent = messageIntent.toIntent();
			try {
				startActivity(intent);
			} catch (Exception e) {
				Log.e("BroadCastView", e.getMessage());
			}
		}
	}


}
