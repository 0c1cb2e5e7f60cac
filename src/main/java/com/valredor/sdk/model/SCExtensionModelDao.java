/*
 * Links SCExtensionModel to SCKeyOnlyDao. This class provides the table name and forwards table
 * creation and removal to inherited helpers. It also supplies an instance factory and id
 * accessors.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCEXTENSION_MODEL", which only DaoMaster uses. */
public class SCExtensionModelDao extends SCKeyOnlyDao<SCExtensionModel> {

    public static final String TABLENAME = "SCEXTENSION_MODEL";

    public static class Properties {
        /**
         * Key descriptor: ordinal 0, Long, primary key, column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCExtensionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCExtensionModel newEntity() {
        return new SCExtensionModel();
    }

    @Override
    protected Long getKey(SCExtensionModel entity) {
        // Returns null for a null entity or an unset id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCExtensionModel entity, Long id) {
        // entity must be non-null.
        entity.setId(id);
    }
}
