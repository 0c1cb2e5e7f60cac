/*
 * Ties SCChatExtMsgBodyModel to SCKeyOnlyDao. The static table methods pass TABLENAME to inherited
 * helpers, and the three overrides provide a way to create an instance and to get or set its Long
 * id.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCCHAT_EXT_MSG_BODY_MODEL", which only DaoMaster uses. */
public class SCChatExtMsgBodyModelDao extends SCKeyOnlyDao<SCChatExtMsgBodyModel> {

    public static final String TABLENAME = "SCCHAT_EXT_MSG_BODY_MODEL";

    public static class Properties {
        /**
         * Only property mapped for this entity: ordinal 0, Long, primary key, column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCChatExtMsgBodyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCChatExtMsgBodyModel newEntity() {
        return new SCChatExtMsgBodyModel();
    }

    @Override
    protected Long getKey(SCChatExtMsgBodyModel entity) {
        // Null-safe: returns null for a null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCChatExtMsgBodyModel entity, Long id) {
        entity.setId(id);
    }
}
