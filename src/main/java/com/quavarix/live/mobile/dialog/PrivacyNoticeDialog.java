/*
 * Shows a privacy notice that cannot be dismissed by touching outside or pressing back, and
 * forwards taps on its agree, cancel and detail controls to a caller-supplied listener.
 * onCreateView inflates and wires the view. Every onResume sizes, centers and gives the window a
 * background, and onStart installs the outside-touch and back-key guards. The dialog never
 * dismisses itself, so closing it is left to the listener.
 */
package com.quavarix.live.mobile.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvomex.assistant.R;

/**
 * 隐私声明弹窗
 */
public class PrivacyNoticeDialog extends DialogFragment implements View.OnClickListener {

    private Button defineButton;
    private Button cancelButton;
    private TextView detailButton;

    private View rootView;

    private PrivacyNoticeListener listener;


    /**
     * Skips wiring when there is no inflated view. The detail text is underlined through its
     * paint, and setFlags replaces the paint's flags with the underline flag alone.
     */
    private void initViews() {
        if (rootView == null) {
            return;
        }
        defineButton = rootView.findViewById(R.id.privacy_define_btn);
        defineButton.setOnClickListener(this);

        cancelButton = rootView.findViewById(R.id.privacy_cancel_btn);
        cancelButton.setOnClickListener(this);

        detailButton = rootView.findViewById(R.id.privacy_detail_btn);
        detailButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailButton.setOnClickListener(this);
    }

    /**
     * Can be set before or after the view exists, because onClick reads this field on each tap.
     */
    public void setListener(PrivacyNoticeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, every tap is ignored and the dialog stays open.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (R.id.privacy_define_btn == id) {
            listener.onDefine();
        } else if (R.id.privacy_cancel_btn == id) {
            listener.onCancel();
        } else if (R.id.privacy_detail_btn == id) {
            listener.onDetail();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_privacy_notice, container);

        initViews();

        return rootView;
    }

    /**
     * 设置弹窗布局
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // 设置大小
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = getResources().getDimensionPixelSize(R.dimen.dp_250);
        attributes.height = getResources().getDimensionPixelSize(R.dimen.dp_300);
        attributes.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(R.drawable.shape_bg_collect_login);
        window.setAttributes(attributes);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, after the dialog exists. Returning true for the back key consumes it so
        // the dialog is never cancelled, while returning false lets other keys get default
        // handling.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The caller decides what each choice does, including when the dialog is dismissed.
     */
    public interface PrivacyNoticeListener {
        void onDefine();
        void onCancel();
        void onDetail();
    }
}
