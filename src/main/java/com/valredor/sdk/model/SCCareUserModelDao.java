/*
 * Connects SCCareUserModel to SCKeyOnlyDao by naming its table and supplying three overrides.
 * newEntity makes an empty instance, getKey reads its id and setKey writes one back.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCCARE_USER_MODEL", which only DaoMaster uses. */
public class SCCareUserModelDao extends SCKeyOnlyDao<SCCareUserModel> {

    public static final String TABLENAME = "SCCARE_USER_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCCareUserModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCCareUserModel newEntity() {
        return new SCCareUserModel();
    }

    @Override
    protected Long getKey(SCCareUserModel entity) {
        // A null entity gives a null key rather than a NullPointerException.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCCareUserModel entity, Long id) {
        // Unlike getKey, this dereferences entity without a check, so entity must not be null.
        entity.setId(id);
    }
}
