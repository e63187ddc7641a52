// Stand-in for DBFlow 4.x's ITransaction (DBFlow is served by no registry here): the work done inside one transaction.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface ITransaction {

    void execute(DatabaseWrapper databaseWrapper);
}
