/*
 * Maps SCCompanyModel for SCKeyOnlyDao with the id as the only declared property; the string
 * fields have no entry in Properties. Static create and drop calls forward TABLENAME to inherited
 * helpers.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCCOMPANY_MODEL", which only DaoMaster uses. */
public class SCCompanyModelDao extends SCKeyOnlyDao<SCCompanyModel> {

    public static final String TABLENAME = "SCCOMPANY_MODEL";

    public static class Properties {
        /**
         * Sole descriptor: ordinal 0, Long, primary key, column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCCompanyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCCompanyModel newEntity() {
        return new SCCompanyModel();
    }

    @Override
    protected Long getKey(SCCompanyModel entity) {
        // A null entity maps to a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCCompanyModel entity, Long id) {
        // entity must be non-null; only the id is written.
        entity.setId(id);
    }
}
