/*
 * Keeps SCMedicalRecordModel rows in a one-column table. The SQL and binding live in SCKeyOnlyDao,
 * and only the entity-specific factory and key access are here.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCMEDICAL_RECORD_MODEL", which only DaoMaster uses. */
public class SCMedicalRecordModelDao extends SCKeyOnlyDao<SCMedicalRecordModel> {

    public static final String TABLENAME = "SCMEDICAL_RECORD_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCMedicalRecordModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    /**
     * Lets the generic base class build this entity type, which it cannot construct from its type
     * parameter alone.
     */
    @Override
    protected SCMedicalRecordModel newEntity() {
        return new SCMedicalRecordModel();
    }

    /**
     * Returns null for a null entity and for one not yet inserted. In both cases slot 1 stays
     * unbound, so SQLite numbers the row.
     */
    @Override
    protected Long getKey(SCMedicalRecordModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCMedicalRecordModel entity, Long id) {
        entity.setId(id);
    }
}
