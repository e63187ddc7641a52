/*
 * Describes a DBFlow database named DbLive at schema version 1. The constructor registers six
 * model adapters with the given holder. The overrides report fixed settings: backups, consistency
 * checks and foreign key support are all turned off.
 */
package com.raizlabs.android.dbflow.config;

import com.quavarix.live.mobile.bean.CategoryAdapter2;
import com.quavarix.live.mobile.db.CollectionChannelAdapter2;
import com.quavarix.live.mobile.db.CollectionPlaceholder;
import com.quavarix.live.mobile.db.LiveConfigurationAdapter;
import com.quavarix.live.mobile.db.SearchHistoryAdapter;
import com.quavarix.live.mobile.db.SystemMessageAdapter;
import com.quavarix.live.mobile.db.UserModelAdapter;

public final class DbLiveDbLive_Database extends DatabaseDefinition {

  /**
   * Each adapter is built with this definition as its argument and handed to the shared holder,
   * one call per adapter, in the order written here.
   */
  public DbLiveDbLive_Database(DatabaseHolder holder) {
    addModelAdapter(new CategoryAdapter2(this), holder);
    addModelAdapter(new CollectionChannelAdapter2(this), holder);
    addModelAdapter(new LiveConfigurationAdapter(this), holder);
    addModelAdapter(new SearchHistoryAdapter(this), holder);
    addModelAdapter(new SystemMessageAdapter(this), holder);
    addModelAdapter(new UserModelAdapter(this), holder);

  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return CollectionPlaceholder.class;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return "DbLive";
  }

  @Override
  public final int getDatabaseVersion() {
    // A change to the stored layout of any registered adapter would need this number raised so
    // DBFlow treats the existing on-device database as older.
    return 1;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }
}
