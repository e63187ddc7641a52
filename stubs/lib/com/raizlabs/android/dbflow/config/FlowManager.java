// Stand-in for DBFlow 4.x's FlowManager (DBFlow is served by no registry here): init loads the project's
// GeneratedDatabaseHolder by name; the databases, their tables' ModelAdapters and the context are looked up here.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static final String HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static volatile FlowConfig config;
    private static volatile DatabaseHolder holder;

    /**
     * Each call builds the holder again, so the databases open anew with the new context.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        try {
            holder = (DatabaseHolder) Class.forName(HOLDER_CLASS).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + HOLDER_CLASS, e);
        }
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return config.getContext();
    }

    /**
     * The database whose associated class is the one given.
     */
    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = getHolder().getDatabase(databaseClass);
        if (definition == null) {
            throw new IllegalArgumentException("No database for " + databaseClass.getName());
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = getHolder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("No database holds the table of " + table.getName());
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    private static DatabaseHolder getHolder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return holder;
    }
}
