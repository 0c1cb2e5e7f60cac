/*
 * Connects SCServiceModel to the SCSERVICE_MODEL table by way of SCKeyOnlyDao. Table creation and
 * removal delegate to inherited helpers keyed by TABLENAME. The overrides supply a new empty
 * entity and the getter and setter for its Long id.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCSERVICE_MODEL", which only DaoMaster uses. */
public class SCServiceModelDao extends SCKeyOnlyDao<SCServiceModel> {

    public static final String TABLENAME = "SCSERVICE_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCServiceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCServiceModel newEntity() {
        return new SCServiceModel();
    }

    @Override
    protected Long getKey(SCServiceModel entity) {
        // Null covers both a missing entity and one that has no id assigned.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCServiceModel entity, Long id) {
        entity.setId(id);
    }
}
