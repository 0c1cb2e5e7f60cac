/*
 * Maps SCTelePhoneModel to SCTELE_PHONE_MODEL through SCKeyOnlyDao. The static createTable and
 * dropTable forward TABLENAME to inherited helpers. The overrides let the base class build an
 * empty entity and read or write only its Long id, leaving every other field of the model
 * untouched.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCTELE_PHONE_MODEL", which only DaoMaster uses. */
public class SCTelePhoneModelDao extends SCKeyOnlyDao<SCTelePhoneModel> {

    public static final String TABLENAME = "SCTELE_PHONE_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCTelePhoneModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCTelePhoneModel newEntity() {
        return new SCTelePhoneModel();
    }

    @Override
    protected Long getKey(SCTelePhoneModel entity) {
        // Null for a null entity and for one whose id is unset.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCTelePhoneModel entity, Long id) {
        entity.setId(id);
    }
}
