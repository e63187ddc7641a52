// Stand-in for DBFlow 4.x's Transaction (DBFlow is served by no registry here): an ITransaction run on one
// background queue, with its success or error callback on the main thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs every transaction, for any database, in submission order on one shared daemon thread, then
 * posts success or error to the main looper. With no error callback, the throwable is rethrown on
 * that thread.
 */
public final class Transaction {

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Success success;
    private final Error error;

    private Transaction(Builder builder) {
        transaction = builder.transaction;
        databaseDefinition = builder.databaseDefinition;
        success = builder.success;
        error = builder.error;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        QUEUE.execute(() -> {
            try {
                databaseDefinition.executeTransaction(transaction);
                if (success != null) {
                    main.post(() -> success.onSuccess(this));
                }
            } catch (Throwable throwable) {
                if (error == null) {
                    throw throwable;
                }
                main.post(() -> error.onError(this, throwable));
            }
        });
    }

    public static final class Builder {

        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;
        private Success success;
        private Error error;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public void execute() {
            new Transaction(this).execute();
        }
    }
}
