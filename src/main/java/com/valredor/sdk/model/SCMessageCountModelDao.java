/*
 * Key-only DAO for SCMessageCountModel: the table has just "_id", and the shared base class
 * handles SQL, statement binding and cursor reading through the hooks here.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCMESSAGE_COUNT_MODEL", which only DaoMaster uses. */
public class SCMessageCountModelDao extends SCKeyOnlyDao<SCMessageCountModel> {

    public static final String TABLENAME = "SCMESSAGE_COUNT_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCMessageCountModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    /**
     * ifExists true adds IF EXISTS, so dropping a table that is absent does not throw.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    /**
     * Called for each row read, before the key is set through setKey.
     */
    @Override
    protected SCMessageCountModel newEntity() {
        return new SCMessageCountModel();
    }

    @Override
    protected Long getKey(SCMessageCountModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCMessageCountModel entity, Long id) {
        entity.setId(id);
    }
}
