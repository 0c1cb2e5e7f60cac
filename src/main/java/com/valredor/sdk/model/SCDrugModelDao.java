/*
 * Stores SCDrugModel in a two-column SQLite table via greenDAO's AbstractDao. bindValues fills a
 * prepared statement for writes. readKey and readEntity pull columns from a cursor at an offset,
 * and updateKeyAfterInsert copies the new row id into the entity.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCDRUG_MODEL". */
public class SCDrugModelDao extends AbstractDao<SCDrugModel, Long> {

    public static final String TABLENAME = "SCDRUG_MODEL";

    /**
     * Properties of entity SCDrugModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 matches cursor position offset + 1 and bind index 2 below.
         */
        public final static Property DrugId = new Property(1, String.class, "drugId", false, "DRUG_ID");
    }

    public SCDrugModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "SCDRUG_MODEL"
        // (...), so a repeat call does not fail on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCDRUG_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DRUG_ID\" TEXT);"); // 1: drugId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCDRUG_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCDrugModel entity) {
        // Earlier bindings are cleared first, so a null field left unbound below is written as SQL
        // NULL rather than a previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String drugId = entity.getDrugId();
        if (drugId != null) {
            stmt.bindString(2, drugId);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; offset shifts every column when this entity's columns do not
        // start at cursor index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected SCDrugModel readEntity(Cursor cursor, int offset) {
        SCDrugModel entity = new SCDrugModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SCDrugModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDrugId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(SCDrugModel entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's rowid is the _id value. For example, an
        // entity inserted with a null id that lands in row 5 ends with id 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SCDrugModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks SCDrugModel entities as updateable for greenDAO.
        return true;
    }
}
