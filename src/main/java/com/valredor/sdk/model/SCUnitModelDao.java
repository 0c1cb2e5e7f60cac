/*
 * Ties SCUnitModel to the SCUNIT_MODEL table through SCKeyOnlyDao. createTable and dropTable
 * forward TABLENAME to inherited helpers. newEntity, getKey and setKey supply an empty entity and
 * access to its Long id key.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCUNIT_MODEL", which only DaoMaster uses. */
public class SCUnitModelDao extends SCKeyOnlyDao<SCUnitModel> {

    public static final String TABLENAME = "SCUNIT_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCUnitModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCUnitModel newEntity() {
        return new SCUnitModel();
    }

    @Override
    protected Long getKey(SCUnitModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCUnitModel entity, Long id) {
        // The entity must not be null; setId is invoked on it unchecked.
        entity.setId(id);
    }
}
