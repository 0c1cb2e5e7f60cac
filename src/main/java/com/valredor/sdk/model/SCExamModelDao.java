/*
 * Pairs SCExamModel with SCKeyOnlyDao. It supplies the table name for the inherited create and
 * drop helpers, plus the entity factory and the key accessors.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCEXAM_MODEL", which only DaoMaster uses. */
public class SCExamModelDao extends SCKeyOnlyDao<SCExamModel> {

    public static final String TABLENAME = "SCEXAM_MODEL";

    public static class Properties {
        /**
         * Only declared property: ordinal 0, Long, primary key, column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCExamModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists and TABLENAME pass unchanged to the inherited helper.
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCExamModel newEntity() {
        return new SCExamModel();
    }

    @Override
    protected Long getKey(SCExamModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCExamModel entity, Long id) {
        // No null guard on entity, unlike getKey.
        entity.setId(id);
    }
}
