/*
 * Persistence for SCMedicalEffectModel limited to its Long key. Table creation, dropping and row
 * mapping come from SCKeyOnlyDao, and this class names the table and the entity.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCMEDICAL_EFFECT_MODEL", which only DaoMaster uses. */
public class SCMedicalEffectModelDao extends SCKeyOnlyDao<SCMedicalEffectModel> {

    public static final String TABLENAME = "SCMEDICAL_EFFECT_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCMedicalEffectModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * For example, ifNotExists false on a database that already has SCMEDICAL_EFFECT_MODEL makes
     * execSQL throw.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCMedicalEffectModel newEntity() {
        return new SCMedicalEffectModel();
    }

    @Override
    protected Long getKey(SCMedicalEffectModel entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * After an insert the base class passes the SQLite row id here, so the entity then holds its
     * stored key.
     */
    @Override
    protected void setKey(SCMedicalEffectModel entity, Long id) {
        entity.setId(id);
    }
}
