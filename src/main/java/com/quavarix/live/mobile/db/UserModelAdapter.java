/*
 * Maps MessageDetail objects onto the `User` SQLite table for DBFlow. It supplies the schema and
 * SQL text, binds model getters to statement placeholders or ContentValues, and reads cursor rows
 * back into a model. Each bind method's placeholder positions must match the column order of the
 * query it pairs with. The integer `id` column is auto-incremented: insert paths leave it out and
 * updateAutoIncrement writes the generated id back, while update, delete and existence checks all
 * key on it.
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
 *
 * Description: User Adapter.
 */
public final class UserModelAdapter extends ModelAdapter<MessageDetail> {

    /**
     * Column handles shared by getProperty, getAllColumnProperties and buildPrimaryCondition;
     * their names must match the columns in getCreationQuery.
     */
    public static final Property<Integer> ID = new Property<>(MessageDetail.class, "id");
    public static final Property<String> UID = new Property<>(MessageDetail.class, "uid");
    public static final Property<String> USER_NAME = new Property<>(MessageDetail.class, "userName");
    public static final Property<String> USER_TOKEN = new Property<>(MessageDetail.class, "userToken");
    public static final Property<String> AVATAR = new Property<>(MessageDetail.class, "avatar");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = {
            ID, UID, USER_NAME, USER_TOKEN, AVATAR};

    public UserModelAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<MessageDetail> getModelClass() {
        return MessageDetail.class;
    }

    @Override
    public final String getTableName() {
        return "`User`";
    }

    @Override
    public MessageDetail newInstance() {
        return new MessageDetail();
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so both userName and `userName` resolve to
        // USER_NAME; any other name falls through to the exception.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return ID;
            case "`uid`":
                return UID;
            case "`userName`":
                return USER_NAME;
            case "`userToken`":
                return USER_TOKEN;
            case "`avatar`":
                return AVATAR;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Uses putValues, which omits `id`, so an insert through ContentValues leaves the key for
     * AUTOINCREMENT to assign.
     */
    @Override
    public void bindToInsertValues(ContentValues values, MessageDetail model) {
        putValues(values, model);
    }

    @Override
    public Number getAutoIncrementingId(MessageDetail model) {
        return getId(model);
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, MessageDetail model, int start) {
        // With start 0 this fills placeholders 1 to 4, the four non-key columns of
        // getInsertStatementQuery.
        bindFieldsAt(statement, model, start);
    }

    @Override
    public void updateAutoIncrement(MessageDetail model, Number id) {
        setId(model, id);
    }

    public final Number getId(MessageDetail model) {
        return model.getId();
    }

    @Override
    public final ModelSaver<MessageDetail> createSingleModelSaver() {
        // Works with getAutoIncrementingId and updateAutoIncrement, through which the saver reads
        // the model's id and stores back the id assigned on insert.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `User`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `userName` TEXT, `userToken` TEXT, `avatar` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `User`(`uid`,`userName`,`userToken`,`avatar`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Five placeholders with `id` first: bindAllFields binds the id at 1, then bindFieldsAt
        // with start 1 fills 2 to 5.
        return "INSERT INTO `User`(`id`,`uid`,`userName`,`userToken`,`avatar`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The id appears twice, at position 1 in SET and position 6 in WHERE, as
        // bindUpdateStatement binds it, so the row is matched by the model's current id.
        return "UPDATE `User` SET `id`=?,`uid`=?,`userName`=?,`userToken`=?,`avatar`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `User` WHERE `id`=?";
    }

    @Override
    public void bindToContentValues(ContentValues values, MessageDetail model) {
        // Unlike bindToInsertValues, this includes `id` through putAllValues.
        putAllValues(values, model);
    }

    /**
     * Each getter maps onto the column of the same name; readFromCursor uses the same mapping in
     * reverse.
     */
    @SuppressWarnings("Duplicates")
    public final void putValues(ContentValues values, MessageDetail model) {
        values.put("`uid`", model.getUid());
        values.put("`userName`", model.getUserName());
        values.put("`userToken`", model.getUserToken());
        values.put("`avatar`", model.getAvatar());
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, MessageDetail model) {
        bindAllFields(statement, model);
    }

    public final void bindAllFields(DatabaseStatement statement, MessageDetail model) {
        // Position 1 must hold the id before bindFieldsAt is called with start 1, which writes the
        // other columns at 2 to 5.
        statement.bindLong(1, model.getId());
        bindFieldsAt(statement, model, 1);
    }

    @SuppressWarnings("Duplicates")
    public final void bindFieldsAt(DatabaseStatement statement, MessageDetail model, int start) {
        // Positions are offset from start, so start 0 gives 1 to 4 and start 1 gives 2 to 5.
        // bindStringOrNull binds SQL NULL when a getter returns null.
        statement.bindStringOrNull(start + 1, model.getUid());
        statement.bindStringOrNull(start + 2, model.getUserName());
        statement.bindStringOrNull(start + 3, model.getUserToken());
        statement.bindStringOrNull(start + 4, model.getAvatar());
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, MessageDetail model) {
        bindUpdateStatement(statement, model);
    }

    public final void bindUpdateStatement(DatabaseStatement statement, MessageDetail model) {
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getUid());
        statement.bindStringOrNull(3, model.getUserName());
        statement.bindStringOrNull(4, model.getUserToken());
        statement.bindStringOrNull(5, model.getAvatar());
        statement.bindLong(6, model.getId());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, MessageDetail model) {
        bindDeleteStatement(statement, model);
    }

    public final void bindDeleteStatement(DatabaseStatement statement, MessageDetail model) {
        statement.bindLong(1, model.getId());
    }

    public final void putAllValues(ContentValues values, MessageDetail model) {
        values.put("`id`", model.getId());
        putValues(values, model);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, MessageDetail model) {
        readFromCursor(cursor, model);
    }

    @SuppressWarnings("Duplicates")
    public final void readFromCursor(FlowCursor cursor, MessageDetail model) {
        // Columns are read by unquoted name. The OrDefault reads return a default instead of
        // throwing when a column is missing from the cursor or holds NULL.
        model.setId(cursor.getIntOrDefault("id"));
        model.setUid(cursor.getStringOrDefault("uid"));
        model.setUserName(cursor.getStringOrDefault("userName"));
        model.setUserToken(cursor.getStringOrDefault("userToken"));
        model.setAvatar(cursor.getStringOrDefault("avatar"));
    }

    @Override
    public boolean exists(MessageDetail model, DatabaseWrapper wrapper) {
        return hasRecord(model, wrapper);
    }

    public final boolean hasRecord(MessageDetail model, DatabaseWrapper database) {
        // The id test short-circuits. A model whose id is 0 or negative, such as one not yet
        // inserted, is reported as absent without running the COUNT query. Otherwise the method
        // counts rows that match buildPrimaryCondition.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(MessageDetail.class).where(buildPrimaryCondition(model)).hasData(database);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(MessageDetail model) {
        return buildPrimaryCondition(model);
    }

    public final OperatorGroup buildPrimaryCondition(MessageDetail model) {
        // A single `id = model id` condition, which is the only row key used by
        // getPrimaryConditionClause and hasRecord.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.getId()));
        return clause;
    }

    public final void setId(MessageDetail model, Number id) {
        model.setId(id.intValue());
    }

}
