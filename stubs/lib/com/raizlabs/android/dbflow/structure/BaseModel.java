// Stand-in for DBFlow 4.x's BaseModel (DBFlow is served by no registry here): a model that saves, updates and
// deletes its own row through its table's ModelAdapter. It has no fields, so Gson sees only the model's own.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

@SuppressWarnings("unchecked")
public class BaseModel {

    private ModelAdapter<Object> adapter() {
        return FlowManager.getModelAdapter((Class<Object>) (Class<?>) getClass());
    }

    private DatabaseWrapper database() {
        return adapter().getDatabaseDefinition().getWritableDatabase();
    }

    /** Updates the row when it exists, else inserts it; true when a row was written. */
    public boolean save() {
        return save(database());
    }

    public boolean save(DatabaseWrapper wrapper) {
        return adapter().save(this, wrapper);
    }

    public boolean update() {
        return update(database());
    }

    public boolean update(DatabaseWrapper wrapper) {
        return adapter().update(this, wrapper);
    }

    public boolean delete() {
        return delete(database());
    }

    public boolean delete(DatabaseWrapper wrapper) {
        return adapter().delete(this, wrapper);
    }
}
