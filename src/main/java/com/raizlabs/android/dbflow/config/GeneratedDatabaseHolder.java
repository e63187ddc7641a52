package com.raizlabs.android.dbflow.config;

/**
 * What DBFlow's annotation processor would generate for this app: the holder that FlowManager.init
 * loads by name, registering the DbLive database with its table adapters.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    // Constructing the database with this holder is what registers it; no reference is kept here.
    new DbLiveDbLive_Database(this);
  }
}
