/*
 * Binds collected channels to rows that show the channel name, the program name and a logo loaded
 * through Fresco's SimpleDraweeView. Each checkbox mirrors its collection's selected flag, and
 * checkedItems tracks that flag on bind and on user toggles. A tap on a row's delete view goes
 * through the holder's click handler to the ItemClickListener, along with the row's current
 * adapter position. setSelectMode redraws all rows, and only when the mode changes.
 */
package com.quavarix.live.mobile.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvomex.assistant.R;
import com.quavarix.live.mobile.db.CollectionChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists collected channels; in select mode 1 each row shows a checkbox, and rows marked selected
 * are gathered in checkedItems.
 */
public class CollectionChannelAdapter extends RecyclerView.Adapter {
    /**
     * A value of 1 shows the checkboxes and any other value hides them.
     */
    private int selectMode = 0;
    private List<CollectionChannel> checkedItems = new ArrayList<>();
    private Context context;
    /**
     * getItemCount reads its size with no null check, so this list must not be null.
     */
    private List<CollectionChannel> collects;

    public CollectionChannelAdapter(Context context, List<CollectionChannel> collects) {
        this.context = context;
        this.collects = collects;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public CollectionViewHolder createCollectionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection_layout, parent, false);
        return new CollectionViewHolder(view);
    }

    public void setSelectMode(int selectMode) {
        if (this.selectMode != selectMode) {
            this.selectMode = selectMode;
            notifyDataSetChanged();
        }
    }

    public void bindCollectionViewHolder(CollectionViewHolder holder, int position) {
        final CollectionChannel collection = collects.get(position);
        holder.channelName.setText(collection.getChannelName());
        // An empty program clears the text the recycled holder showed before.
        if(!TextUtils.isEmpty(collection.getProgram())){
            holder.programName.setText(collection.getProgram());
        }else{
            holder.programName.setText("");
        }
        holder.checkBox.setVisibility(1 == selectMode ? View.VISIBLE : View.GONE);
        // The previous bind's listener is dropped first, so setting the box here cannot change the
        // collection the holder showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(collection.isSelected());
        // checkedItems is brought in line with the selected flag on every bind.
        if (collection.isSelected()) {
            if (!checkedItems.contains(collection)) {
                checkedItems.add(collection);
            }
        } else {
            if (checkedItems.contains(collection)) {
                checkedItems.remove(collection);
            }
        }

        // Set after setChecked above, so it runs only for the user's own toggles; it updates the
        // collection's flag and checkedItems together.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                collection.setSelected(isChecked);
                if (isChecked) {
                    checkedItems.add(collection);
                } else {
                    checkedItems.remove(collection);
                }
            }
        });
        // A missing logo falls back to the bundled default drawable, given as a res URI. An image
        // is set in both cases, so a recycled holder never keeps the previous row's logo.
        if(!TextUtils.isEmpty(collection.getChannelLogo())){
            holder.logo.setImageURI(Uri.parse(collection.getChannelLogo()));
        }else{
            holder.logo.setImageURI("res://drawable/" + R.drawable.channel_logo_default);
        }
    }

    /**
     * Optional; delete taps are dropped while it is null.
     */
    private ItemClickListener itemListener;

    public void setItemListener(ItemClickListener l) {
        itemListener = l;
    }

    /**
     * Returns the adapter's own list, so the caller sees later binds and toggles in it.
     */
    public List<CollectionChannel> getCheckedItems() {
        return checkedItems;
    }

    @Override
    public int getItemCount() {
        return collects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCollectionViewHolder((CollectionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCollectionViewHolder(parent, viewType);
    }

    class CollectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView channelName;
        TextView programName;
        CheckBox checkBox;
        SimpleDraweeView logo;
        CollectionViewHolder(View itemView) {
            super(itemView);
            View deleteView = itemView.findViewById(R.id.delete_item);
            channelName = (TextView) itemView.findViewById(R.id.tv_channel_name);
            programName = (TextView) itemView.findViewById(R.id.tv_program_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.ckb_channel);
            logo = (SimpleDraweeView) itemView.findViewById(R.id.channel_logo);
            // Only the delete view is wired to the holder's click handler here.
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_item:
                    // The position is read at tap time, so it reflects any moves since the bind.
                    // RecyclerView may report NO_POSITION while the row is being removed.
                    int position = getAdapterPosition();
                    if (itemListener != null) {
                        itemListener.onItemClick(itemView, position);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
            return false;
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
