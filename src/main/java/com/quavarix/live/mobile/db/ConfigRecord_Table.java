package com.quavarix.live.mobile.db;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The column properties of the SearchHistory table (model ConfigRecord) under DBFlow's generated
 * name; they are the ones SearchHistoryAdapter declares.
 */
public final class ConfigRecord_Table {

    /**
     * This is the same object as SearchHistoryAdapter.CHANNEL_ID, not a copy.
     */
    public static final Property<String> channelId = SearchHistoryAdapter.CHANNEL_ID;
}
