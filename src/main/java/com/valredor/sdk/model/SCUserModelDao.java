/*
 * Binds SCUserModel to the table SCUSER_MODEL through SCKeyOnlyDao, giving it the table name,
 * fresh entities and the key accessors; Properties declares only the id, as primary key in column
 * "_id".
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCUSER_MODEL", which only DaoMaster uses. */
public class SCUserModelDao extends SCKeyOnlyDao<SCUserModel> {

    public static final String TABLENAME = "SCUSER_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCUserModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCUserModel newEntity() {
        return new SCUserModel();
    }

    @Override
    protected Long getKey(SCUserModel entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCUserModel entity, Long id) {
        // No null check here, so the entity must be non-null.
        entity.setId(id);
    }
}
