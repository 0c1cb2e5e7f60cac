/*
 * Builds and removes the SQLite schema for the model entities and hands out greenDAO sessions over
 * it. createAllTables and dropAllTables call each entity DAO's static createTable or dropTable.
 * OpenHelper runs createAllTables when SQLiteOpenHelper finds a new database, and DevOpenHelper
 * answers a version rise by dropping every table and building them again. The constructor
 * registers each DAO class with AbstractDaoMaster, which keeps their configurations in
 * daoConfigMap, and newSession passes that map and the open database to a new DaoSession. The
 * usual order is to open a database through one of the helpers, wrap it in a DaoMaster, then ask
 * for sessions.
 */
package com.valredor.sdk.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * A DAO used through a session must be registered in the constructor below; a DAO whose table
 * exists but which is not registered has no configuration in daoConfigMap for a session to build
 * from.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The version OpenHelper gives SQLiteOpenHelper and the constructor below gives
     * AbstractDaoMaster; raising it makes SQLiteOpenHelper run onUpgrade on an existing database.
     */
    public static final int SCHEMA_VERSION = 4;

    /**
     * Creates one table per entity by delegating to each DAO's createTable, in list order. An
     * entity added to the schema needs a line here, in dropAllTables and in the constructor,
     * because the three lists are kept by hand and in different orders. The flag is passed through
     * unchanged; onCreate passes false.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        SCStaffModelDao.createTable(db, ifNotExists);
        SCUserModelDao.createTable(db, ifNotExists);
        SCCareUserModelDao.createTable(db, ifNotExists);
        SCCompanyModelDao.createTable(db, ifNotExists);
        SCBasicSymptomsModelDao.createTable(db, ifNotExists);
        SCBasicSymptomsAttachModelDao.createTable(db, ifNotExists);
        SCBasicAttachModelDao.createTable(db, ifNotExists);
        SCMedicalRecordModelDao.createTable(db, ifNotExists);
        SCGlucoseModelDao.createTable(db, ifNotExists);
        SCTelePhoneModelDao.createTable(db, ifNotExists);
        SCCheckClassNameModelDao.createTable(db, ifNotExists);
        SCCheckProjectNameModelDao.createTable(db, ifNotExists);
        SCCheckSecondModelDao.createTable(db, ifNotExists);
        SCMeasurementModelDao.createTable(db, ifNotExists);
        SCMedicalEffectModelDao.createTable(db, ifNotExists);
        SCMedicalSchemeModelDao.createTable(db, ifNotExists);
        SCMedicalSchemeDetailModelDao.createTable(db, ifNotExists);
        SCPressureModelDao.createTable(db, ifNotExists);
        SCUserDoseModelDao.createTable(db, ifNotExists);
        SCUserDoseDetailModelDao.createTable(db, ifNotExists);
        SCBMIModelDao.createTable(db, ifNotExists);
        SCTargetModelDao.createTable(db, ifNotExists);
        SCTargetValueModelDao.createTable(db, ifNotExists);
        SCUnitModelDao.createTable(db, ifNotExists);
        SCExtensionModelDao.createTable(db, ifNotExists);
        SCEaseModelDao.createTable(db, ifNotExists);
        SCDrugModelDao.createTable(db, ifNotExists);
        SCHeaderModelDao.createTable(db, ifNotExists);
        SCMedicineReminderModelDao.createTable(db, ifNotExists);
        SCStudyRecordModelDao.createTable(db, ifNotExists);
        SCStudyRecordAttachModelDao.createTable(db, ifNotExists);
        SCMonitorReminderModelDao.createTable(db, ifNotExists);
        SCArticleCateModelDao.createTable(db, ifNotExists);
        SCPlatformModelDao.createTable(db, ifNotExists);
        SCArticleModelDao.createTable(db, ifNotExists);
        SCServiceModelDao.createTable(db, ifNotExists);
        SCExamModelDao.createTable(db, ifNotExists);
        SCGeneralSymptomsModelDao.createTable(db, ifNotExists);
        SCAppointmentModelDao.createTable(db, ifNotExists);
        SCMessageModelDao.createTable(db, ifNotExists);
        SCMessageCountModelDao.createTable(db, ifNotExists);
        SCFeedBackModelDao.createTable(db, ifNotExists);
        SCMonitorSchemeModelDao.createTable(db, ifNotExists);
        SCGlucoseControlModelDao.createTable(db, ifNotExists);
        SCAdvertisementModelDao.createTable(db, ifNotExists);
        SCPurchseServiceModelDao.createTable(db, ifNotExists);
        SCBoundDeviceModelDao.createTable(db, ifNotExists);
        SCMeasureDataModelDao.createTable(db, ifNotExists);
        SCMeasureDataDetailModelDao.createTable(db, ifNotExists);
        SCDeviceModelDao.createTable(db, ifNotExists);
        SCDeviceDetailModelDao.createTable(db, ifNotExists);
        SCStaffServiceModelDao.createTable(db, ifNotExists);
        SCChatHistoryModelDao.createTable(db, ifNotExists);
        SCChatHistoryMsgBodyModelDao.createTable(db, ifNotExists);
        SCChatHistoryMsgDetailedBodyModelDao.createTable(db, ifNotExists);
        SCUpdateModelDao.createTable(db, ifNotExists);
        SCChatExtMsgBodyModelDao.createTable(db, ifNotExists);
        SCServicePackageModelDao.createTable(db, ifNotExists);
        SCGlucoseHistoryModelDao.createTable(db, ifNotExists);
        SCGlucoseHistoryDetailsModelDao.createTable(db, ifNotExists);
        SCAddMyFamilyModelDao.createTable(db, ifNotExists);
        SCBindDeviceModelDao.createTable(db, ifNotExists);
    }

    /**
     * Drops each entity table through its DAO. With ifExists true a missing table is skipped, so
     * the method can run on a database where only some of the tables were ever created, as
     * onUpgrade needs. Every row in every listed table is lost.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        SCStaffModelDao.dropTable(db, ifExists);
        SCUserModelDao.dropTable(db, ifExists);
        SCCareUserModelDao.dropTable(db, ifExists);
        SCCheckSecondModelDao.dropTable(db, ifExists);
        SCCheckClassNameModelDao.dropTable(db, ifExists);
        SCCheckProjectNameModelDao.dropTable(db, ifExists);
        SCCompanyModelDao.dropTable(db, ifExists);
        SCBasicSymptomsModelDao.dropTable(db, ifExists);
        SCBasicSymptomsAttachModelDao.dropTable(db, ifExists);
        SCBasicAttachModelDao.dropTable(db, ifExists);
        SCMedicalRecordModelDao.dropTable(db, ifExists);
        SCGlucoseModelDao.dropTable(db, ifExists);
        SCMeasurementModelDao.dropTable(db, ifExists);
        SCTelePhoneModelDao.dropTable(db, ifExists);
        SCMedicalEffectModelDao.dropTable(db, ifExists);
        SCMedicalSchemeModelDao.dropTable(db, ifExists);
        SCMedicalSchemeDetailModelDao.dropTable(db, ifExists);
        SCPressureModelDao.dropTable(db, ifExists);
        SCUserDoseModelDao.dropTable(db, ifExists);
        SCUserDoseDetailModelDao.dropTable(db, ifExists);
        SCBMIModelDao.dropTable(db, ifExists);
        SCTargetModelDao.dropTable(db, ifExists);
        SCTargetValueModelDao.dropTable(db, ifExists);
        SCUnitModelDao.dropTable(db, ifExists);
        SCExtensionModelDao.dropTable(db, ifExists);
        SCEaseModelDao.dropTable(db, ifExists);
        SCDrugModelDao.dropTable(db, ifExists);
        SCHeaderModelDao.dropTable(db, ifExists);
        SCMedicineReminderModelDao.dropTable(db, ifExists);
        SCStudyRecordModelDao.dropTable(db, ifExists);
        SCStudyRecordAttachModelDao.dropTable(db, ifExists);
        SCMonitorReminderModelDao.dropTable(db, ifExists);
        SCArticleCateModelDao.dropTable(db, ifExists);
        SCArticleModelDao.dropTable(db, ifExists);
        SCServiceModelDao.dropTable(db, ifExists);
        SCExamModelDao.dropTable(db, ifExists);
        SCGeneralSymptomsModelDao.dropTable(db, ifExists);
        SCAppointmentModelDao.dropTable(db, ifExists);
        SCMessageModelDao.dropTable(db, ifExists);
        SCMessageCountModelDao.dropTable(db, ifExists);
        SCFeedBackModelDao.dropTable(db, ifExists);
        SCMonitorSchemeModelDao.dropTable(db, ifExists);
        SCGlucoseControlModelDao.dropTable(db, ifExists);
        SCAdvertisementModelDao.dropTable(db, ifExists);
        SCPurchseServiceModelDao.dropTable(db, ifExists);
        SCBoundDeviceModelDao.dropTable(db, ifExists);
        SCMeasureDataModelDao.dropTable(db, ifExists);
        SCMeasureDataDetailModelDao.dropTable(db, ifExists);
        SCDeviceModelDao.dropTable(db, ifExists);
        SCDeviceDetailModelDao.dropTable(db, ifExists);
        SCStaffServiceModelDao.dropTable(db, ifExists);
        SCPlatformModelDao.dropTable(db, ifExists);
        SCChatHistoryModelDao.dropTable(db, ifExists);
        SCChatHistoryMsgBodyModelDao.dropTable(db, ifExists);
        SCChatHistoryMsgDetailedBodyModelDao.dropTable(db, ifExists);
        SCUpdateModelDao.dropTable(db, ifExists);
        SCChatExtMsgBodyModelDao.dropTable(db, ifExists);
        SCServicePackageModelDao.dropTable(db, ifExists);
        SCGlucoseHistoryModelDao.dropTable(db, ifExists);
        SCGlucoseHistoryDetailsModelDao.dropTable(db, ifExists);
        SCAddMyFamilyModelDao.dropTable(db, ifExists);
        SCBindDeviceModelDao.dropTable(db, ifExists);
    }

    /**
     * Upgrades by rebuilding from empty, so no stored row outlives a version change. For example,
     * a database stored at version 3 and opened with SCHEMA_VERSION 4 comes back with every table
     * empty.
     */
    public static class DevOpenHelper extends DaoMaster.OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * SQLiteOpenHelper calls this when the stored version is below SCHEMA_VERSION. Dropping
         * with ifExists true has to come before onCreate, because onCreate passes ifNotExists
         * false and expects no tables to be left.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Base helper that fixes the database version and creates the schema on first open. It leaves
     * SQLiteOpenHelper's abstract onUpgrade unimplemented, so each concrete helper, such as
     * DevOpenHelper, must decide how a version rise is handled.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // This version number is what SQLiteOpenHelper compares with the
            // stored database version to decide between onCreate and onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * SQLiteOpenHelper runs this only when it finds no stored version, as with a new database
         * file, so passing false for ifNotExists assumes that no tables exist yet. The log line
         * records which schema version the tables were built for.
         */
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            DaoMaster.createAllTables(db, false);
        }
    }

    /**
     * Binds to a database that is already open and records SCHEMA_VERSION in AbstractDaoMaster. It
     * does not create tables, so the database should come from an OpenHelper subclass or have had
     * createAllTables run on it. Each registerDaoClass call adds that DAO's configuration to
     * daoConfigMap, the map that every session built by newSession reads.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SCStaffModelDao.class);
        registerDaoClass(SCUserModelDao.class);
        registerDaoClass(SCCareUserModelDao.class);
        registerDaoClass(SCServiceModelDao.class);
        registerDaoClass(SCTelePhoneModelDao.class);
        registerDaoClass(SCCheckSecondModelDao.class);
        registerDaoClass(SCCheckClassNameModelDao.class);
        registerDaoClass(SCCheckProjectNameModelDao.class);
        registerDaoClass(SCCompanyModelDao.class);
        registerDaoClass(SCBasicSymptomsModelDao.class);
        registerDaoClass(SCBasicSymptomsAttachModelDao.class);
        registerDaoClass(SCBasicAttachModelDao.class);
        registerDaoClass(SCMedicalRecordModelDao.class);
        registerDaoClass(SCGlucoseModelDao.class);
        registerDaoClass(SCMeasurementModelDao.class);
        registerDaoClass(SCMedicalEffectModelDao.class);
        registerDaoClass(SCMedicalSchemeModelDao.class);
        registerDaoClass(SCMedicalSchemeDetailModelDao.class);
        registerDaoClass(SCPressureModelDao.class);
        registerDaoClass(SCUserDoseModelDao.class);
        registerDaoClass(SCUserDoseDetailModelDao.class);
        registerDaoClass(SCBMIModelDao.class);
        registerDaoClass(SCTargetModelDao.class);
        registerDaoClass(SCTargetValueModelDao.class);
        registerDaoClass(SCUnitModelDao.class);
        registerDaoClass(SCExtensionModelDao.class);
        registerDaoClass(SCEaseModelDao.class);
        registerDaoClass(SCDrugModelDao.class);
        registerDaoClass(SCHeaderModelDao.class);
        registerDaoClass(SCMedicineReminderModelDao.class);
        registerDaoClass(SCStudyRecordModelDao.class);
        registerDaoClass(SCStudyRecordAttachModelDao.class);
        registerDaoClass(SCMonitorReminderModelDao.class);
        registerDaoClass(SCArticleCateModelDao.class);
        registerDaoClass(SCArticleModelDao.class);
        registerDaoClass(SCExamModelDao.class);
        registerDaoClass(SCGeneralSymptomsModelDao.class);
        registerDaoClass(SCAppointmentModelDao.class);
        registerDaoClass(SCMessageModelDao.class);
        registerDaoClass(SCMessageCountModelDao.class);
        registerDaoClass(SCFeedBackModelDao.class);
        registerDaoClass(SCMonitorSchemeModelDao.class);
        registerDaoClass(SCGlucoseControlModelDao.class);
        registerDaoClass(SCAdvertisementModelDao.class);
        registerDaoClass(SCPurchseServiceModelDao.class);
        registerDaoClass(SCBoundDeviceModelDao.class);
        registerDaoClass(SCMeasureDataModelDao.class);
        registerDaoClass(SCMeasureDataDetailModelDao.class);
        registerDaoClass(SCDeviceModelDao.class);
        registerDaoClass(SCDeviceDetailModelDao.class);
        registerDaoClass(SCStaffServiceModelDao.class);
        registerDaoClass(SCPlatformModelDao.class);
        registerDaoClass(SCChatHistoryModelDao.class);
        registerDaoClass(SCChatHistoryMsgBodyModelDao.class);
        registerDaoClass(SCChatHistoryMsgDetailedBodyModelDao.class);
        registerDaoClass(SCUpdateModelDao.class);
        registerDaoClass(SCChatExtMsgBodyModelDao.class);
        registerDaoClass(SCServicePackageModelDao.class);
        registerDaoClass(SCGlucoseHistoryModelDao.class);
        registerDaoClass(SCGlucoseHistoryDetailsModelDao.class);
        registerDaoClass(SCAddMyFamilyModelDao.class);
        registerDaoClass(SCBindDeviceModelDao.class);

    }

    /**
     * Uses the Session identity scope. Within one session, loading the same key again returns the
     * cached entity object rather than a new one. Each call builds a separate session with its own
     * cache over the same database and configuration map.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope. For example, IdentityScopeType.None gives a
     * session that keeps no entity cache, so each load builds a new object from the row.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
