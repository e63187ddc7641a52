package cn.velbeno.ad.sdk.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the table helpers that AdDatabase creates and drops together.
 */
public abstract class BaseDao {

    /**
     * Creates the table this helper owns in db; dropTable must remove that same table.
     */
    public abstract void createTable(SQLiteDatabase db);

    public abstract void dropTable(SQLiteDatabase db);
}
