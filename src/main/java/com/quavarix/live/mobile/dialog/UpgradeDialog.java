/*
 * Shows an upgrade prompt with a version label, a description, a download progress bar and upgrade
 * and cancel buttons, in either forced or optional mode. newInstance stores the texts in the
 * fragment arguments and onCreate reads them back. onCreateView inflates the layout and wires the
 * buttons according to the mode, so setMode must be called before the view is created. Button taps
 * and, in optional mode, the back key report to the listener, while the caller drives the download
 * display through updateProgress and setUpgradeClickable.
 */
package com.quavarix.live.mobile.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvomex.assistant.R;

public class UpgradeDialog extends DialogFragment implements View.OnClickListener {


    private ProgressBar progressBar;

    /**
     * Keeping the texts in the arguments bundle means onCreate can read them back when the
     * fragment is recreated.
     */
    public static UpgradeDialog newInstance(String version, String upgradeDesc) {
        Bundle args = new Bundle();
        args.putString("version", version);
        args.putString("upgrade_desc", upgradeDesc);
        UpgradeDialog fragment = new UpgradeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public interface UpgradeListener {

        void onUpgrade();

        void onCancel();
    }

    private static final int MODE_FORCE_UPGRADE = 0;
    private static final int MODE_SELECT_UPGRADE = 1;

    /**
     * Defaults to optional upgrade. Any value other than MODE_FORCE_UPGRADE behaves the same way.
     */
    private int mode = MODE_SELECT_UPGRADE;
    private UpgradeListener listener;
    private View rootView;
    private String version;
    private String upgradeDesc;

    private TextView upgradeButton;
    private TextView cancelButton;

    private void initViews() {
        TextView versionView = rootView.findViewById(R.id.text_version);
        TextView descView = rootView.findViewById(R.id.text_version_desc);
        progressBar = rootView.findViewById(R.id.program_download);
        versionView.setText(version);
        descView.setText(upgradeDesc);
        upgradeButton = rootView.findViewById(R.id.btn_upgrade);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        // In forced mode the cancel button gets no listener and is made unclickable, leaving the
        // upgrade button as the only response.
        if (mode == MODE_FORCE_UPGRADE) {
            cancelButton.setClickable(false);
        } else {
            cancelButton.setOnClickListener(this);
        }
        upgradeButton.setOnClickListener(this);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * Works only after onCreateView, because that is where upgradeButton is assigned.
     */
    public void setUpgradeClickable(boolean enable) {
        upgradeButton.setClickable(enable);
    }

    /**
     * Makes the bar visible on the first update, then applies the value as given against the bar's
     * own range.
     */
    public void updateProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener == null) {
            return;
        }
        // Any tap other than the upgrade button counts as cancel, since the cancel button is the
        // only other view wired, and only in optional mode. Neither branch dismisses the dialog.
        if (id == R.id.btn_upgrade) {
            listener.onUpgrade();
        } else {
            listener.onCancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            version = args.getString("version");
            upgradeDesc = args.getString("upgrade_desc");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_upgrade, container);
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(R.drawable.upgrade_dialog_backgroud);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        // getDimension is cast to int, which drops fractional pixels. The layout is applied before
        // super.onResume runs.
        int width = (int) getResources().getDimension(R.dimen.dp_250);
        int height = (int) getResources().getDimension(R.dimen.dp_183);
        getDialog().getWindow().setLayout(width, height);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is always consumed. In forced mode it does nothing; otherwise it
                // reports cancel and dismisses the dialog. Touches outside never close it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mode == MODE_FORCE_UPGRADE) {
                        return true;
                    }
                    listener.onCancel();
                    UpgradeDialog.this.dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}
