/*
 * Gives SCKeyOnlyDao the pieces specific to SCDeviceModel: the table name for inherited create and
 * drop helpers, an empty-instance factory and id accessors. Properties lists only the id, not
 * type, typeName or deviceList.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCDEVICE_MODEL", which only DaoMaster uses. */
public class SCDeviceModelDao extends SCKeyOnlyDao<SCDeviceModel> {

    public static final String TABLENAME = "SCDEVICE_MODEL";

    public static class Properties {
        /**
         * Key column descriptor: ordinal 0, Long, primary key, _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCDeviceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCDeviceModel newEntity() {
        return new SCDeviceModel();
    }

    @Override
    protected Long getKey(SCDeviceModel entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCDeviceModel entity, Long id) {
        // entity must not be null.
        entity.setId(id);
    }
}
