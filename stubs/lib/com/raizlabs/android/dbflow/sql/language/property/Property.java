// Stand-in for DBFlow 4.x's Property (DBFlow is served by no registry here): a typed column of a model's table
// that makes the conditions the queries take.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String column;

    public Property(Class<?> table, String columnName) {
        this.column = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return column;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(column, "=", value);
    }

    public Operator<T> lessThan(T value) {
        return new Operator<>(column, "<", value);
    }

    public Operator<T> greaterThan(T value) {
        return new Operator<>(column, ">", value);
    }
}
