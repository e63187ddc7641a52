// Stand-in for DBFlow 4.x's Where (DBFlow is served by no registry here): builds the SQL for one table with its
// conditions' values as bound arguments, runs it on Android's SQLite and loads rows through the ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one statement on the model's table from its head, its conditions joined by AND, an
 * optional order and a limit, and reads rows through the ModelAdapter. Condition values go in as
 * bound arguments, where DBFlow's own queries write them into the SQL text.
 */
public class Where<T> {

    private final String head;
    private final Class<T> table;
    final List<SQLOperator> conditions = new ArrayList<>();
    private OrderBy orderBy;
    private int limit = -1;

    Where(String head, Class<T> table) {
        this.head = head;
        this.table = table;
    }

    /**
     * A later call replaces the earlier order, where DBFlow's Where keeps a list and orders by
     * each one.
     */
    public Where<T> orderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public Where<T> limit(int count) {
        this.limit = count;
        return this;
    }

    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = query(database())) {
            while (cursor.moveToNext()) {
                list.add(load(cursor));
            }
        }
        return list;
    }

    /** The first row, or null. */
    public T querySingle() {
        limit(1);
        try (Cursor cursor = query(database())) {
            return cursor.moveToFirst() ? load(cursor) : null;
        }
    }

    /** For a count query: true when it counts at least one row. */
    public boolean hasData(DatabaseWrapper wrapper) {
        try (Cursor cursor = query(wrapper)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    /** Runs a delete query. */
    public void execute() {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args);
        database().getDatabase().execSQL(sql, args.toArray());
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    private DatabaseWrapper database() {
        return adapter().getDatabaseDefinition().getWritableDatabase();
    }

    private T load(Cursor cursor) {
        T model = adapter().newInstance();
        adapter().loadFromCursor(new FlowCursor(cursor), model);
        return model;
    }

    private Cursor query(DatabaseWrapper wrapper) {
        final List<Object> args = new ArrayList<>();
        String sql = toSql(args);
        SQLiteDatabase.CursorFactory bindArgs = (db, driver, editTable, query) -> {
            for (int i = 0; i < args.size(); i++) {
                DatabaseUtils.bindObjectToProgram(query, i + 1, args.get(i));
            }
            return new SQLiteCursor(driver, editTable, query);
        };
        return wrapper.getDatabase().rawQueryWithFactory(bindArgs, sql, null, null);
    }

    private String toSql(List<Object> args) {
        StringBuilder sql = new StringBuilder(head).append(" FROM ").append(adapter().getTableName());
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendConditionToQuery(sql, args);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy.getQuery());
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }
}
