/*
 * Pairs SCDeviceDetailModel with SCKeyOnlyDao; Properties names only the Long id, not the string
 * fields. The static table methods forward TABLENAME, and the overrides provide an instance
 * factory and id accessors.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCDEVICE_DETAIL_MODEL", which only DaoMaster uses. */
public class SCDeviceDetailModelDao extends SCKeyOnlyDao<SCDeviceDetailModel> {

    public static final String TABLENAME = "SCDEVICE_DETAIL_MODEL";

    public static class Properties {
        /**
         * The key descriptor: ordinal 0, Long, primary key, column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCDeviceDetailModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCDeviceDetailModel newEntity() {
        return new SCDeviceDetailModel();
    }

    @Override
    protected Long getKey(SCDeviceDetailModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCDeviceDetailModel entity, Long id) {
        // Throws NullPointerException if entity is null; a null id is accepted.
        entity.setId(id);
    }
}
