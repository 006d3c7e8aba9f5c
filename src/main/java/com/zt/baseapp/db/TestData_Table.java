/*
 * DBFlow ModelAdapter mapping TestData to the TestData table. It names the columns as Property
 * objects, writes model fields into ContentValues or bound statements, reads them back from a
 * Cursor, and builds the primary-key clause used by exists. The id column is an AUTOINCREMENT key,
 * so the insert paths leave it out, and the generated row id is written back into the model
 * through updateAutoIncrement.
 */
package com.zt.baseapp.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class TestData_Table extends ModelAdapter<TestData> {
  public static final Property<Integer> idProperty = new Property<Integer>((Class<?>) TestData.class, "id");

  public static final Property<String> nameProperty = new Property<String>((Class<?>) TestData.class, "name");

  public static final Property<Integer> ageProperty = new Property<Integer>((Class<?>) TestData.class, "age");

  public static final Property<String> addressProperty = new Property<String>((Class<?>) TestData.class, "address");

  public static final Property<Integer> phoneProperty = new Property<Integer>((Class<?>) TestData.class, "phone");

  /**
   * Column properties in table order, id first, then name, age, address and phone, matching the
   * compiled statement and the creation query.
   */
  public static final IProperty[] allColumnProperties = new IProperty[]{idProperty,nameProperty,ageProperty,addressProperty,phoneProperty};

  public TestData_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TestData> getModelClass() {
    return TestData.class;
  }

  @Override
  public final String getTableName() {
    return "`TestData`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare names are wrapped in backticks before matching, so both name and `name` select
    // nameProperty; any other column throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return idProperty;
      }
      case "`name`": {
        return nameProperty;
      }
      case "`age`": {
        return ageProperty;
      }
      case "`address`": {
        return addressProperty;
      }
      case "`phone`": {
        return phoneProperty;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(TestData model, Number id) {
        // Receives the row id generated on insert; intValue truncates a long id above the int
        // range.
        model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(TestData model) {
        return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumnProperties;
  }

  @Override
  public final TestData newInstance() {
    return new TestData();
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, TestData model) {
        // Insert values leave out id so SQLite assigns it; bindToContentValues adds id in front
        // for the full-row form.
        contentValues.put("`name`", model.name != null ? model.name : null);
        contentValues.put("`age`", model.age);
        contentValues.put("`address`", model.address != null ? model.address : null);
        contentValues.put("`phone`", model.phone);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, TestData model) {
        contentValues.put("`id`", model.id);
        bindToInsertValues(contentValues, model);
  }

  /**
   * Parameters go to start + 1 through start + 4. With start 0 they fill slots 1 to 4 of the
   * insert query. bindToStatement binds id at 1 and passes start 1, so name through phone fill
   * slots 2 to 5.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement database, TestData model, int start) {
    // Null strings are bound as SQL NULL, while the int columns always bind a number, 0 for unset
    // fields.
    if (model.name != null) {
      database.bindString(start + 1, model.name);
    } else {
      database.bindNull(start + 1);
    }
    database.bindLong(start + 2, model.age);
    if (model.address != null) {
      database.bindString(start + 3, model.address);
    } else {
      database.bindNull(start + 3);
    }
    database.bindLong(start + 4, model.phone);
  }

  @Override
  public final void bindToStatement(DatabaseStatement database, TestData model) {
      database.bindLong(1, model.id);
      bindToInsertStatement(database, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TestData`(`name`,`age`,`address`,`phone`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full-row form including id, for use with bindToStatement.
    return "INSERT INTO `TestData`(`id`,`name`,`age`,`address`,`phone`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TestData`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`age` INTEGER,`address` TEXT,`phone` INTEGER);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TestData model) {
        // Each column is found by name. A missing column (index -1) or SQL NULL resets the field
        // to 0 or null, so a reused model keeps no stale values.
        int index_id = cursor.getColumnIndex("id");
        if(index_id != -1 && !cursor.isNull(index_id)) {
          model.id = cursor.getInt(index_id);
        } else {
          model.id = 0;
        }
        int index_name = cursor.getColumnIndex("name");
        if(index_name != -1 && !cursor.isNull(index_name)) {
          model.name = cursor.getString(index_name);
        } else {
          model.name = null;
        }
        int index_age = cursor.getColumnIndex("age");
        if(index_age != -1 && !cursor.isNull(index_age)) {
          model.age = cursor.getInt(index_age);
        } else {
          model.age = 0;
        }
        int index_address = cursor.getColumnIndex("address");
        if(index_address != -1 && !cursor.isNull(index_address)) {
          model.address = cursor.getString(index_address);
        } else {
          model.address = null;
        }
        int index_phone = cursor.getColumnIndex("phone");
        if(index_phone != -1 && !cursor.isNull(index_phone)) {
          model.phone = cursor.getInt(index_phone);
        } else {
          model.phone = 0;
        }
  }

  @Override
  public final boolean exists(TestData model, DatabaseWrapper wrapper) {
    // An id of 0 or below, as on a new unsaved model, returns false without querying; otherwise it
    // counts rows whose id equals model.id.
    return model.id > 0 && SQLite.selectCountOf()
    .from(TestData.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TestData model) {
    // The clause holds a single condition, id equal to model.id.
    OperatorGroup clause = OperatorGroup.clause();
      clause.and(idProperty.eq(model.id));
    return clause;
  }
}
