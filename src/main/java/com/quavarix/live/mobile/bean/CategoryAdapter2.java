/*
 * Maps Category objects to and from the category_info SQLite table for DBFlow. It supplies the
 * table schema and the insert, update and delete SQL, and it binds each model field to statement
 * slots or ContentValues keys in a fixed column order. Each bind method's slot numbers must stay
 * in step with the placeholders of its matching query string. The _id column is an autoincrement
 * primary key: updateAutoIncrement writes a generated id back to the model, and exists, update and
 * delete all match rows on it.
 */
package com.quavarix.live.mobile.bean;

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

public final class CategoryAdapter2 extends ModelAdapter<Category> {

    /**
     * Typed column handles for building queries; allProperties lists them in the same order as the
     * table's columns.
     */
    public static final Property<Integer> idProperty = new Property<>(Category.class, "_id");

    public static final Property<String> categoryIdProperty = new Property<>(Category.class, "category_id");

    public static final Property<String> nameProperty = new Property<>(Category.class, "name");

    public static final Property<String> typeProperty = new Property<>(Category.class, "type");

    public static final Property<String> adUrlProperty = new Property<>(Category.class, "adUrl");

    public static final Property<String> liveTypeProperty = new Property<>(Category.class, "liveType");

    public static final IProperty[] allProperties = new IProperty[]{idProperty, categoryIdProperty, nameProperty, typeProperty, adUrlProperty, liveTypeProperty};

    public CategoryAdapter2(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Category> getModelClass() {
        return Category.class;
    }

    @Override
    public final String getTableName() {
        return "`category_info`";
    }

    /**
     * The name is quoted first, so both name and `name` match the backticked case labels. An
     * unknown column throws instead of returning null.
     */
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`_id`": {
                return idProperty;
            }
            case "`category_id`": {
                return categoryIdProperty;
            }
            case "`name`": {
                return nameProperty;
            }
            case "`type`": {
                return typeProperty;
            }
            case "`adUrl`": {
                return adUrlProperty;
            }
            case "`liveType`": {
                return liveTypeProperty;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    /**
     * The auto-increment id and the primary key are the same column, so both come from getRowId().
     */
    public Number getAutoIncrementingId(Category model) {
        return getIdValue(model);
    }

    public final Number getIdValue(Category category) {
        return category.getRowId();
    }

    /**
     * Uses DBFlow's saver for autoincrement keys, so a newly generated row id can reach the model
     * through updateAutoIncrement.
     */
    public final ModelSaver<Category> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    /**
     * The table and column names here must match the keys used in putInsertValues, readCursor and
     * the statement strings below, or reads and writes would miss columns.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `category_info`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `category_id` TEXT, `name` TEXT, `type` TEXT, `adUrl` TEXT, `liveType` TEXT)";
    }

    public final void bindToInsertValues(ContentValues contentValues, Category category) {
        putInsertValues(contentValues, category);
    }

    /**
     * Leaves out _id, so an insert built from these values lets SQLite assign the key.
     */
    private void putInsertValues(ContentValues contentValues, Category category) {
        contentValues.put("`category_id`", category.getCategoryId());
        contentValues.put("`name`", category.getName());
        contentValues.put("`type`", category.getType());
        contentValues.put("`adUrl`", category.getAdUrl());
        contentValues.put("`liveType`", category.getLiveType());
    }

    public final void bindToStatement(DatabaseStatement databaseStatement, Category category) {
        bindInsertStatement(databaseStatement, category);
    }

    /**
     * Pairs with the six placeholders of getCompiledStatementQuery: slot 1 gets the row id, and
     * bindValues with offset 1 fills slots 2 to 6.
     */
    private void bindInsertStatement(DatabaseStatement databaseStatement, Category category) {
        databaseStatement.bindLong(1, category.getRowId());
        bindValues(databaseStatement, category, 1);
    }

    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Category category) {
        bindUpdateValues(databaseStatement, category);
    }

    /**
     * Fills the seven slots of getUpdateStatementQuery: slots 1 to 6 set every column, _id
     * included, and slot 7 is the WHERE key. Both id slots take the same row id, so an update
     * never moves a row to a new key.
     */
    private void bindUpdateValues(DatabaseStatement databaseStatement, Category category) {
        databaseStatement.bindLong(1, category.getRowId());
        databaseStatement.bindStringOrNull(2, category.getCategoryId());
        databaseStatement.bindStringOrNull(3, category.getName());
        databaseStatement.bindStringOrNull(4, category.getType());
        databaseStatement.bindStringOrNull(5, category.getAdUrl());
        databaseStatement.bindStringOrNull(6, category.getLiveType());
        databaseStatement.bindLong(7, category.getRowId());
    }

    /**
     * With position 0 this fills slots 1 to 5, which matches the five placeholders of
     * getInsertStatementQuery.
     */
    public void bindToInsertStatement(DatabaseStatement databaseStatement, Category category, int position) {
        bindValues(databaseStatement, category, position);
    }


    /**
     * Slot numbers are position plus 1 through 5 in column order. For example, position 1 puts
     * category_id at slot 2 and liveType at slot 6.
     */
    private void bindValues(DatabaseStatement databaseStatement, Category category, int position) {
        databaseStatement.bindStringOrNull(position + 1, category.getCategoryId());
        databaseStatement.bindStringOrNull(position + 2, category.getName());
        databaseStatement.bindStringOrNull(position + 3, category.getType());
        databaseStatement.bindStringOrNull(position + 4, category.getAdUrl());
        databaseStatement.bindStringOrNull(position + 5, category.getLiveType());
    }

    public final void bindToContentValues(ContentValues contentValues, Category category) {
        putAllValues(contentValues, category);
    }

    /**
     * Unlike putInsertValues, this includes _id, so the row keeps its existing key.
     */
    private void putAllValues(ContentValues contentValues, Category category) {
        contentValues.put("`_id`", category.getRowId());
        putInsertValues(contentValues, category);
    }

    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Category category) {
        bindDeleteId(databaseStatement, category);
    }

    private void bindDeleteId(DatabaseStatement databaseStatement, Category category) {
        databaseStatement.bindLong(1, category.getRowId());
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `category_info`(`category_id`,`name`,`type`,`adUrl`,`liveType`) VALUES (?,?,?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `category_info`(`_id`,`category_id`,`name`,`type`,`adUrl`,`liveType`) VALUES (?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `category_info` SET `_id`=?,`category_id`=?,`name`=?,`type`=?,`adUrl`=?,`liveType`=? WHERE `_id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `category_info` WHERE `_id`=?";
    }

    /**
     * The generated id arrives as a Number and is narrowed with intValue before it goes to
     * setRowId.
     */
    public final void updateAutoIncrement(Category category, Number id) {
        category.setRowId(id.intValue());
    }

    public final void loadFromCursor(FlowCursor cursor, Category category) {
        readCursor(category, cursor);
    }

    /**
     * Missing or null columns fall back to defaults instead of throwing: getIntOrDefault gives 0
     * and getStringOrDefault gives null.
     */
    private void readCursor(Category category, FlowCursor cursor) {
        category.setRowId(cursor.getIntOrDefault("_id"));
        category.setCategoryId(cursor.getStringOrDefault("category_id"));
        category.setName(cursor.getStringOrDefault("name"));
        category.setType(cursor.getStringOrDefault("type"));
        category.setAdUrl(cursor.getStringOrDefault("adUrl"));
        category.setLiveType(cursor.getStringOrDefault("liveType"));
    }

    public final boolean exists(Category category, DatabaseWrapper wrapper) {
        return existsInDb(category, wrapper);
    }

    private boolean existsInDb(Category category, DatabaseWrapper databaseWrapper) {
        // A row id of 0 or less counts as unsaved and skips the query. Otherwise a COUNT select on
        // the _id clause decides.
        return category.getRowId() > 0 && SQLite.selectCountOf().from(Category.class).where(getPrimaryCondition(category)).hasData(databaseWrapper);
    }

    public OperatorGroup getPrimaryConditionClause(Category category) {
        return getPrimaryCondition(category);
    }

    /**
     * The key clause is a single _id equality, which is the same key the update and delete
     * statements use in their WHERE.
     */
    private OperatorGroup getPrimaryCondition(Category model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idProperty.eq((Integer) model.getRowId()));
        return clause;
    }

    public final Category newInstance() {
        return createModel();
    }

    private Category createModel() {
        return new Category();
    }

}
