/*
 * Shows a logout confirmation dialog whose confirm and cancel handling is supplied by the caller,
 * and sizes its window from dimension resources when it is created.
 */
package com.quavarix.live.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solvomex.assistant.R;

public class LogoutDialog extends Dialog {

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public LogoutDialog(@NonNull Context context, int themeResId) {
        super(context,themeResId);
        // The layout is set in the constructor, so the buttons already exist when onCreate looks
        // them up.
        setContentView(R.layout.dialog_logout_layout);
    }

    /**
     * Call this before the dialog is first shown, because onCreate attaches the listeners once. A
     * listener still null at that point leaves its button with no click handler.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button confirmButton = (Button) findViewById(R.id.btn_ok);
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);

        if (confirmListener != null) {
            confirmButton.setOnClickListener(confirmListener);
        }

        if (cancelListener != null) {
            cancelButton.setOnClickListener(cancelListener);
        }

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // getDimensionPixelOffset truncates the converted size to an int. The window keeps its
        // default gravity because only width and height are changed.
        int width = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_250);
        int height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_200);
        layoutParams.width = width;
        layoutParams.height = height;

        window.setAttributes(layoutParams);
    }

}
