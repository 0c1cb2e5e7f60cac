/*
 * Maps SCStaffModel to the SCSTAFF_MODEL table on top of SCKeyOnlyDao. The static table helpers
 * pass TABLENAME to inherited versions. The overrides let the base class create an empty entity
 * and get or set its Long id.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCSTAFF_MODEL", which only DaoMaster uses. */
public class SCStaffModelDao extends SCKeyOnlyDao<SCStaffModel> {

    public static final String TABLENAME = "SCSTAFF_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCStaffModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCStaffModel newEntity() {
        return new SCStaffModel();
    }

    @Override
    protected Long getKey(SCStaffModel entity) {
        // Returns null when the entity is null or its id is still unset.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCStaffModel entity, Long id) {
        entity.setId(id);
    }
}
