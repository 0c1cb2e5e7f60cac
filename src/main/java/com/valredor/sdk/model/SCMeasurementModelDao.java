/*
 * Maps SCMeasurementModel to a table holding nothing but its key. SCKeyOnlyDao generates the
 * schema SQL and binds or reads the key through the callbacks this class implements.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCMEASUREMENT_MODEL", which only DaoMaster uses. */
public class SCMeasurementModelDao extends SCKeyOnlyDao<SCMeasurementModel> {

    public static final String TABLENAME = "SCMEASUREMENT_MODEL";

    public static class Properties {
        /**
         * Ordinal 0, the Long type and the primary-key flag must agree with the INTEGER PRIMARY
         * KEY column the base class creates.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCMeasurementModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    /**
     * Makes a fresh object for each loaded row; only its id is filled in afterwards.
     */
    @Override
    protected SCMeasurementModel newEntity() {
        return new SCMeasurementModel();
    }

    @Override
    protected Long getKey(SCMeasurementModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCMeasurementModel entity, Long id) {
        entity.setId(id);
    }
}
