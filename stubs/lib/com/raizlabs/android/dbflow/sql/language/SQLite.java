// Stand-in for DBFlow 4.x's SQLite query entry (DBFlow is served by no registry here): select, count and delete
// queries on a model's table.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select("SELECT *");
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> From<T> delete(Class<T> table) {
        return delete().from(table);
    }
}
