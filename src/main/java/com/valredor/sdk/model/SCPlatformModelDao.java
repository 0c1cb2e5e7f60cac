/*
 * Maps SCPlatformModel to the SCPLATFORM_MODEL table through SCKeyOnlyDao. The static createTable
 * and dropTable pass TABLENAME to the inherited three-argument helpers. The newEntity, getKey and
 * setKey overrides let the base class build an empty entity and read or write its Long id.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCPLATFORM_MODEL", which only DaoMaster uses. */
public class SCPlatformModelDao extends SCKeyOnlyDao<SCPlatformModel> {

    public static final String TABLENAME = "SCPLATFORM_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCPlatformModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCPlatformModel newEntity() {
        return new SCPlatformModel();
    }

    @Override
    protected Long getKey(SCPlatformModel entity) {
        // Gives null for a null entity and also for an entity whose id has not been set yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCPlatformModel entity, Long id) {
        entity.setId(id);
    }
}
