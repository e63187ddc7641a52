/*
 * Builds an icon-over-title item from XML attributes and chooses one of two inflated layouts. The
 * item's pressed and selected states are mirrored onto its icon and title, and a selected item
 * stops taking clicks.
 */
package com.quavarix.live.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.AppAttrs;

public class ImageTextView extends LinearLayout {
    private Context context;
    private int iconResId;
    private String titleText;
    private ImageView iconView;
    private TextView titleView;
    /**
     * Attribute value 2 selects the second layout; any other value, including the default 1, uses
     * the first.
     */
    private int layoutVariant = 1;

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, AppAttrs.Styleable.ImageTextView);
            // A missing icon attribute falls back to the launcher drawable.
            iconResId = ta.getResourceId(R.styleable.ImageTextView_itv_icon, R.drawable.ic_launcher);
            titleText = ta.getString(R.styleable.ImageTextView_itv_title);
            layoutVariant = ta.getInt(R.styleable.ImageTextView_itv_layout, 1);
            ta.recycle();
        }

        // Vertical orientation with horizontal centring stacks the inflated icon and title in a
        // column.
        super.setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);
        initView();
    }

    private void initView() {
        View imagetext_view;
        if (layoutVariant == 2) {
            imagetext_view = LayoutInflater.from(context).inflate(R.layout.view_image_text2, this, true);
        } else {
            imagetext_view = LayoutInflater.from(context).inflate(R.layout.view_image_text, this, true);
        }

        iconView = (ImageView) imagetext_view.findViewById(R.id.imagetext_icon);
        titleView = (TextView) imagetext_view.findViewById(R.id.imagetext_title);

        iconView.setImageResource(iconResId);
        titleView.setText(titleText);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Forwarding the state lets the children's state-list drawables and colours follow the
        // parent's press.
        iconView.setPressed(pressed);
        titleView.setPressed(pressed);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // A selected item is made non-clickable, so tapping the current choice does nothing.
        // Deselecting it makes it clickable again.
        setClickable(!selected);
        iconView.setSelected(selected);
        titleView.setSelected(selected);
    }
}
