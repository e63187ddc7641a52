package com.quavarix.live.mobile.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The signed-in user, a row of the `User` table (see UserModelAdapter): the local id, the
 * server's uid, user name, user token and avatar URL.
 */
public class MessageDetail extends BaseModel {

  private int id;

  private String uid;

  private String userName;

  private String userToken;

  private String avatar;


  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getUid() {
    return uid;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserToken(String userToken) {
    this.userToken = userToken;
  }

  public String getUserToken() {
    return userToken;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getAvatar() {
    return avatar;
  }

  @Override
  public String toString() {
    // toString serializes this object as JSON with Gson.
    return new com.google.gson.Gson().toJson(this);
  }
}
