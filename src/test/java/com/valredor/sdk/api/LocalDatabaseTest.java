package com.valredor.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.DaoMaster;
import com.valredor.sdk.model.DaoSession;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBMIModelDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import de.greenrobot.dao.AbstractDao;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<String>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    private static long count(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM \"" + table + "\"", null);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }

    @Test
    public void newDatabaseHasEveryRegisteredTable() {
        DaoSession session = SCDBHelper.getmInstance(context).getmDaoSession();
        Set<String> tables = tables(session.getDatabase());
        assertEquals(62, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
        }
    }

    @Test
    public void upgradeDropsOldRowsAndRecreatesEveryTable() {
        SQLiteDatabase old = new DaoMaster.DevOpenHelper(context, "old.db", null).getWritableDatabase();
        old.execSQL("DROP TABLE " + SCBMIModelDao.TABLENAME);
        old.execSQL("CREATE TABLE " + SCBMIModelDao.TABLENAME + " (_id INTEGER PRIMARY KEY, WEIGHT TEXT)");
        old.execSQL("INSERT INTO " + SCBMIModelDao.TABLENAME + " (WEIGHT) VALUES ('70.5')");
        old.execSQL("DROP TABLE SCDRUG_MODEL");
        old.setVersion(3);
        old.close();

        SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, "old.db", null).getWritableDatabase();
        assertEquals(4, db.getVersion());
        assertEquals(0, count(db, SCBMIModelDao.TABLENAME));
        DaoSession session = new DaoMaster(db).newSession();
        Set<String> tables = tables(db);
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
        }
        SCBMIModel bmi = new SCBMIModel();
        bmi.setUploadStatus(0);
        session.getSCBMIModelDao().insert(bmi);
        assertEquals(1, session.getSCBMIModelDao().queryBuilder().where(SCBMIModelDao.Properties.UploadStatus.eq(0)).count());
    }
}
