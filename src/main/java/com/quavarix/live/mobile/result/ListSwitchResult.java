/*
 * Applies a list of feature switches from the server to stored preferences and global flags, keyed
 * by each item's type code.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.SwitchListData;
import com.quavarix.live.mobile.util.AppFlags;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.util.LogUtil;

import java.util.List;

/**
 * 开关接口
 */
public class ListSwitchResult extends BaseJsonResult<SwitchListData> {

    public ListSwitchResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(SwitchListData response) throws Exception {
        LogUtil.log("开关接口返回：" + response);
        // A null response changes nothing and reports failure.
        if (response == null) {
            return false;
        }

        List<SwitchListData.SwitchItem> switchList = response.getSwitchList();

        // An empty or null list forces the shopping channel to "off" but still reports failure.
        if (ListUtils.isEmpty(switchList)) {
            //默认关闭
            AppPrefs.setShoppingChannelOpen("off");
            return false;
        } else {
            // Records whether a shoppingChannelSwitch item appeared; if none did, the shopping
            // channel is forced to "off" after the loop.
            boolean isSwitchChannelOpen = false;
            //必须特殊处理,直播频道和购物频道的状态
            for (SwitchListData.SwitchItem item : switchList) {
                if (item == null) {
                    continue;
                } else {
                    Log.i("aaaaaa", "typeCode : " + item.getTypeCode() + "     ,  openStatus : " + item.getOpenStatus());
                    if (TextUtils.equals("shoppingChannelSwitch", item.getTypeCode())) {
                        // The status text is stored as given, unlike the two play flags, which are
                        // reduced to a boolean.
                        AppPrefs.setShoppingChannelOpen(item.getOpenStatus());
                        isSwitchChannelOpen = true;
                    } else if (TextUtils.equals("onewaySwitch", item.getTypeCode())) {
                        AppPrefs.setOnewaySwitch(item.getOpenStatus());
                    } else if (TextUtils.equals("paly_all_open", item.getTypeCode())) {
                        // The match is case-sensitive: only "on" sets the flag, and "ON", "off" or
                        // null leave it false. For example, a list holding only paly_all_open "on"
                        // sets playAllOpen true and the shopping channel to "off".
                        AppFlags.playAllOpen = TextUtils.equals("on", item.getOpenStatus());
                        LogUtil.log("开关接口,设置主开关状态：" + TextUtils.equals("on", item.getOpenStatus()));
                    } else if (TextUtils.equals("paly_part_open", item.getTypeCode())) {
                        AppFlags.playPartOpen = TextUtils.equals("on", item.getOpenStatus());
                        LogUtil.log("开关接口,设置渠道开关状态：" + TextUtils.equals("on", item.getOpenStatus()));
                    }
                }
            }

            if (!isSwitchChannelOpen) {
                //默认关闭
                AppPrefs.setShoppingChannelOpen("off");
            }
        }
        return true;
    }
}
