/*
 * Stores SCGlucoseModel objects in a three-column SQLite table. bindValues fills statement slots 1
 * to 3 in column order, and readEntity pulls the same columns from a cursor starting at an offset,
 * so the order in Properties, createTable and both methods must match. After an insert, the row id
 * SQLite assigns is copied back into the entity.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCGLUCOSE_MODEL". */
public class SCGlucoseModelDao extends AbstractDao<SCGlucoseModel, Long> {

    public static final String TABLENAME = "SCGLUCOSE_MODEL";

    /**
     * Properties of entity SCGlucoseModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must line up with the column positions used by createTable, bindValues
         * and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property MeasureTime = new Property(2, String.class, "measureTime", false, "MEASURE_TIME");
    }

    public SCGlucoseModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, ifNotExists true runs CREATE TABLE IF NOT EXISTS "SCGLUCOSE_MODEL" (...),
        // so calling it against an existing table does not throw, while false makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because "_id" is INTEGER PRIMARY KEY, an insert with a null id lets SQLite pick the row
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"SCGLUCOSE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"MEASURE_TIME\" TEXT);"); // 2: measureTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCGLUCOSE_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCGlucoseModel entity) {
        // Clearing first keeps values from a previously bound entity out of this row. A field left
        // null is then simply not bound and is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(3, measureTime);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The offset lets the columns start partway through a wider cursor row; for example,
        // offset 3 reads the key from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected SCGlucoseModel readEntity(Cursor cursor, int offset) {
        SCGlucoseModel entity = new SCGlucoseModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SCGlucoseModel entity, int offset) {
        // Each column is checked for NULL first, so that an absent value becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMeasureTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(SCGlucoseModel entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so that later key-based calls find
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key rather than an exception.
     */
    @Override
    protected Long getKey(SCGlucoseModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
