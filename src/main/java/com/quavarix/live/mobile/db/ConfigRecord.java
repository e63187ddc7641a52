package com.quavarix.live.mobile.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Saving, loading and existence checks depend on an adapter not present among these files.
 */
public class ConfigRecord extends BaseModel {
    private int id;
    private String label;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
