/*
 * Persists SCBMIModel in table SCBMIMODEL with greenDAO's AbstractDao. Properties fixes each
 * field's ordinal and column, createTable and dropTable issue the DDL, bindValues writes an entity
 * into a prepared statement, and readEntity fills one from a cursor row. Ordinal n is read from
 * cursor column offset + n and bound at statement index n + 1, so the three lists must stay in
 * step. After an insert, updateKeyAfterInsert copies the SQLite row id into the entity, which
 * getKey and readKey then expose as the Long key.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCBMIMODEL". */
public class SCBMIModelDao extends AbstractDao<SCBMIModel, Long> {

    /**
     * createTable and dropTable repeat this name as a string literal, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "SCBMIMODEL";

    /**
     * Properties of entity SCBMIModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with primary-key flag true; the key is the Long id in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Bmi = new Property(2, String.class, "bmi", false, "BMI");
        public final static Property Height = new Property(3, String.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(4, String.class, "weight", false, "WEIGHT");
        public final static Property FatFreeWeight = new Property(5, String.class, "fatFreeWeight", false, "FAT_FREE_WEIGHT");
        public final static Property Fat = new Property(6, String.class, "fat", false, "FAT");
        public final static Property SubFatRate = new Property(7, String.class, "subFatRate", false, "SUB_FAT_RATE");
        public final static Property VisceralFatLevel = new Property(8, String.class, "visceralFatLevel", false, "VISCERAL_FAT_LEVEL");
        public final static Property Moisture = new Property(9, String.class, "moisture", false, "MOISTURE");
        public final static Property MuscleMass = new Property(10, String.class, "muscleMass", false, "MUSCLE_MASS");
        public final static Property BoneMass = new Property(11, String.class, "boneMass", false, "BONE_MASS");
        public final static Property Protein = new Property(12, String.class, "protein", false, "PROTEIN");
        public final static Property BasicMetabalicRate = new Property(13, String.class, "basicMetabalicRate", false, "BASIC_METABALIC_RATE");
        public final static Property BodyAge = new Property(14, String.class, "bodyAge", false, "BODY_AGE");
        public final static Property MeasureTime = new Property(15, String.class, "measureTime", false, "MEASURE_TIME");
        public final static Property DataSource = new Property(16, String.class, "dataSource", false, "DATA_SOURCE");
        /**
         * Ordinal 17 is the last: bindValues uses index 18 and readEntity reads column offset +
         * 17.
         */
        public final static Property UploadStatus = new Property(17, Integer.class, "uploadStatus", false, "UPLOAD_STATUS");
    }

    public SCBMIModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, execSQL throws if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes "_id" an alias of the SQLite rowid, which lets a NULL id
        // receive an assigned value on insert. All measured columns are TEXT, and UPLOAD_STATUS is
        // the only other INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"SCBMIMODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"BMI\" TEXT," + // 2: bmi
                "\"HEIGHT\" TEXT," + // 3: height
                "\"WEIGHT\" TEXT," + // 4: weight
                "\"FAT_FREE_WEIGHT\" TEXT," + // 5: fatFreeWeight
                "\"FAT\" TEXT," + // 6: fat
                "\"SUB_FAT_RATE\" TEXT," + // 7: subFatRate
                "\"VISCERAL_FAT_LEVEL\" TEXT," + // 8: visceralFatLevel
                "\"MOISTURE\" TEXT," + // 9: moisture
                "\"MUSCLE_MASS\" TEXT," + // 10: muscleMass
                "\"BONE_MASS\" TEXT," + // 11: boneMass
                "\"PROTEIN\" TEXT," + // 12: protein
                "\"BASIC_METABALIC_RATE\" TEXT," + // 13: basicMetabalicRate
                "\"BODY_AGE\" TEXT," + // 14: bodyAge
                "\"MEASURE_TIME\" TEXT," + // 15: measureTime
                "\"DATA_SOURCE\" TEXT," + // 16: dataSource
                "\"UPLOAD_STATUS\" INTEGER);"); // 17: uploadStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw; with it, the call does
        // nothing in that case.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCBMIMODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCBMIModel entity) {
        // Resets every index to NULL first, so a field left unbound below is NULL rather than a
        // value left from an earlier entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 NULL, so SQLite picks the row id. For example, the first insert
        // into an empty table gets 1, which updateKeyAfterInsert later writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            // The index is ordinal + 1: userId has ordinal 1 and binds at 2, and so on down to
            // uploadStatus at 18.
            stmt.bindString(2, userId);
        }

        String bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindString(3, bmi);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(4, height);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(5, weight);
        }

        String fatFreeWeight = entity.getFatFreeWeight();
        if (fatFreeWeight != null) {
            stmt.bindString(6, fatFreeWeight);
        }

        String fat = entity.getFat();
        if (fat != null) {
            stmt.bindString(7, fat);
        }

        String subFatRate = entity.getSubFatRate();
        if (subFatRate != null) {
            stmt.bindString(8, subFatRate);
        }

        String visceralFatLevel = entity.getVisceralFatLevel();
        if (visceralFatLevel != null) {
            stmt.bindString(9, visceralFatLevel);
        }

        String moisture = entity.getMoisture();
        if (moisture != null) {
            stmt.bindString(10, moisture);
        }

        String muscleMass = entity.getMuscleMass();
        if (muscleMass != null) {
            stmt.bindString(11, muscleMass);
        }

        String boneMass = entity.getBoneMass();
        if (boneMass != null) {
            stmt.bindString(12, boneMass);
        }

        String protein = entity.getProtein();
        if (protein != null) {
            stmt.bindString(13, protein);
        }

        String basicMetabalicRate = entity.getBasicMetabalicRate();
        if (basicMetabalicRate != null) {
            stmt.bindString(14, basicMetabalicRate);
        }

        String bodyAge = entity.getBodyAge();
        if (bodyAge != null) {
            stmt.bindString(15, bodyAge);
        }

        String measureTime = entity.getMeasureTime();
        if (measureTime != null) {
            stmt.bindString(16, measureTime);
        }

        String dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindString(17, dataSource);
        }

        Integer uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            // The Integer is widened to long because SQLiteStatement offers no int binder.
            stmt.bindLong(18, uploadStatus);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; the isNull test keeps a NULL key as null
        // instead of relying on what getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected SCBMIModel readEntity(Cursor cursor, int offset) {
        // Builds a blank entity and delegates to the three-argument readEntity, so the column
        // mapping lives in one place.
        SCBMIModel entity = new SCBMIModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SCBMIModel entity, int offset) {
        // offset is the first column of this entity in the cursor row; with offset 3, id is column
        // 3 and uploadStatus is column 20.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBmi(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeight(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWeight(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFatFreeWeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFat(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubFatRate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVisceralFatLevel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMoisture(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMuscleMass(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBoneMass(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProtein(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBasicMetabalicRate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBodyAge(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMeasureTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDataSource(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // getInt fills the Integer field, and the isNull check keeps NULL as null rather than a
        // number.
        entity.setUploadStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(SCBMIModel entity, long rowId) {
        // Called with the SQLite row id after insert; storing it in the entity makes getKey return
        // it, so rowId 7 gives id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SCBMIModel entity) {
        // Null both for a null entity and for an entity not yet inserted whose id is unset.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True tells AbstractDao these entities can be updated in place, in line with the writable
        // Long key above.
        return true;
    }
}
