/*
 * Maps LiveConfiguration key-value rows to and from the LiveConfiguration table for DBFlow. It
 * gives the SQL text, the positional bindings and the cursor loading for its four columns. The KEY
 * constant is what LiveConfiguration's static lookups filter on. Inserts leave out the
 * autoincrement id so SQLite assigns it, while updates, deletes and existence checks match on id
 * alone. The table does not declare key unique, so several rows can share a key.
 */
package com.quavarix.live.mobile.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class LiveConfigurationAdapter extends ModelAdapter<LiveConfiguration> {
    public static final Property<Integer> ID = new Property(LiveConfiguration.class, "id");

    public static final Property<String> KEY = new Property(LiveConfiguration.class, "key");

    public static final Property<String> VALUE = new Property(LiveConfiguration.class, "value");

    public static final Property<String> DESC = new Property(LiveConfiguration.class, "desc");

    /**
     * Lists the columns in the same order as the table and the compiled insert.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,KEY,VALUE,DESC
    };

    public LiveConfigurationAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<LiveConfiguration> getModelClass() {
        return LiveConfiguration.class;
    }

    @Override
    public final String getTableName() {
        return "`LiveConfiguration`";
    }

    @Override
    public final LiveConfiguration newInstance() {
        return new LiveConfiguration();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Bare names get backticks first, so key and `key` resolve alike, and any name outside
        // these four reaches the throwing default.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
            return ID;
            case "`key`":
            return KEY;
            case "`value`":
            return VALUE;
            case "`desc`":
            return DESC;
            default:
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(LiveConfiguration model, Number id) {
        // Writes the id that SQLite generated back into the model, narrowed to int.
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(LiveConfiguration model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCreationQuery() {
        // key is NOT NULL ON CONFLICT FAIL, so a row with a null key cannot be written, while
        // value and desc may be null.
        return "CREATE TABLE IF NOT EXISTS `LiveConfiguration`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT NOT NULL ON CONFLICT FAIL, `value` TEXT, `desc` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Three placeholders for key, value and desc, filled at indices 1 to 3 when
        // bindToInsertStatement gets a start of 0.
        return "INSERT INTO `LiveConfiguration`(`key`,`value`,`desc`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `LiveConfiguration`(`id`,`key`,`value`,`desc`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Five placeholders: the id at 1 sets the column and the id at 5 picks the row.
        return "UPDATE `LiveConfiguration` SET `id`=?,`key`=?,`value`=?,`desc`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LiveConfiguration` WHERE `id`=?";
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement,
            LiveConfiguration model) {
        // Index 1 takes the id, and start 1 shifts key, value and desc to indices 2 to 4, matching
        // the four-placeholder compiled insert.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues,
            LiveConfiguration model) {
        // Holds the same values as bindToStatement, keyed by quoted column name instead of by
        // position.
        contentValues.put("`id`", model.getId());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
            LiveConfiguration model) {
        values.put("`key`", model.getKey());
        values.put("`value`", model.getValue());
        values.put("`desc`", model.getDesc());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
            LiveConfiguration model, int start) {
        // bindStringOrNull binds NULL when a getter returns null, so a null key reaches the NOT
        // NULL constraint and fails there.
        statement.bindStringOrNull(1 + start, model.getKey());
        statement.bindStringOrNull(2 + start, model.getValue());
        statement.bindStringOrNull(3 + start, model.getDesc());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
            LiveConfiguration model) {
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getKey());
        statement.bindStringOrNull(3, model.getValue());
        statement.bindStringOrNull(4, model.getDesc());
        // Binds the id again for the WHERE clause, so the update targets the row matching the
        // model's current id.
        statement.bindLong(5, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
            LiveConfiguration model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, LiveConfiguration model) {
        // Looks each column up by name, so its position in the cursor does not matter.
        model.setId(cursor.getIntOrDefault("id"));
        model.setKey(cursor.getStringOrDefault("key"));
        model.setValue(cursor.getStringOrDefault("value"));
        model.setDesc(cursor.getStringOrDefault("desc"));
    }

    @Override
    public final boolean exists(LiveConfiguration model,
            DatabaseWrapper wrapper) {
        // A non-positive id, such as the 0 a fresh model holds, returns false without a query;
        // otherwise a count on the primary key decides.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(LiveConfiguration.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            LiveConfiguration model) {
        OperatorGroup clause = OperatorGroup.clause();
        // id is the only primary key column, so this single equality identifies the row.
        clause.and(ID.eq(model.getId()));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final ModelSaver<LiveConfiguration> createSingleModelSaver(
            ) {
        // Inserts without an id and stores the generated one through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }
}
