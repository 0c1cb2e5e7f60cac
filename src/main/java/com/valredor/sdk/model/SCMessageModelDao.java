/*
 * Keeps only the key of SCMessageModel in its table. Finish time, title and message content are
 * neither written nor read here, so a loaded message has only its id set.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCMESSAGE_MODEL", which only DaoMaster uses. */
public class SCMessageModelDao extends SCKeyOnlyDao<SCMessageModel> {

    public static final String TABLENAME = "SCMESSAGE_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCMessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCMessageModel newEntity() {
        return new SCMessageModel();
    }

    @Override
    protected Long getKey(SCMessageModel entity) {
        // A null entity gives a null key. A non-null entity with no id also gives null, which
        // leaves SQLite to number the row on insert.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCMessageModel entity, Long id) {
        entity.setId(id);
    }
}
