/*
 * Gives SCMedicalSchemeDetailModel key-only storage. SCKeyOnlyDao creates and drops the table
 * under TABLENAME and moves the key between entity and row through the overrides here.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCMEDICAL_SCHEME_DETAIL_MODEL", which only DaoMaster uses. */
public class SCMedicalSchemeDetailModelDao extends SCKeyOnlyDao<SCMedicalSchemeDetailModel> {

    public static final String TABLENAME = "SCMEDICAL_SCHEME_DETAIL_MODEL";

    public static class Properties {
        /**
         * The "_id" column name must match the one SCKeyOnlyDao writes into its CREATE TABLE
         * statement.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCMedicalSchemeDetailModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Pass true when the table may already exist.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCMedicalSchemeDetailModel newEntity() {
        return new SCMedicalSchemeDetailModel();
    }

    @Override
    protected Long getKey(SCMedicalSchemeDetailModel entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * There is no null check, so passing a null entity throws NullPointerException.
     */
    @Override
    protected void setKey(SCMedicalSchemeDetailModel entity, Long id) {
        entity.setId(id);
    }
}
