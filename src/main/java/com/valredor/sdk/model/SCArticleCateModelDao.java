/*
 * Binds SCArticleCateModel to table SCARTICLE_CATE_MODEL via SCKeyOnlyDao. The static helpers
 * forward the table name, and the overrides create an empty entity and expose its Long key for
 * reading and writing.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCARTICLE_CATE_MODEL", which only DaoMaster uses. */
public class SCArticleCateModelDao extends SCKeyOnlyDao<SCArticleCateModel> {

    public static final String TABLENAME = "SCARTICLE_CATE_MODEL";

    public static class Properties {
        /**
         * One property only: ordinal 0, Long, primary key, column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCArticleCateModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCArticleCateModel newEntity() {
        return new SCArticleCateModel();
    }

    @Override
    protected Long getKey(SCArticleCateModel entity) {
        // A null entity and an unset id both give null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCArticleCateModel entity, Long id) {
        // Dereferences entity without a check, so it must be non-null.
        entity.setId(id);
    }
}
