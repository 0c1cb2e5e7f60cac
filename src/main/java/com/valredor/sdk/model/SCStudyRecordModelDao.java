/*
 * Maps SCStudyRecordModel to SCSTUDY_RECORD_MODEL through SCKeyOnlyDao. Table creation and removal
 * forward TABLENAME to inherited three-argument helpers. The overrides supply an empty entity and
 * the accessors for its Long id key.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCSTUDY_RECORD_MODEL", which only DaoMaster uses. */
public class SCStudyRecordModelDao extends SCKeyOnlyDao<SCStudyRecordModel> {

    public static final String TABLENAME = "SCSTUDY_RECORD_MODEL";

    public static class Properties {
        /**
         * Sole property: ordinal 0, a Long primary key stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCStudyRecordModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCStudyRecordModel newEntity() {
        return new SCStudyRecordModel();
    }

    @Override
    protected Long getKey(SCStudyRecordModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCStudyRecordModel entity, Long id) {
        // The entity must be non-null, since setId is called on it directly.
        entity.setId(id);
    }
}
