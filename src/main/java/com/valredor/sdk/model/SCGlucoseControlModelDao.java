/*
 * Maps SCGlucoseControlModel rows to a one-column table. It hands the table name to the shared
 * helpers of SCKeyOnlyDao and supplies the entity factory and key accessors that the base class
 * calls back.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCGLUCOSE_CONTROL_MODEL", which only DaoMaster uses. */
public class SCGlucoseControlModelDao extends SCKeyOnlyDao<SCGlucoseControlModel> {

    public static final String TABLENAME = "SCGLUCOSE_CONTROL_MODEL";

    public static class Properties {
        /**
         * Column index 0 is the primary key "_id". It must stay the table's only column, because
         * the base class binds and reads nothing else.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCGlucoseControlModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCGlucoseControlModel newEntity() {
        return new SCGlucoseControlModel();
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    protected Long getKey(SCGlucoseControlModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCGlucoseControlModel entity, Long id) {
        entity.setId(id);
    }
}
