/*
 * Maps SystemMessage objects to the SystemMessage table and back for the library, which calls the
 * Object-typed overrides at the end; each override casts and forwards to a typed helper. Twelve
 * columns are mapped, with id as the auto-increment primary key. Each bind helper must list the
 * columns in the same order as the SQL string it fills: eleven placeholders for the plain insert,
 * twelve for the insert with id and thirteen for the update. The model's flagged field has no
 * column here.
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

public final class SystemMessageAdapter extends ModelAdapter {
  /**
   * One Property per stored column, usable for typed queries such as a where clause on
   * BROADCAST_ID; each name must match its column name in the SQL strings below.
   */
  public static final Property<Integer> ID = new Property<Integer>(SystemMessage.class, "id");

  public static final Property<Integer> BROADCAST_ID = new Property<Integer>(SystemMessage.class, "broadcastId");

  public static final Property<String> TITLE = new Property<String>(SystemMessage.class, "title");

  public static final Property<String> CONTENT = new Property<String>(SystemMessage.class, "content");

  public static final Property<Integer> DURATION = new Property<Integer>(SystemMessage.class, "duration");

  public static final Property<String> INTENT_PARAMS = new Property<String>(SystemMessage.class, "intentParams");

  public static final Property<Long> BEGIN_TIME = new Property<Long>(SystemMessage.class, "beginTime");

  public static final Property<Long> END_TIME = new Property<Long>(SystemMessage.class, "endTime");

  public static final Property<String> READ = new Property<String>(SystemMessage.class, "read");

  public static final Property<String> SHOW = new Property<String>(SystemMessage.class, "show");

  public static final Property<String> UID = new Property<String>(SystemMessage.class, "uid");

  public static final Property<Long> INSERT_TIME = new Property<Long>(SystemMessage.class, "insertTime");

  /**
   * Lists the twelve columns in table order; flagged is absent, so it is never selected.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,BROADCAST_ID,TITLE,CONTENT,DURATION,INTENT_PARAMS,BEGIN_TIME,END_TIME,READ,SHOW,UID,INSERT_TIME};

  public SystemMessageAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SystemMessage> getModelClass() {
    return SystemMessage.class;
  }

  @Override
  public final String getTableName() {
    return "`SystemMessage`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "title" and "`title`" map to TITLE; any name outside the twelve,
    // flagged included, throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": return ID;
      case "`broadcastId`": return BROADCAST_ID;
      case "`title`": return TITLE;
      case "`content`": return CONTENT;
      case "`duration`": return DURATION;
      case "`intentParams`": return INTENT_PARAMS;
      case "`beginTime`": return BEGIN_TIME;
      case "`endTime`": return END_TIME;
      case "`read`": return READ;
      case "`show`": return SHOW;
      case "`uid`": return UID;
      case "`insertTime`": return INSERT_TIME;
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
    return getModelId((SystemMessage) model);
  }

  @Override
  public final String getCreationQuery() {
    // broadcastId is NOT NULL, but every bind and put in this adapter sends it as an int, so NULL
    // never reaches it from here. read and show are TEXT, which is why the model keeps them as
    // strings, while times, duration and ids are INTEGER.
    return "CREATE TABLE IF NOT EXISTS `SystemMessage`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `broadcastId` INTEGER NOT NULL ON CONFLICT FAIL, `title` TEXT, `content` TEXT, `duration` INTEGER, `intentParams` TEXT, `beginTime` INTEGER, `endTime` INTEGER, `read` TEXT, `show` TEXT, `uid` TEXT, `insertTime` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // There is no id here: SQLite picks the next AUTOINCREMENT value and the saver copies it back
    // through updateAutoIncrement. With start 0, bindFieldsAt fills these eleven slots, from
    // broadcastId at 1 to insertTime at 11.
    return "INSERT INTO `SystemMessage`(`broadcastId`,`title`,`content`,`duration`,`intentParams`,`beginTime`,`endTime`,`read`,`show`,`uid`,`insertTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Matches bindAllFields, which binds id at 1 and then calls bindFieldsAt with start 1, moving
    // broadcastId to 2 and insertTime to 12.
    return "INSERT INTO `SystemMessage`(`id`,`broadcastId`,`title`,`content`,`duration`,`intentParams`,`beginTime`,`endTime`,`read`,`show`,`uid`,`insertTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The id appears twice, once in SET and once in WHERE, so bindUpdateFields binds it at 1 and
    // again at 13.
    return "UPDATE `SystemMessage` SET `id`=?,`broadcastId`=?,`title`=?,`content`=?,`duration`=?,`intentParams`=?,`beginTime`=?,`endTime`=?,`read`=?,`show`=?,`uid`=?,`insertTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SystemMessage` WHERE `id`=?";
  }

  @Override
  public final ModelSaver<SystemMessage> createSingleModelSaver() {
    // The auto-increment saver decides which insert query to use from the model's id and stores
    // the generated id back into the model after the insert.
    return new AutoIncrementModelSaver<SystemMessage>();
  }

  public final SystemMessage newModel() {
    return new SystemMessage();
  }

  public final Number getModelId(SystemMessage model) {
    return model.getId();
  }

  public final void putInsertValues(ContentValues values, SystemMessage model) {
    // Puts every column except id; putIdAndValues adds id for the cases where it must be written.
    values.put("`broadcastId`", model.getBroadcastId());
    values.put("`title`", model.getTitle());
    values.put("`content`", model.getContent());
    values.put("`duration`", model.getDuration());
    values.put("`intentParams`", model.getIntentParams());
    values.put("`beginTime`", model.getBeginTime());
    values.put("`endTime`", model.getEndTime());
    values.put("`read`", model.getRead());
    values.put("`show`", model.getShow());
    values.put("`uid`", model.getUid());
    values.put("`insertTime`", model.getInsertTime());
  }

  public final void setModelId(SystemMessage model, Number autoincrementValue) {
    // The row id reaches this point as a Number and is narrowed to int to fit the model's id
    // field.
    model.setId(autoincrementValue.intValue());
  }

  public final void bindAllFields(DatabaseStatement statement, SystemMessage model) {
    statement.bindLong(1, model.getId());
    bindFieldsAt(statement, model, 1);
  }

  /**
   * Each index is start plus a fixed offset from 1 to 11, in the column order of the insert query.
   * Ints and longs use bindLong, and strings use bindStringOrNull, so a null title or uid is
   * stored as NULL.
   */
  public final void bindFieldsAt( DatabaseStatement statement, SystemMessage model, int start) {
    statement.bindLong(start + 1, model.getBroadcastId());
    statement.bindStringOrNull(start + 2, model.getTitle());
    statement.bindStringOrNull(start + 3, model.getContent());
    statement.bindLong(start + 4, model.getDuration());
    statement.bindStringOrNull(start + 5, model.getIntentParams());
    statement.bindLong(start + 6, model.getBeginTime());
    statement.bindLong(start + 7, model.getEndTime());
    statement.bindStringOrNull(start + 8, model.getRead());
    statement.bindStringOrNull(start + 9, model.getShow());
    statement.bindStringOrNull(start + 10, model.getUid());
    statement.bindLong(start + 11, model.getInsertTime());
  }

  public final void loadFields(FlowCursor cursor, SystemMessage model) {
    // Reading by column name lets any projection work: a column that is missing from the cursor or
    // holds NULL becomes 0 for numbers and null for strings. A NULL read or show therefore
    // replaces the constructor's "false" or "true" with null.
    model.setId(cursor.getIntOrDefault("id"));
    model.setBroadcastId(cursor.getIntOrDefault("broadcastId"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setDuration(cursor.getIntOrDefault("duration"));
    model.setIntentParams(cursor.getStringOrDefault("intentParams"));
    model.setBeginTime(cursor.getLongOrDefault("beginTime"));
    model.setEndTime(cursor.getLongOrDefault("endTime"));
    model.setRead(cursor.getStringOrDefault("read"));
    model.setShow(cursor.getStringOrDefault("show"));
    model.setUid(cursor.getStringOrDefault("uid"));
    model.setInsertTime(cursor.getLongOrDefault("insertTime"));
  }

  public final boolean modelExists(SystemMessage model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the message was never inserted, so false is returned without a
    // query; otherwise a count query on the id decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(SystemMessage.class)
    .where(buildIdCondition(model))
    .hasData(wrapper);
  }

  public final OperatorGroup buildIdCondition(SystemMessage model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Primary-key condition used by modelExists and returned as the library's primary condition
    // clause.
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  public final void putIdAndValues(ContentValues values, SystemMessage model) {
    values.put("`id`", model.getId());
    putInsertValues(values, model);
  }

  public final void bindUpdateFields(DatabaseStatement statement, SystemMessage model) {
    // Indexes 1 to 12 follow the SET list in column order, and index 13 fills the WHERE id.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getBroadcastId());
    statement.bindStringOrNull(3, model.getTitle());
    statement.bindStringOrNull(4, model.getContent());
    statement.bindLong(5, model.getDuration());
    statement.bindStringOrNull(6, model.getIntentParams());
    statement.bindLong(7, model.getBeginTime());
    statement.bindLong(8, model.getEndTime());
    statement.bindStringOrNull(9, model.getRead());
    statement.bindStringOrNull(10, model.getShow());
    statement.bindStringOrNull(11, model.getUid());
    statement.bindLong(12, model.getInsertTime());
    statement.bindLong(13, model.getId());
  }

  public final void bindDeleteFields(DatabaseStatement statement, SystemMessage model) {
    // Only the id is needed, matching the single placeholder of the delete query.
    statement.bindLong(1, model.getId());
  }

  @Override
  public void bindToContentValues(ContentValues values, Object model) {
    putIdAndValues(values, (SystemMessage) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
    bindDeleteFields(statement, (SystemMessage) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
    bindFieldsAt(statement, (SystemMessage) model, start);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Object model) {
    putInsertValues(values, (SystemMessage) model);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, Object model) {
    bindAllFields(statement, (SystemMessage) model);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
    bindUpdateFields(statement, (SystemMessage) model);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return modelExists((SystemMessage) model, wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return buildIdCondition((SystemMessage) model);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFields(cursor, (SystemMessage) model);
  }

  @Override
  public Object newInstance() {
    return newModel();
  }

  @Override
  public void updateAutoIncrement(Object model, Number autoincrementValue) {
    setModelId((SystemMessage) model, autoincrementValue);
  }
}
