/*
 * Fits SCEaseModel into SCKeyOnlyDao. The static methods forward TABLENAME to inherited create and
 * drop helpers, and the overrides make empty instances and get or set the Long id.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCEASE_MODEL", which only DaoMaster uses. */
public class SCEaseModelDao extends SCKeyOnlyDao<SCEaseModel> {

    public static final String TABLENAME = "SCEASE_MODEL";

    public static class Properties {
        /**
         * Sole column descriptor: ordinal 0, Long, primary key, column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCEaseModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCEaseModel newEntity() {
        return new SCEaseModel();
    }

    @Override
    protected Long getKey(SCEaseModel entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCEaseModel entity, Long id) {
        entity.setId(id);
    }
}
