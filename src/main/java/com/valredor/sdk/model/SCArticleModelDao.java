/*
 * Maps SCArticleModel to table SCARTICLE_MODEL through SCKeyOnlyDao. Create and drop pass the
 * table name on, and the overrides make a blank entity and read or write its Long key.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCARTICLE_MODEL", which only DaoMaster uses. */
public class SCArticleModelDao extends SCKeyOnlyDao<SCArticleModel> {

    public static final String TABLENAME = "SCARTICLE_MODEL";

    public static class Properties {
        /**
         * The single property: ordinal 0, Long, primary key, column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCArticleModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCArticleModel newEntity() {
        return new SCArticleModel();
    }

    @Override
    protected Long getKey(SCArticleModel entity) {
        // Null for a null entity or for an unsaved one with no id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCArticleModel entity, Long id) {
        // Expects a non-null entity; only getKey tolerates null.
        entity.setId(id);
    }
}
