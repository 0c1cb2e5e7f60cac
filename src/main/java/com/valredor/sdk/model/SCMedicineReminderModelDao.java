/*
 * Stores SCMedicineReminderModel objects as bare keys in their own table. SCKeyOnlyDao supplies
 * all SQL and row conversion and calls back into this class for the entity type.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCMEDICINE_REMINDER_MODEL", which only DaoMaster uses. */
public class SCMedicineReminderModelDao extends SCKeyOnlyDao<SCMedicineReminderModel> {

    /**
     * Both schema wrappers pass this name to the shared helpers, which quote it in the generated
     * SQL.
     */
    public static final String TABLENAME = "SCMEDICINE_REMINDER_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCMedicineReminderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCMedicineReminderModel newEntity() {
        return new SCMedicineReminderModel();
    }

    @Override
    protected Long getKey(SCMedicineReminderModel entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * The base class calls this to put a loaded or newly assigned row id into the entity.
     */
    @Override
    protected void setKey(SCMedicineReminderModel entity, Long id) {
        entity.setId(id);
    }
}
