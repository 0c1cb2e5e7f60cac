/*
 * Adapts SCFeedBackModel to SCKeyOnlyDao. createTable and dropTable forward TABLENAME to inherited
 * static helpers, and newEntity, getKey and setKey build entities and handle their Long id.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCFEED_BACK_MODEL", which only DaoMaster uses. */
public class SCFeedBackModelDao extends SCKeyOnlyDao<SCFeedBackModel> {

    public static final String TABLENAME = "SCFEED_BACK_MODEL";

    public static class Properties {
        /**
         * Maps field id, ordinal 0 and type Long, to primary-key column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCFeedBackModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCFeedBackModel newEntity() {
        return new SCFeedBackModel();
    }

    @Override
    protected Long getKey(SCFeedBackModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCFeedBackModel entity, Long id) {
        // Dereferences entity without a check, so a null entity throws NullPointerException.
        entity.setId(id);
    }
}
