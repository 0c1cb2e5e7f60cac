/*
 * Persists SCHeaderModel objects in a table whose only column is the key. Table SQL, binding and
 * reading all come from SCKeyOnlyDao, which calls back into newEntity, getKey and setKey here.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCHEADER_MODEL", which only DaoMaster uses. */
public class SCHeaderModelDao extends SCKeyOnlyDao<SCHeaderModel> {

    public static final String TABLENAME = "SCHEADER_MODEL";

    public static class Properties {
        /**
         * Index 0 with the primary-key flag matches the "_id" column that SCKeyOnlyDao creates.
         * Adding a property here alone would not add a column to the table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCHeaderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCHeaderModel newEntity() {
        return new SCHeaderModel();
    }

    @Override
    protected Long getKey(SCHeaderModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCHeaderModel entity, Long id) {
        entity.setId(id);
    }
}
