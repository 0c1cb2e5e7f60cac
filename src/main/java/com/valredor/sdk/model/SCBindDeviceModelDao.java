/*
 * Persists SCBindDeviceModel in table SCBIND_DEVICE_MODEL with greenDAO's AbstractDao. Properties
 * gives each field an ordinal and column, createTable and dropTable run the DDL, bindValues copies
 * an entity into a prepared statement, and readEntity rebuilds one from a cursor row. Ordinal n
 * maps to cursor column offset + n and to bind index n + 1, so these must be changed together. On
 * insert, updateKeyAfterInsert stores the SQLite row id in the entity, and getKey and readKey
 * expose it as the Long key.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCBIND_DEVICE_MODEL". */
public class SCBindDeviceModelDao extends AbstractDao<SCBindDeviceModel, Long> {

    /**
     * The SQL in createTable and dropTable spells this name as a literal, so a rename must touch
     * all three.
     */
    public static final String TABLENAME = "SCBIND_DEVICE_MODEL";

    /**
     * Properties of entity SCBindDeviceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with primary-key flag true, mapped to the Long id in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceAlias = new Property(4, String.class, "deviceAlias", false, "DEVICE_ALIAS");
        public final static Property DeviceMac = new Property(5, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property DeviceModel = new Property(6, String.class, "deviceModel", false, "DEVICE_MODEL");
        public final static Property DeviceModelAlias = new Property(7, String.class, "deviceModelAlias", false, "DEVICE_MODEL_ALIAS");
        public final static Property DeviceScanedName = new Property(8, String.class, "deviceScanedName", false, "DEVICE_SCANED_NAME");
        public final static Property DeviceSn = new Property(9, String.class, "deviceSn", false, "DEVICE_SN");
        public final static Property DeviceType = new Property(10, String.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * Last ordinal, 11: bound at index 12 and read from column offset + 11.
         */
        public final static Property DeviceVender = new Property(11, String.class, "deviceVender", false, "DEVICE_VENDER");
    }

    public SCBindDeviceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS, which does nothing if the table exists; false
        // makes execSQL throw in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY aliases the SQLite rowid, so a NULL id gets a value on insert.
        // Every other column is TEXT, and no UNIQUE constraint is declared, so duplicate device
        // rows are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"SCBIND_DEVICE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"DEVICE_NAME\" TEXT," + // 3: deviceName
                "\"DEVICE_ALIAS\" TEXT," + // 4: deviceAlias
                "\"DEVICE_MAC\" TEXT," + // 5: deviceMac
                "\"DEVICE_MODEL\" TEXT," + // 6: deviceModel
                "\"DEVICE_MODEL_ALIAS\" TEXT," + // 7: deviceModelAlias
                "\"DEVICE_SCANED_NAME\" TEXT," + // 8: deviceScanedName
                "\"DEVICE_SN\" TEXT," + // 9: deviceSn
                "\"DEVICE_TYPE\" TEXT," + // 10: deviceType
                "\"DEVICE_VENDER\" TEXT);"); // 11: deviceVender
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw; with true, nothing happens.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCBIND_DEVICE_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCBindDeviceModel entity) {
        // Clears all bindings to NULL first, so any null field skipped below is stored as NULL
        // rather than a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 NULL so SQLite assigns the row id, which updateKeyAfterInsert
        // then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            // Bind index is ordinal + 1: userId, ordinal 1, binds at 2; deviceVender, ordinal 11,
            // at 12.
            stmt.bindString(2, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }

        String deviceAlias = entity.getDeviceAlias();
        if (deviceAlias != null) {
            stmt.bindString(5, deviceAlias);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(6, deviceMac);
        }

        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(7, deviceModel);
        }

        String deviceModelAlias = entity.getDeviceModelAlias();
        if (deviceModelAlias != null) {
            stmt.bindString(8, deviceModelAlias);
        }

        String deviceScanedName = entity.getDeviceScanedName();
        if (deviceScanedName != null) {
            stmt.bindString(9, deviceScanedName);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(10, deviceSn);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(11, deviceType);
        }

        String deviceVender = entity.getDeviceVender();
        if (deviceVender != null) {
            stmt.bindString(12, deviceVender);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset + 0 is read; isNull keeps a NULL key as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected SCBindDeviceModel readEntity(Cursor cursor, int offset) {
        // Creates a blank entity and reuses the three-argument readEntity for the column mapping.
        SCBindDeviceModel entity = new SCBindDeviceModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SCBindDeviceModel entity, int offset) {
        // offset marks where this entity's columns begin in the row; with offset 5, id is column 5
        // and deviceVender is column 16.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceAlias(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceMac(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceModel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceModelAlias(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceScanedName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceSn(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceVender(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(SCBindDeviceModel entity, long rowId) {
        // Receives the SQLite row id after insert and stores it as the key, so rowId 12 makes
        // getId return 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SCBindDeviceModel entity) {
        // Null for a null entity and for one whose id is not yet set.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True marks these entities as updatable in place by AbstractDao.
        return true;
    }
}
