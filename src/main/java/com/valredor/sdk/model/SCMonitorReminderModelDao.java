/*
 * Persists SCMonitorReminderModel through SCKeyOnlyDao. The base class creates a table with only
 * the key column and converts between rows and entities using this class's factory and key
 * methods.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCMONITOR_REMINDER_MODEL", which only DaoMaster uses. */
public class SCMonitorReminderModelDao extends SCKeyOnlyDao<SCMonitorReminderModel> {

    public static final String TABLENAME = "SCMONITOR_REMINDER_MODEL";

    public static class Properties {
        /**
         * The table's only column. It is a Long so that a missing key can stay null until SQLite
         * assigns one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCMonitorReminderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCMonitorReminderModel newEntity() {
        return new SCMonitorReminderModel();
    }

    /**
     * Handles a null entity by returning null.
     */
    @Override
    protected Long getKey(SCMonitorReminderModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCMonitorReminderModel entity, Long id) {
        entity.setId(id);
    }
}
