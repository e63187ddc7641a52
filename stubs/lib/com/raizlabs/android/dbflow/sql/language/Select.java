// Stand-in for DBFlow 4.x's Select (DBFlow is served by no registry here): the head of a select or count query.
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String head;

    Select(String head) {
        this.head = head;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(head, table);
    }
}
