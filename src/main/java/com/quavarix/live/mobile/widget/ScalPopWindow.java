/*
 * Pop-up list of four picture scale modes. The constructor builds the options in display order and
 * shows them through a PopupScaleAdapter. A tap closes the window and passes the tapped option's
 * mode number to the registered listener.
 */
package com.quavarix.live.mobile.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.adapter.PopupScaleAdapter;
import com.quavarix.live.mobile.bean.ChannelOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the picture scale modes: 0 equal ratio, 1 fill, 2 16:9, 3 4:3.
 */
public class ScalPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    public interface ScaleSelectListener {
        void onScaleSelected(int mode);
    }

    /**
     * List order is the adapter's row order, so onItemClick can index this list directly with the
     * tapped position.
     */
    private final List<ChannelOption> options = new ArrayList<>();
    private ScaleSelectListener scaleSelectListener;

    public ScalPopWindow(Context context) {
        super(context);
        addOption(0, context.getString(R.string.equal_draw));
        addOption(1, context.getString(R.string.force_full));
        addOption(2, "16:9");
        addOption(3, "4:3");

        ListView listView = new ListView(context);
        listView.setAdapter(new PopupScaleAdapter(context, options));
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // Width is twice the bar-height dimension; height wraps the rows.
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.screens_bar_height) * 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.screens_white)));
        setFocusable(true);
        // Focusable together with outside-touchable lets a touch outside the window dismiss it.
        setOutsideTouchable(true);
    }

    private void addOption(int option, String label) {
        ChannelOption item = new ChannelOption();
        item.setOption(option);
        item.setLabel(label);
        options.add(item);
    }

    public void setScaleSelectListener(ScaleSelectListener listener) {
        this.scaleSelectListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The window is closed before the listener reacts; with no listener set, a tap only closes
        // it.
        dismiss();
        if (scaleSelectListener != null) {
            scaleSelectListener.onScaleSelected(options.get(position).getOption());
        }
    }
}
