package com.quavarix.live.mobile.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Plain model with an id and four string fields. No adapter for it appears alongside it.
 */
public class MessageDetail extends BaseModel {

  private int id;

  private String name;

  private String code;

  private String label;

  private String remark;


  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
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

  @Override
  public String toString() {
    // toString serializes this object as JSON with Gson.
    return new com.google.gson.Gson().toJson(this);
  }
}
