/*
 * Maps SCUpdateModel to SCUPDATE_MODEL on top of SCKeyOnlyDao. The static table helpers forward
 * TABLENAME to inherited versions. The overrides give the base class a fresh entity and the Long
 * id key, and leave the five setter-only fields untouched.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCUPDATE_MODEL", which only DaoMaster uses. */
public class SCUpdateModelDao extends SCKeyOnlyDao<SCUpdateModel> {

    public static final String TABLENAME = "SCUPDATE_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCUpdateModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCUpdateModel newEntity() {
        return new SCUpdateModel();
    }

    @Override
    protected Long getKey(SCUpdateModel entity) {
        // Returns null for a null entity and for one whose id is not yet assigned.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCUpdateModel entity, Long id) {
        entity.setId(id);
    }
}
