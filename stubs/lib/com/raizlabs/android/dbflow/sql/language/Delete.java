// Stand-in for DBFlow 4.x's Delete (DBFlow is served by no registry here): the head of a delete query.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
