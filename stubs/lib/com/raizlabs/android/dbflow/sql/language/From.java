// Stand-in for DBFlow 4.x's From (DBFlow is served by no registry here): a query on one model's table, which
// may take conditions; without them it runs on every row.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Collections;

public class From<T> extends Where<T> {

    From(String head, Class<T> table) {
        super(head, table);
    }

    /** The conditions are joined with AND. */
    public Where<T> where(SQLOperator... conditions) {
        Collections.addAll(this.conditions, conditions);
        return this;
    }
}
