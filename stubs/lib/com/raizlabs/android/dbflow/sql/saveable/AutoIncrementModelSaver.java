// Stand-in for DBFlow 4.x's AutoIncrementModelSaver (DBFlow is served by no registry here): a model without an
// id is inserted without one, so SQLite assigns it; a model that carries an id keeps it.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public synchronized long insert(T model, DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = getModelAdapter();
        if (!adapter.hasAutoIncrement(model)) {
            return super.insert(model, wrapper);
        }
        DatabaseStatement statement = wrapper.compileStatement(adapter.getCompiledStatementQuery());
        try {
            adapter.bindToStatement(statement, model);
            return insert(statement, model);
        } finally {
            statement.close();
        }
    }
}
