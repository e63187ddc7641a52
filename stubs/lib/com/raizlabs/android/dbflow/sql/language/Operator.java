// Stand-in for DBFlow 4.x's Operator (DBFlow is served by no registry here): one column compared with one value.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String column;
    private final String operation;
    private final T value;

    public Operator(String column, String operation, T value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    /** A null value is written as NULL, so "= NULL" matches no row, as in SQL. */
    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append(column).append(operation);
        if (value == null) {
            sql.append("NULL");
        } else {
            sql.append('?');
            args.add(value);
        }
    }
}
