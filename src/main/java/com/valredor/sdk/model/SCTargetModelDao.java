/*
 * Binds SCTargetModel to the SCTARGET_MODEL table using SCKeyOnlyDao. createTable and dropTable
 * pass TABLENAME on to inherited helpers. newEntity, getKey and setKey let the base class create
 * an empty entity and handle its Long id.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCTARGET_MODEL", which only DaoMaster uses. */
public class SCTargetModelDao extends SCKeyOnlyDao<SCTargetModel> {

    public static final String TABLENAME = "SCTARGET_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCTargetModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCTargetModel newEntity() {
        return new SCTargetModel();
    }

    @Override
    protected Long getKey(SCTargetModel entity) {
        // Null results cover both a null entity and one without an id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCTargetModel entity, Long id) {
        entity.setId(id);
    }
}
