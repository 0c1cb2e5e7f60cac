/*
 * Maps SCMonitorSchemeModel to a single-column table keyed by "_id". It relies on SCKeyOnlyDao for
 * the schema SQL and for binding and reading the key.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCMONITOR_SCHEME_MODEL", which only DaoMaster uses. */
public class SCMonitorSchemeModelDao extends SCKeyOnlyDao<SCMonitorSchemeModel> {

    public static final String TABLENAME = "SCMONITOR_SCHEME_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCMonitorSchemeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, calling this when SCMONITOR_SCHEME_MODEL already exists makes
     * execSQL throw.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    /**
     * Makes a fresh instance for each row; the base class fills in only the key.
     */
    @Override
    protected SCMonitorSchemeModel newEntity() {
        return new SCMonitorSchemeModel();
    }

    @Override
    protected Long getKey(SCMonitorSchemeModel entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Receives either the key read from a cursor or the row id returned by an insert.
     */
    @Override
    protected void setKey(SCMonitorSchemeModel entity, Long id) {
        entity.setId(id);
    }
}
