/*
 * Implements every storage hook of AbstractDao for entities that persist nothing but a Long key,
 * so subclasses only supply object creation and key get/set. Writing binds the key to slot 1.
 * Reading builds an object with newEntity and fills its key through readKey and setKey. Inserting
 * writes the new row id back through setKey.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The common part of the DAOs whose table holds only the key column "_id": DaoMaster creates, drops
 * and registers them, and no code reads or writes their rows' other fields.
 */
abstract class SCKeyOnlyDao<T> extends AbstractDao<T, Long> {

    SCKeyOnlyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    static void createTable(SQLiteDatabase db, boolean ifNotExists, String tableName) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // For example, tableName SCHEADER_MODEL with ifNotExists true runs CREATE TABLE IF NOT
        // EXISTS "SCHEADER_MODEL" ("_id" INTEGER PRIMARY KEY );
        db.execSQL("CREATE TABLE " + constraint + "\"" + tableName + "\" (\"_id\" INTEGER PRIMARY KEY );");
    }

    static void dropTable(SQLiteDatabase db, boolean ifExists, String tableName) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tableName + "\"");
    }

    protected abstract T newEntity();

    protected abstract void setKey(T entity, Long id);

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        stmt.clearBindings();
        // getKey comes from the subclass. A null key leaves slot 1 unbound, so SQLite assigns the
        // row id on insert.
        Long id = getKey(entity);
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        // Going through readKey keeps the NULL-to-null handling for the key in one place.
        setKey(entity, readKey(cursor, offset));
    }

    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        setKey(entity, rowId);
        return rowId;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
