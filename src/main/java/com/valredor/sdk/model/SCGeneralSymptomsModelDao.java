/*
 * Plugs SCGeneralSymptomsModel into SCKeyOnlyDao. This subclass names the table and forwards
 * create and drop to inherited helpers. It also supplies the instance factory and the Long id
 * accessors.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCGENERAL_SYMPTOMS_MODEL", which only DaoMaster uses. */
public class SCGeneralSymptomsModelDao extends SCKeyOnlyDao<SCGeneralSymptomsModel> {

    public static final String TABLENAME = "SCGENERAL_SYMPTOMS_MODEL";

    public static class Properties {
        /**
         * Only mapped property: ordinal 0, Long, primary key, column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCGeneralSymptomsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCGeneralSymptomsModel newEntity() {
        return new SCGeneralSymptomsModel();
    }

    @Override
    protected Long getKey(SCGeneralSymptomsModel entity) {
        // A null entity or an unset id both give a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCGeneralSymptomsModel entity, Long id) {
        // Throws NullPointerException on a null entity.
        entity.setId(id);
    }
}
