// Stand-in for DBFlow 4.x's SQLOperator (DBFlow is served by no registry here): a condition that writes itself
// into a query, its values as bound arguments.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}
