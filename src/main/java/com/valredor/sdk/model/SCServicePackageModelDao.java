/*
 * Ties SCServicePackageModel to SCSERVICE_PACKAGE_MODEL through SCKeyOnlyDao. createTable and
 * dropTable only forward TABLENAME to the inherited three-argument helpers. newEntity, getKey and
 * setKey hand the base class an empty instance and the Long id key.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCSERVICE_PACKAGE_MODEL", which only DaoMaster uses. */
public class SCServicePackageModelDao extends SCKeyOnlyDao<SCServicePackageModel> {

    public static final String TABLENAME = "SCSERVICE_PACKAGE_MODEL";

    public static class Properties {
        /**
         * The only mapped property: ordinal 0, a Long primary key kept in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCServicePackageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCServicePackageModel newEntity() {
        return new SCServicePackageModel();
    }

    @Override
    protected Long getKey(SCServicePackageModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCServicePackageModel entity, Long id) {
        // The entity must not be null; the id is written straight through setId.
        entity.setId(id);
    }
}
