// Stand-in for DBFlow 4.x's QueryBuilder (DBFlow is served by no registry here): only its column-name quoting.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** "name" becomes "`name`"; a name already in backticks is left as it is. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name + "`";
        }
        return name;
    }
}
