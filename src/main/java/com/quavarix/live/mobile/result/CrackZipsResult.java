/*
 * Splits a CrackConfig response into its jar entry and its list of zip entries. Both are held in
 * fields read through getters, and both stay null until parseResponse runs.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.CrackConfig;
import com.quavarix.live.mobile.bean.CrackJarInfo;
import com.quavarix.live.mobile.bean.CrackZipInfo;

import java.util.List;

public class CrackZipsResult extends BaseJsonResult<CrackConfig> {

    private CrackJarInfo zipInfo;
    private List<CrackZipInfo> zipFiles;

    public CrackZipsResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(CrackConfig response) {
        zipInfo = response.getJar();
        // The list is kept exactly as the response object returns it, so a null list there stays
        // null here.
        zipFiles = response.getCrackZips();
        return true;
    }

    public CrackJarInfo getZipInfo() {
        return zipInfo;
    }

    public List<CrackZipInfo> getZipFiles() {
        return zipFiles;
    }
}
