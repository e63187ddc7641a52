/*
 * Maps CollectionChannel objects to and from the CollectionChannel SQLite table for DBFlow. It
 * supplies the table's SQL text, binds model getters to statement placeholders by position, and
 * fills models from cursor rows through the setters. The static Property constants name the seven
 * columns and are used to build where clauses, such as the channelId and uid lookup in
 * CollectionChannel.isCollected. The int id is the autoincrement primary key: inserts leave it out
 * so SQLite assigns it, and updates, deletes and existence checks all match on it.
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

/**
 * Each binding method must list columns in the same order as its matching SQL string, because
 * placeholders are bound by index and not by name.
 */
public final class CollectionChannelAdapter2 extends ModelAdapter<CollectionChannel> {
    public static final Property<Integer> ID = new Property(CollectionChannel.class, "id");

    public static final Property<String> CHANNEL_ID = new Property(CollectionChannel.class, "channelId");

    public static final Property<String> CHANNEL_NAME = new Property(CollectionChannel.class, "channelName");

    public static final Property<String> CHANNEL_LOGO = new Property(CollectionChannel.class, "channelLogo");

    public static final Property<Long> CREATE_TIME = new Property(CollectionChannel.class, "createTime");

    public static final Property<String> PROGRAM = new Property(CollectionChannel.class, "program");

    public static final Property<String> UID = new Property(CollectionChannel.class, "uid");

    /**
     * Lists the columns in table order with id first, and getAllColumnProperties hands out this
     * same shared array instance.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,CHANNEL_ID,CHANNEL_NAME,CHANNEL_LOGO,CREATE_TIME,PROGRAM,UID
    };

    public CollectionChannelAdapter2(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<CollectionChannel> getModelClass() {
        return CollectionChannel.class;
    }

    @Override
    public final String getTableName() {
        return "`CollectionChannel`";
    }

    @Override
    public final CollectionChannel newInstance() {
        return new CollectionChannel();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so both id and `id` reach the same case
        // below.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
            return ID;
            case "`channelId`":
            return CHANNEL_ID;
            case "`channelName`":
            return CHANNEL_NAME;
            case "`channelLogo`":
            return CHANNEL_LOGO;
            case "`createTime`":
            return CREATE_TIME;
            case "`program`":
            return PROGRAM;
            case "`uid`":
            return UID;
            default:
            // Only the seven declared columns resolve; any other name, including selected, throws.
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(CollectionChannel model, Number id) {
        // Stores the row id that was generated for the model, narrowed from Number to the model's
        // int field by intValue.
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(CollectionChannel model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCreationQuery() {
        // channelId is NOT NULL ON CONFLICT FAIL, so writing a row whose channelId is null fails
        // that statement. uid has no column default; its empty-string default comes from the model
        // field.
        return "CREATE TABLE IF NOT EXISTS `CollectionChannel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `channelId` TEXT NOT NULL ON CONFLICT FAIL, `channelName` TEXT, `channelLogo` TEXT, `createTime` INTEGER, `program` TEXT, `uid` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so SQLite assigns the next autoincrement value. With a start of 0,
        // bindToInsertStatement binds at indices 1 to 6, which matches these six placeholders.
        return "INSERT INTO `CollectionChannel`(`channelId`,`channelName`,`channelLogo`,`createTime`,`program`,`uid`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Adds id as the first of seven placeholders, and bindToStatement fills all seven.
        return "INSERT INTO `CollectionChannel`(`id`,`channelId`,`channelName`,`channelLogo`,`createTime`,`program`,`uid`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The id appears twice: position 1 sets the column and position 8 picks the row in WHERE,
        // and both are bound from the model's current id.
        return "UPDATE `CollectionChannel` SET `id`=?,`channelId`=?,`channelName`=?,`channelLogo`=?,`createTime`=?,`program`=?,`uid`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CollectionChannel` WHERE `id`=?";
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement,
            CollectionChannel model) {
        // Binds id at index 1 and passes start 1, so the six other columns land at indices 2 to 7
        // of the compiled insert.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues,
            CollectionChannel model) {
        // Covers the same columns as bindToStatement, but keys them by backtick-quoted name, so
        // their order does not matter here.
        contentValues.put("`id`", model.getId());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values,
            CollectionChannel model) {
        values.put("`channelId`", model.getChannelId());
        values.put("`channelName`", model.getChannelName());
        values.put("`channelLogo`", model.getChannelLogo());
        values.put("`createTime`", model.getCreateTime());
        values.put("`program`", model.getProgram());
        values.put("`uid`", model.getUid());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
            CollectionChannel model, int start) {
        // Each index is start plus the column's place. bindStringOrNull binds SQL NULL when a
        // getter returns null, and for channelId that hits the NOT NULL rule.
        statement.bindStringOrNull(1 + start, model.getChannelId());
        statement.bindStringOrNull(2 + start, model.getChannelName());
        statement.bindStringOrNull(3 + start, model.getChannelLogo());
        statement.bindLong(4 + start, model.getCreateTime());
        statement.bindStringOrNull(5 + start, model.getProgram());
        statement.bindStringOrNull(6 + start, model.getUid());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
            CollectionChannel model) {
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getChannelId());
        statement.bindStringOrNull(3, model.getChannelName());
        statement.bindStringOrNull(4, model.getChannelLogo());
        statement.bindLong(5, model.getCreateTime());
        statement.bindStringOrNull(6, model.getProgram());
        statement.bindStringOrNull(7, model.getUid());
        // Repeats the id for the WHERE clause, so the update targets the row whose id equals the
        // model's current value.
        statement.bindLong(8, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
            CollectionChannel model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, CollectionChannel model) {
        // Reads each column by name, so the column order in the cursor does not matter.
        model.setId(cursor.getIntOrDefault("id"));
        model.setChannelId(cursor.getStringOrDefault("channelId"));
        model.setChannelName(cursor.getStringOrDefault("channelName"));
        model.setChannelLogo(cursor.getStringOrDefault("channelLogo"));
        model.setCreateTime(cursor.getLongOrDefault("createTime"));
        model.setProgram(cursor.getStringOrDefault("program"));
        model.setUid(cursor.getStringOrDefault("uid"));
    }

    @Override
    public final boolean exists(CollectionChannel model,
            DatabaseWrapper wrapper) {
        // An id of 0 or less returns false without running a query, and a model whose id was never
        // set has the int default 0. Otherwise a count query on the primary key decides.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(CollectionChannel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            CollectionChannel model) {
        OperatorGroup clause = OperatorGroup.clause();
        // id alone is the primary key, so this one condition identifies the row for exists and for
        // any other caller of this clause.
        clause.and(ID.eq(model.getId()));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final ModelSaver<CollectionChannel> createSingleModelSaver(
            ) {
        // The autoincrement saver inserts without an id and then writes the generated id back
        // through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }
}
