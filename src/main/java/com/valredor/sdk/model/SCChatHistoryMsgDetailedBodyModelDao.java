/*
 * Pairs SCChatHistoryMsgDetailedBodyModel with SCKeyOnlyDao. This class names the table and
 * forwards createTable and dropTable to inherited helpers. It also supplies the entity factory and
 * the Long id accessors.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCCHAT_HISTORY_MSG_DETAILED_BODY_MODEL", which only DaoMaster uses. */
public class SCChatHistoryMsgDetailedBodyModelDao extends SCKeyOnlyDao<SCChatHistoryMsgDetailedBodyModel> {

    public static final String TABLENAME = "SCCHAT_HISTORY_MSG_DETAILED_BODY_MODEL";

    public static class Properties {
        /**
         * Single mapped property: index 0, Long, primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCChatHistoryMsgDetailedBodyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Both the flag and TABLENAME go unchanged to the inherited static helper.
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SCChatHistoryMsgDetailedBodyModel newEntity() {
        return new SCChatHistoryMsgDetailedBodyModel();
    }

    @Override
    protected Long getKey(SCChatHistoryMsgDetailedBodyModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected void setKey(SCChatHistoryMsgDetailedBodyModel entity, Long id) {
        // entity is dereferenced directly, so it must be non-null here; a null id is accepted.
        entity.setId(id);
    }
}
