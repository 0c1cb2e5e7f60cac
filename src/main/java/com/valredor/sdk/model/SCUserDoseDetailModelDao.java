/*
 * Converts SCUserDoseDetailModel to and from the three-column SCUSER_DOSE_DETAIL_MODEL table for
 * the greenDAO base class. Writing goes through bindValues, which maps id, doseId and drugId to
 * statement parameters 1 to 3; after an insert, updateKeyAfterInsert copies the row id into the
 * entity. Reading goes through readEntity, which takes the same fields from cursor columns offset
 * to offset + 2. drugModel is neither bound nor read.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCUSER_DOSE_DETAIL_MODEL". */
public class SCUserDoseDetailModelDao extends AbstractDao<SCUserDoseDetailModel, Long> {

    public static final String TABLENAME = "SCUSER_DOSE_DETAIL_MODEL";

    /**
     * Properties of entity SCUserDoseDetailModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DoseId = new Property(1, String.class, "doseId", false, "DOSE_ID");
        public final static Property DrugId = new Property(2, String.class, "drugId", false, "DRUG_ID");
    }

    public SCUserDoseDetailModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the ordinals used by Properties, bindValues and readEntity;
        // reordering one set without the others shifts every field.
        db.execSQL("CREATE TABLE " + constraint + "\"SCUSER_DOSE_DETAIL_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DOSE_ID\" TEXT," + // 1: doseId
                "\"DRUG_ID\" TEXT);"); // 2: drugId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCUSER_DOSE_DETAIL_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCUserDoseDetailModel entity) {
        // Clears all parameters to NULL first, so a null doseId or drugId is stored as NULL, not a
        // string left over from an earlier bind of this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite assigns a fresh row id to the INTEGER
        // PRIMARY KEY column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String doseId = entity.getDoseId();
        if (doseId != null) {
            stmt.bindString(2, doseId);
        }

        String drugId = entity.getDrugId();
        if (drugId != null) {
            stmt.bindString(3, drugId);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected SCUserDoseDetailModel readEntity(Cursor cursor, int offset) {
        SCUserDoseDetailModel entity = new SCUserDoseDetailModel();
        // Delegates to the three-argument readEntity, so both load paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SCUserDoseDetailModel entity, int offset) {
        // Columns are read at offset plus ordinal. With offset 0, drugId is column 2; with offset
        // 4, as in a query that puts other columns first, it is column 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDoseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDrugId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(SCUserDoseDetailModel entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the row id returned by SQLite is the key; it overwrites
        // id, including an id that was null before the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SCUserDoseDetailModel entity) {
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
