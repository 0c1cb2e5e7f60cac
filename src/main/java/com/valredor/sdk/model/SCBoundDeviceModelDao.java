/*
 * Maps SCBoundDeviceModel rows onto SCKeyOnlyDao. createTable and dropTable forward TABLENAME to
 * inherited static helpers. newEntity, getKey and setKey give the base type an entity factory and
 * a way to read and assign the Long id.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCBOUND_DEVICE_MODEL", which only DaoMaster uses. */
public class SCBoundDeviceModelDao extends SCKeyOnlyDao<SCBoundDeviceModel> {

    public static final String TABLENAME = "SCBOUND_DEVICE_MODEL";

    public static class Properties {
        /**
         * greenDAO column descriptor: ordinal 0, Long type, flagged as primary key, stored in
         * column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCBoundDeviceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCBoundDeviceModel newEntity() {
        return new SCBoundDeviceModel();
    }

    @Override
    protected Long getKey(SCBoundDeviceModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCBoundDeviceModel entity, Long id) {
        entity.setId(id);
    }
}
