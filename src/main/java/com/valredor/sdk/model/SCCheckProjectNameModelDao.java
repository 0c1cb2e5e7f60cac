/*
 * Supplies SCKeyOnlyDao with the pieces specific to SCCheckProjectNameModel. These are the table
 * name passed to inherited static create and drop helpers, a fresh-instance factory, and a getter
 * and setter for the Long id key.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCCHECK_PROJECT_NAME_MODEL", which only DaoMaster uses. */
public class SCCheckProjectNameModelDao extends SCKeyOnlyDao<SCCheckProjectNameModel> {

    public static final String TABLENAME = "SCCHECK_PROJECT_NAME_MODEL";

    public static class Properties {
        /**
         * Only column declared by this DAO: ordinal 0, Long, primary key, named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCCheckProjectNameModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCCheckProjectNameModel newEntity() {
        return new SCCheckProjectNameModel();
    }

    @Override
    protected Long getKey(SCCheckProjectNameModel entity) {
        // Yields null both for a null entity and for one whose id is unset.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCCheckProjectNameModel entity, Long id) {
        entity.setId(id);
    }
}
