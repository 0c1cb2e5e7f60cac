/*
 * Key-only persistence for SCMeasureDataModel: the table has the single "_id" column, and
 * SCKeyOnlyDao turns entities into rows and back using the hooks defined here.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCMEASURE_DATA_MODEL", which only DaoMaster uses. */
public class SCMeasureDataModelDao extends SCKeyOnlyDao<SCMeasureDataModel> {

    /**
     * The createTable and dropTable wrappers both pass this name, so the two always target the
     * same table.
     */
    public static final String TABLENAME = "SCMEASURE_DATA_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCMeasureDataModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCMeasureDataModel newEntity() {
        return new SCMeasureDataModel();
    }

    /**
     * Both a missing entity and an entity without an id give null.
     */
    @Override
    protected Long getKey(SCMeasureDataModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCMeasureDataModel entity, Long id) {
        entity.setId(id);
    }
}
