/*
 * Checks the greenDAO schema behind SCDBHelper, the upgrade done by DaoMaster.DevOpenHelper, and
 * the queries in SCHealthDataLocal on a Robolectric SQLite database. Two helpers read table names
 * from sqlite_master and count rows, so the schema checks compare every DAO's table against what
 * actually exists. The query tests insert rows through the DAOs and read them back by user and
 * time range.
 */
package com.valredor.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.DaoMaster;
import com.valredor.sdk.model.DaoSession;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBMIModelDao;
import com.valredor.sdk.model.SCDrugModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCUserDoseDetailModel;
import com.valredor.sdk.model.SCUserDoseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.dao.AbstractDao;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Lists table names from sqlite_master, closing the cursor before returning.
     */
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
        // The name is quoted so that it is used as given. COUNT(*) always yields one row, so
        // moveToFirst needs no check.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM \"" + table + "\"", null);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }

    @Test
    public void newDatabaseHasEveryRegisteredTable() {
        // Opening the helper's session creates the schema; 62 DAOs are registered and each must
        // have its table.
        DaoSession session = SCDBHelper.getmInstance(context).getmDaoSession();
        Set<String> tables = tables(session.getDatabase());
        assertEquals(62, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
        }
    }

    @Test
    public void upgradeDropsOldRowsAndRecreatesEveryTable() {
        // Creates old.db at the current schema, then reshapes it. The BMI table is rebuilt with
        // only an id and a weight column and one row, the drug table is dropped, and the version
        // is set to 3.
        SQLiteDatabase old = new DaoMaster.DevOpenHelper(context, "old.db", null).getWritableDatabase();
        old.execSQL("DROP TABLE " + SCBMIModelDao.TABLENAME);
        old.execSQL("CREATE TABLE " + SCBMIModelDao.TABLENAME + " (_id INTEGER PRIMARY KEY, WEIGHT TEXT)");
        old.execSQL("INSERT INTO " + SCBMIModelDao.TABLENAME + " (WEIGHT) VALUES ('70.5')");
        old.execSQL("DROP TABLE SCDRUG_MODEL");
        old.setVersion(3);
        old.close();

        // Reopening triggers the upgrade to version 4: the old BMI row is gone and every table
        // exists again. An insert and query on the UploadStatus column then work, although the
        // hand-made table lacked that column.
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

    @Test
    public void rangeQueriesGiveOneUsersRowsOldestFirst() {
        DaoSession session = SCDBHelper.getmInstance(context).getmDaoSession();
        // Five rows per type: two of u1 inside the window, one of another user inside it, and one
        // of u1 on each side of it.
        String[][] rows = {{"u1", "2024-03-02 08:00:00"}, {"u1", "2024-03-01 07:30:00"}, {"u2", "2024-03-01 09:00:00"},
                {"u1", "2024-02-28 23:59:59"}, {"u1", "2024-03-03 00:00:00"}};
        for (String[] r : rows) {
            SCGlucoseModel g = new SCGlucoseModel();
            g.setUserId(r[0]);
            g.setMeasureTime(r[1]);
            session.getSCGlucoseModelDao().insert(g);
            SCBMIModel b = new SCBMIModel();
            b.setUserId(r[0]);
            b.setMeasureTime(r[1]);
            session.getSCBMIModelDao().insert(b);
            SCPressureModel p = new SCPressureModel();
            p.setUserId(r[0]);
            p.setMeasureTime(r[1]);
            session.getSCPressureModelDao().insert(p);
        }
        SCHealthDataLocal local = new SCHealthDataLocal(context);
        String start = "2024-03-01 00:00:00";
        String end = "2024-03-02 23:59:59";
        // Each query returns only u1's rows in the window, oldest first, although the earlier one
        // was inserted second.
        List<SCGlucoseModel> bg = local.getBGData(start, end, "u1");
        List<SCBMIModel> bmi = local.getBMIData(start, end, "u1");
        List<SCPressureModel> bp = local.getBPData(start, end, "u1");
        assertEquals(2, bg.size());
        assertEquals("2024-03-01 07:30:00", bg.get(0).getMeasureTime());
        assertEquals("2024-03-02 08:00:00", bg.get(1).getMeasureTime());
        assertEquals(2, bmi.size());
        assertEquals("2024-03-01 07:30:00", bmi.get(0).getMeasureTime());
        assertEquals(2, bp.size());
        assertEquals("2024-03-02 08:00:00", bp.get(1).getMeasureTime());
    }

    @Test
    public void dosesComeNewestFirstWithTheirDetailsAndDrugs() {
        DaoSession session = SCDBHelper.getmInstance(context).getmDaoSession();
        // Of the four doses, d1 and d2 are u1's inside the window; d3 belongs to u2 and d4 falls
        // after the end.
        String[][] doses = {{"d1", "u1", "2024-03-01 08:00:00"}, {"d2", "u1", "2024-03-02 08:00:00"},
                {"d3", "u2", "2024-03-02 09:00:00"}, {"d4", "u1", "2024-04-01 08:00:00"}};
        for (String[] d : doses) {
            SCUserDoseModel dose = new SCUserDoseModel();
            dose.setDoseId(d[0]);
            dose.setUserId(d[1]);
            dose.setDoseTime(d[2]);
            session.getSCUserDoseModelDao().insert(dose);
        }
        // Detail m9 has no drug row, so its getDrugModel is null and the detail is still kept.
        String[][] details = {{"d1", "m1"}, {"d2", "m1"}, {"d2", "m2"}, {"d2", "m9"}};
        for (String[] d : details) {
            SCUserDoseDetailModel detail = new SCUserDoseDetailModel();
            detail.setDoseId(d[0]);
            detail.setDrugId(d[1]);
            session.getSCUserDoseDetailModelDao().insert(detail);
        }
        for (String id : new String[]{"m1", "m2"}) {
            SCDrugModel drug = new SCDrugModel();
            drug.setDrugId(id);
            session.getSCDrugModelDao().insert(drug);
        }
        SCHealthDataLocal local = new SCHealthDataLocal(context);
        List<SCUserDoseModel> list = local.getUserDoses("2024-03-01 00:00:00", "2024-03-31 23:59:59", "u1");

        // Newest first: d2 comes before d1, and d2's three details come in the order they were
        // inserted.
        assertEquals(2, list.size());
        assertEquals("d2", list.get(0).getDoseId());
        assertEquals("d1", list.get(1).getDoseId());
        List<SCUserDoseDetailModel> d2 = list.get(0).getDrugList();
        assertEquals(3, d2.size());
        assertEquals("m1", d2.get(0).getDrugModel().getDrugId());
        assertEquals("m2", d2.get(1).getDrugModel().getDrugId());
        assertNull(d2.get(2).getDrugModel());
        assertEquals(1, list.get(1).getDrugList().size());
        assertEquals("m1", list.get(1).getDrugList().get(0).getDrugModel().getDrugId());

        // An empty start time or a null user id returns null instead of a list.
        assertNull(local.getUserDoses("", "2024-03-31 23:59:59", "u1"));
        assertNull(local.getUserDoses("2024-03-01 00:00:00", "2024-03-31 23:59:59", null));
    }
}
