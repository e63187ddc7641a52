// Stand-in for DBFlow 4.x's IProperty (DBFlow is served by no registry here): a table column, as the adapters
// list them in their ALL_COLUMN_PROPERTIES arrays.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The column name, quoted. */
    String getQuery();
}
