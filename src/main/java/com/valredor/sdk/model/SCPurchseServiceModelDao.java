/*
 * Binds SCPurchseServiceModel to SCPURCHSE_SERVICE_MODEL through SCKeyOnlyDao. The static
 * createTable and dropTable forward TABLENAME to inherited helpers. The three overrides give the
 * base class a fresh entity on demand and access to the Long id key.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCPURCHSE_SERVICE_MODEL", which only DaoMaster uses. */
public class SCPurchseServiceModelDao extends SCKeyOnlyDao<SCPurchseServiceModel> {

    public static final String TABLENAME = "SCPURCHSE_SERVICE_MODEL";

    public static class Properties {
        /**
         * Ordinal 0, type Long, primary key, column _id; it is the only property listed for this
         * entity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCPurchseServiceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCPurchseServiceModel newEntity() {
        return new SCPurchseServiceModel();
    }

    @Override
    protected Long getKey(SCPurchseServiceModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCPurchseServiceModel entity, Long id) {
        // There is no null check, so the entity must be non-null or the call throws a
        // NullPointerException.
        entity.setId(id);
    }
}
