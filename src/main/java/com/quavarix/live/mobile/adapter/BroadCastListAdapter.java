/*
 * Lists system messages with title, read status, formatted insert time and content, and in select
 * mode 1 shows a checkbox on every row. Each message's flagged state drives its checkbox.
 * checkedItems gathers flagged messages: it is brought into line with the flag on each bind and
 * updated again when the user ticks or clears a box. Callers read the selection through
 * getCheckedItems. setSelectMode redraws every row, and only when the mode actually changes.
 */
package com.quavarix.live.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.db.SystemMessage;
import com.quavarix.live.mobile.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class BroadCastListAdapter extends RecyclerView.Adapter {
    /**
     * A value of 1 shows the checkboxes and any other value hides them; it starts at 0.
     */
    private int selectMode = 0;
    /**
     * Filled only from binds and checkbox changes, so a flagged message that has never been bound
     * is not in it.
     */
    private List<SystemMessage> checkedItems = new ArrayList<>();
    private Context context;
    private List<SystemMessage> messages;

    public BroadCastListAdapter(Context context, List<SystemMessage> messages) {
        this.messages = messages;
        this.context = context;
    }

    public int getSelectMode() {
        return selectMode;
    }

    @NonNull
    public MessageViewHolder createMessageViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    public void setSelectMode(int selectMode) {
        if (this.selectMode != selectMode) {
            this.selectMode = selectMode;
            notifyDataSetChanged();
        }
    }

    @SuppressLint("ResourceAsColor")
    public void bindMessageViewHolder(@NonNull final MessageViewHolder holder, int position) {
        final SystemMessage message = messages.get(position);
        holder.titleView.setText(message.getTitle());
        // A message counts as read only when its read value equals "true" ignoring case; any other
        // value, null included, shows the not-read text and colour.
        holder.statusView.setText("true".equalsIgnoreCase(message.getRead()) ? context.getString(R.string.str_has_read) : context.getString(R.string.str_not_read));
        holder.statusView.setTextColor("true".equalsIgnoreCase(message.getRead()) ? context.getResources().getColor(R.color.rgb_fc9516) : context.getResources().getColor(R.color.argb_999999));
        holder.dateView.setText(TimeUtils.formatDateTime(message.getInsertTime()));
        holder.contentView.setText(message.getContent());
        holder.checkBox.setVisibility(1 == selectMode ? View.VISIBLE : View.GONE);
        // The previous bind's listener is dropped first, so setting the box here cannot change the
        // message this recycled holder showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(message.isFlagged());
        // The contains checks keep a message from being added twice when the same row is bound
        // again.
        if (message.isFlagged()) {
            if (!checkedItems.contains(message)) {
                checkedItems.add(message);
            }
        } else {
            if (checkedItems.contains(message)) {
                checkedItems.remove(message);
            }
        }
        // Keeps the message's flag and checkedItems in step each time the user toggles the box.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                message.setFlagged(isChecked);
                if (isChecked) {
                    checkedItems.add(message);
                } else {
                    checkedItems.remove(message);
                }
            }
        });
    }

    /**
     * Returns the adapter's own list, so changes the caller makes to it are seen by later binds
     * and toggles.
     */
    public List<SystemMessage> getCheckedItems() {
        return checkedItems;
    }

    @Override
    public int getItemCount() {
        // A null message list counts as zero rows.
        return messages != null ? messages.size() : 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMessageViewHolder((MessageViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView statusView;
        TextView dateView;
        TextView contentView;
        CheckBox checkBox;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.message_title);
            statusView = (TextView) itemView.findViewById(R.id.message_status);
            dateView = (TextView) itemView.findViewById(R.id.message_date);
            contentView = (TextView) itemView.findViewById(R.id.message_content);
            checkBox = (CheckBox) itemView.findViewById(R.id.ckb_message);
        }
    }
}
