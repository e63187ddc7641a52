/*
 * Serves the library's save, load, update, delete and exists calls for the SearchHistory table,
 * whose rows have an auto-increment id and a unique channelId. The Object-typed overrides near the
 * end only cast and forward to the typed helpers above them, and those helpers hold the parameter
 * order. Each bind helper must follow the column order of the SQL string it fills: the plain
 * insert leaves out id, the compiled insert puts id first, and the update binds id twice.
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
 * Maps ConfigRecord objects to the SearchHistory table; the channelId and keyword columns are read
 * and written through the model accessors of the same names.
 */
public final class SearchHistoryAdapter extends ModelAdapter {
  /**
   * Typed column handles for building queries on this table; ALL_COLUMN_PROPERTIES keeps them in
   * the same order as the creation query.
   */
  public static final Property<Integer> ID = new Property<>(ConfigRecord.class, "id");

  public static final Property<String> CHANNEL_ID = new Property<>(ConfigRecord.class, "channelId");

  public static final Property<String> KEYWORD = new Property<>(ConfigRecord.class, "keyword");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,CHANNEL_ID,KEYWORD};

  public SearchHistoryAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ConfigRecord> getModelClass() {
    return ConfigRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`SearchHistory`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both the plain and the backtick-quoted name match, so "keyword" and
    // "`keyword`" both return KEYWORD; any other name, including a column of another table,
    // throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": return ID;
      case "`channelId`": return CHANNEL_ID;
      case "`keyword`": return KEYWORD;
      default:throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public Number getAutoIncrementingId(Object model) {
    return getModelId((ConfigRecord) model);
  }

  @Override
  public final String getCreationQuery() {
    // channelId is UNIQUE with ON CONFLICT FAIL, so inserting a second row with a channelId that
    // is already stored fails instead of replacing the old row; under SQLite's rules, NULL
    // channelIds do not collide.
    return "CREATE TABLE IF NOT EXISTS `SearchHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `channelId` TEXT UNIQUE ON CONFLICT FAIL, `keyword` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so SQLite assigns the next AUTOINCREMENT value; bindFieldsAt with start 0
    // fills its two placeholders at indexes 1 and 2.
    return "INSERT INTO `SearchHistory`(`channelId`,`keyword`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The same insert with an explicit id first, matching bindAllFields: id at 1, channelId at 2
    // and keyword at 3.
    return "INSERT INTO `SearchHistory`(`id`,`channelId`,`keyword`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The id is both set and matched, which is why bindUpdateFields binds it at index 1 and again
    // at index 4.
    return "UPDATE `SearchHistory` SET `id`=?,`channelId`=?,`keyword`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SearchHistory` WHERE `id`=?";
  }

  @Override
  public final ModelSaver<ConfigRecord> createSingleModelSaver() {
    // The auto-increment saver chooses between the two insert queries and writes the new row id
    // back into the model through updateAutoIncrement.
    return new AutoIncrementModelSaver<ConfigRecord>();
  }

  public final ConfigRecord newModel() {
    return new ConfigRecord();
  }

  public final Number getModelId(ConfigRecord model) {
    return model.getId();
  }

  public final void putInsertValues(ContentValues values, ConfigRecord model) {
    values.put("`channelId`", model.getChannelId());
    values.put("`keyword`", model.getKeyword());
  }

  public final void setModelId(ConfigRecord model, Number autoincrementValue) {
    // The database id arrives as a Number and is narrowed to int, the type of the model's id.
    model.setId(autoincrementValue.intValue());
  }

  public final void bindAllFields(DatabaseStatement statement, ConfigRecord model) {
    statement.bindLong(1, model.getId());
    bindFieldsAt(statement, model, 1);
  }

  /**
   * Parameter indexes are start plus 1 and start plus 2. With start 0, channelId lands at 1 and
   * keyword at 2; with start 1, they land at 2 and 3. A null string is bound as SQL NULL.
   */
  public final void bindFieldsAt( DatabaseStatement statement, ConfigRecord model, int start) {
    statement.bindStringOrNull(start + 1, model.getChannelId());
    statement.bindStringOrNull(start + 2, model.getKeyword());
  }

  public final void loadFields(FlowCursor cursor, ConfigRecord model) {
    // A column that is absent from the cursor or holds NULL yields 0 for id and null for the
    // strings, so a partial projection leaves those fields at those values.
    model.setId(cursor.getIntOrDefault("id"));
    model.setChannelId(cursor.getStringOrDefault("channelId"));
    model.setKeyword(cursor.getStringOrDefault("keyword"));
  }

  public final boolean modelExists(ConfigRecord model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the record was never saved, so the count query is skipped and false
    // is returned; otherwise the result is true only when a row with that id is present.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(ConfigRecord.class)
    .where(buildIdCondition(model))
    .hasData(wrapper);
  }

  public final OperatorGroup buildIdCondition(ConfigRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  /**
   * Writes id plus the two data columns; putInsertValues alone leaves id out, for inserts where
   * SQLite picks the id.
   */
  public final void putIdAndValues(ContentValues values, ConfigRecord model) {
    values.put("`id`", model.getId());
    putInsertValues(values, model);
  }

  public final void bindUpdateFields(DatabaseStatement statement, ConfigRecord model) {
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getChannelId());
    statement.bindStringOrNull(3, model.getKeyword());
    statement.bindLong(4, model.getId());
  }

  public final void bindDeleteFields(DatabaseStatement statement, ConfigRecord model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public void bindToContentValues(ContentValues values, Object model) {
    putIdAndValues(values, (ConfigRecord) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
    bindDeleteFields(statement, (ConfigRecord) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
    bindFieldsAt(statement, (ConfigRecord) model, start);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Object model) {
    putInsertValues(values, (ConfigRecord) model);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, Object model) {
    bindAllFields(statement, (ConfigRecord) model);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
    bindUpdateFields(statement, (ConfigRecord) model);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return modelExists((ConfigRecord) model, wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return buildIdCondition((ConfigRecord) model);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFields(cursor, (ConfigRecord) model);
  }

  @Override
  public Object newInstance() {
    return newModel();
  }

  @Override
  public void updateAutoIncrement(Object model, Number autoincrementValue) {
    setModelId((ConfigRecord) model, autoincrementValue);
  }
}
