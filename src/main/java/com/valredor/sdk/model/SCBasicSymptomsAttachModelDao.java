/*
 * Maps SCBasicSymptomsAttachModel to table SCBASIC_SYMPTOMS_ATTACH_MODEL on SCKeyOnlyDao.
 * createTable and dropTable forward the table name, and the overrides produce an empty entity and
 * get or set its Long key.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCBASIC_SYMPTOMS_ATTACH_MODEL", which only DaoMaster uses. */
public class SCBasicSymptomsAttachModelDao extends SCKeyOnlyDao<SCBasicSymptomsAttachModel> {

    public static final String TABLENAME = "SCBASIC_SYMPTOMS_ATTACH_MODEL";

    public static class Properties {
        /**
         * The only declared property: ordinal 0, type Long, primary key, column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCBasicSymptomsAttachModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCBasicSymptomsAttachModel newEntity() {
        return new SCBasicSymptomsAttachModel();
    }

    @Override
    protected Long getKey(SCBasicSymptomsAttachModel entity) {
        // Null entity and unset id both yield null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCBasicSymptomsAttachModel entity, Long id) {
        // Has no null guard, so the caller must pass a non-null entity.
        entity.setId(id);
    }
}
