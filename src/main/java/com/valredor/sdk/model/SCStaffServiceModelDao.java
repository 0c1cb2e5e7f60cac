/*
 * Links SCStaffServiceModel with SCSTAFF_SERVICE_MODEL through SCKeyOnlyDao. createTable and
 * dropTable forward TABLENAME to the inherited helpers. The three overrides expose entity creation
 * and the Long id key to the base class.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCSTAFF_SERVICE_MODEL", which only DaoMaster uses. */
public class SCStaffServiceModelDao extends SCKeyOnlyDao<SCStaffServiceModel> {

    public static final String TABLENAME = "SCSTAFF_SERVICE_MODEL";

    public static class Properties {
        /**
         * Ordinal 0, Long, primary key, column _id; no other property is listed.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCStaffServiceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCStaffServiceModel newEntity() {
        return new SCStaffServiceModel();
    }

    @Override
    protected Long getKey(SCStaffServiceModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCStaffServiceModel entity, Long id) {
        // Requires a non-null entity, because setId is called without a check.
        entity.setId(id);
    }
}
