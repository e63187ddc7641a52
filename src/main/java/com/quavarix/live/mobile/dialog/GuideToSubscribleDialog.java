/*
 * Shows a title-less dialog from the dialog_guide_subscribe layout whose single button closes it.
 * The host learns of the close only through the listener given to setDismissListener, which must
 * be set before the dialog closes for that close to be heard.
 */
package com.quavarix.live.mobile.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvomex.assistant.R;

/**
 * 引导关注公众号弹窗: asks the user to follow the official account; the dismiss listener hears every close.
 */
public class GuideToSubscribleDialog extends DialogFragment implements View.OnClickListener {

    private DialogInterface.OnDismissListener dismissListener;

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets DialogFragment pick the default theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_guide_subscribe, container);
        rootView.findViewById(R.id.guide_subscribe_btn).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the window sizing shared with CollectLoginDialog is applied
        // again after the dialog returns to the foreground.
        CollectLoginDialog.setWindowLayout(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Calls the listener after the base class handles the dismissal; a null listener is
        // skipped.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
