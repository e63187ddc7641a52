package com.quavarix.live.mobile.contract;

import android.os.Bundle;

import com.quavarix.live.mobile.bean.VersionInfo;

/**
 * Declares nothing itself; the start-up screen implements the nested PlayCheckListener.
 */
public interface PlayCheckView {

    /**
     * The start-up screen, as PlayCheckPresenter reports the start-up checks to it.
     */
    interface PlayCheckListener {
        /**
         * The server offers a newer version that must be installed.
         */
        void showUpgradeDialog(VersionInfo versionInfo);

        /**
         * The checks are done; the bundle holds "can_play" and "need_show_guide_dialog", or is
         * null when only the update check ran.
         */
        void loadAd(Bundle bundle);
    }
}
