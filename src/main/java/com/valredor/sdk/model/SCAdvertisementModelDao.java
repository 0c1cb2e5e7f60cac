/*
 * Maps SCAdvertisementModel to table SCADVERTISEMENT_MODEL on top of SCKeyOnlyDao. The static
 * create and drop methods pass it the table name, and the overrides supply a new entity and read
 * or set its Long key.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCADVERTISEMENT_MODEL", which only DaoMaster uses. */
public class SCAdvertisementModelDao extends SCKeyOnlyDao<SCAdvertisementModel> {

    public static final String TABLENAME = "SCADVERTISEMENT_MODEL";

    public static class Properties {
        /**
         * Sole declared property: ordinal 0, type Long, primary key, column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCAdvertisementModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCAdvertisementModel newEntity() {
        return new SCAdvertisementModel();
    }

    @Override
    protected Long getKey(SCAdvertisementModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCAdvertisementModel entity, Long id) {
        // There is no null check here, unlike getKey, so a null entity throws
        // NullPointerException.
        entity.setId(id);
    }
}
