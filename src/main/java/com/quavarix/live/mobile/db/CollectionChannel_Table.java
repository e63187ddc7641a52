package com.quavarix.live.mobile.db;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The column properties of the CollectionChannel table under DBFlow's generated name; they are the
 * ones CollectionChannelAdapter2 declares.
 */
public final class CollectionChannel_Table {

    /**
     * These are the same Property objects as the adapter's, so a query built from either names the
     * same columns.
     */
    public static final Property<String> channelId = CollectionChannelAdapter2.CHANNEL_ID;

    public static final Property<String> uid = CollectionChannelAdapter2.UID;
}
