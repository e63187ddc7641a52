/*
 * Dialog fragment that reads the app's manifest meta-data and shows two text rows in a grid: the
 * UMENG_APPKEY and UMENG_CHANNEL values, each replaced by a not-configured label when missing or
 * empty. If the ApplicationInfo lookup fails, it shows one error row instead. The grid is built
 * once and reused by later onCreateView calls.
 */
package com.velbeno.clientcommon.log;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

public class UmengMetaDialog extends DialogFragment {

    /**
     * Cached across onCreateView calls, so the meta-data is read only once per fragment instance.
     */
    private View metaView = null;

    private String[] getUmengMeta() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getActivity().getPackageManager().getApplicationInfo(
                    getContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == appInfo) {
            return new String[]{"获取ApplicationInfo失败"};
        }

        // Slot 0 holds the key row and slot 1 the channel row. Both are always filled below.
        String[] meta = new String[]{"", ""};
        // If the manifest declares no meta-data, metaData is null and an empty Bundle is used
        // instead.
        Bundle metaData = null != appInfo.metaData ? appInfo.metaData : new Bundle();
        // The empty-string default lets a missing entry and an empty value fall into the same
        // not-configured case.
        String key = metaData.getString("UMENG_APPKEY", "");
        if (!key.isEmpty()) {
            meta[0] = "友盟key: " + key;
        } else {
            meta[0] = "友盟key: " + "未配置";
        }
        String channel = metaData.getString("UMENG_CHANNEL", "");
        if (!channel.isEmpty()) {
            meta[1] = "友盟频道: " + channel;
        } else {
            meta[1] = "友盟频道: " + "未配置";
        }
        return meta;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (null == metaView) {
            GridView gridView = new GridView(getContext());
            gridView.setAdapter(new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_list_item_1, getUmengMeta()));
            metaView = gridView;
            metaView.setBackgroundColor(getResources().getColor(android.R.color.black));
        } else {
            // A view can have only one parent, so the cached grid is detached from its old
            // container before being returned for reattachment.
            ViewGroup parent = (ViewGroup) metaView.getParent();
            if (null != parent) {
                parent.removeView(metaView);
            }
        }
        return metaView;
    }
}
