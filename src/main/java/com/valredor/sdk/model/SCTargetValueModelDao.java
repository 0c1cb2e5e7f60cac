/*
 * Joins SCTargetValueModel to SCTARGET_VALUE_MODEL through SCKeyOnlyDao. The static createTable
 * and dropTable forward TABLENAME to inherited helpers. The three overrides give the base class
 * entity creation and get and set access to the Long id key.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCTARGET_VALUE_MODEL", which only DaoMaster uses. */
public class SCTargetValueModelDao extends SCKeyOnlyDao<SCTargetValueModel> {

    public static final String TABLENAME = "SCTARGET_VALUE_MODEL";

    public static class Properties {
        /**
         * Ordinal 0, Long type, primary key in column _id; it is the only listed property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCTargetValueModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCTargetValueModel newEntity() {
        return new SCTargetValueModel();
    }

    @Override
    protected Long getKey(SCTargetValueModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCTargetValueModel entity, Long id) {
        // Needs a non-null entity, as no check precedes the setId call.
        entity.setId(id);
    }
}
