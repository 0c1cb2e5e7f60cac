/*
 * Maps SCAddMyFamilyModel to a table with one key column, passing the table name to SCKeyOnlyDao's
 * createTable and dropTable and supplying new entities and their keys.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCADD_MY_FAMILY_MODEL", which only DaoMaster uses. */
public class SCAddMyFamilyModelDao extends SCKeyOnlyDao<SCAddMyFamilyModel> {

    public static final String TABLENAME = "SCADD_MY_FAMILY_MODEL";

    public static class Properties {
        /**
         * Ordinal 0, the primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCAddMyFamilyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCAddMyFamilyModel newEntity() {
        return new SCAddMyFamilyModel();
    }

    @Override
    protected Long getKey(SCAddMyFamilyModel entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCAddMyFamilyModel entity, Long id) {
        entity.setId(id);
    }
}
