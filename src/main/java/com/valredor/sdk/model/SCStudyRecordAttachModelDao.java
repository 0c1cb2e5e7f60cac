/*
 * Connects SCStudyRecordAttachModel to SCSTUDY_RECORD_ATTACH_MODEL via SCKeyOnlyDao. The static
 * createTable and dropTable hand TABLENAME to inherited helpers. newEntity, getKey and setKey give
 * the base class a blank entity and read and write access to its Long id.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCSTUDY_RECORD_ATTACH_MODEL", which only DaoMaster uses. */
public class SCStudyRecordAttachModelDao extends SCKeyOnlyDao<SCStudyRecordAttachModel> {

    public static final String TABLENAME = "SCSTUDY_RECORD_ATTACH_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCStudyRecordAttachModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCStudyRecordAttachModel newEntity() {
        return new SCStudyRecordAttachModel();
    }

    @Override
    protected Long getKey(SCStudyRecordAttachModel entity) {
        // Yields null for a null entity and for an entity whose id was never set.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCStudyRecordAttachModel entity, Long id) {
        entity.setId(id);
    }
}
