/*
 * Ties SCAppointmentModel to table SCAPPOINTMENT_MODEL through SCKeyOnlyDao. It passes the table
 * name to create and drop, and overrides the base hooks to make an entity and get or set the Long
 * key.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCAPPOINTMENT_MODEL", which only DaoMaster uses. */
public class SCAppointmentModelDao extends SCKeyOnlyDao<SCAppointmentModel> {

    public static final String TABLENAME = "SCAPPOINTMENT_MODEL";

    public static class Properties {
        /**
         * Only the id is declared; the model's other fields, which have no setters, are not
         * mapped.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCAppointmentModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCAppointmentModel newEntity() {
        return new SCAppointmentModel();
    }

    @Override
    protected Long getKey(SCAppointmentModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCAppointmentModel entity, Long id) {
        // Requires a non-null entity; getKey is the one that tolerates null.
        entity.setId(id);
    }
}
