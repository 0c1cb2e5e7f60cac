/*
 * Builds, for one database, a DAO for each entity class and registers it so the session can reach
 * it by entity class. Each DAO gets a clone of its config from the map passed in, with an identity
 * scope of the requested type, so each session has its own scope. Seven DAOs are also kept in
 * fields with getters; the rest are reachable only through the registrations the base class keeps.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO for each table DaoMaster registers, each with its own copy of the DAO's config and
 * an identity scope of the given type.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The seven DAOs with typed getters; every other DAO is only registered in the constructor.
     */
    private final SCGlucoseModelDao sCGlucoseModelDao;
    private final SCBMIModelDao sCBMIModelDao;
    private final SCPressureModelDao sCPressureModelDao;
    private final SCUserDoseModelDao sCUserDoseModelDao;
    private final SCUserDoseDetailModelDao sCUserDoseDetailModelDao;
    private final SCDrugModelDao sCDrugModelDao;
    private final SCBindDeviceModelDao sCBindDeviceModelDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base class must hold the database before any DAO is built against this session.
        super(db);

        // Each DAO is built first and then registered; registerDao maps the entity class to it for
        // the base class's entity-level calls such as insert and load.
        sCGlucoseModelDao = new SCGlucoseModelDao(config(daoConfigMap, SCGlucoseModelDao.class, type), this);
        registerDao(SCGlucoseModel.class, sCGlucoseModelDao);
        sCBMIModelDao = new SCBMIModelDao(config(daoConfigMap, SCBMIModelDao.class, type), this);
        registerDao(SCBMIModel.class, sCBMIModelDao);
        sCPressureModelDao = new SCPressureModelDao(config(daoConfigMap, SCPressureModelDao.class, type), this);
        registerDao(SCPressureModel.class, sCPressureModelDao);
        sCUserDoseModelDao = new SCUserDoseModelDao(config(daoConfigMap, SCUserDoseModelDao.class, type), this);
        registerDao(SCUserDoseModel.class, sCUserDoseModelDao);
        sCUserDoseDetailModelDao = new SCUserDoseDetailModelDao(config(daoConfigMap, SCUserDoseDetailModelDao.class, type), this);
        registerDao(SCUserDoseDetailModel.class, sCUserDoseDetailModelDao);
        sCDrugModelDao = new SCDrugModelDao(config(daoConfigMap, SCDrugModelDao.class, type), this);
        registerDao(SCDrugModel.class, sCDrugModelDao);
        sCBindDeviceModelDao = new SCBindDeviceModelDao(config(daoConfigMap, SCBindDeviceModelDao.class, type), this);
        registerDao(SCBindDeviceModel.class, sCBindDeviceModelDao);

        // These DAOs are not kept in fields; code needing one looks it up by entity class through
        // the base class, e.g. getDao(SCUserModel.class).
        registerDao(SCStaffModel.class, new SCStaffModelDao(config(daoConfigMap, SCStaffModelDao.class, type), this));
        registerDao(SCUserModel.class, new SCUserModelDao(config(daoConfigMap, SCUserModelDao.class, type), this));
        registerDao(SCCareUserModel.class, new SCCareUserModelDao(config(daoConfigMap, SCCareUserModelDao.class, type), this));
        registerDao(SCServiceModel.class, new SCServiceModelDao(config(daoConfigMap, SCServiceModelDao.class, type), this));
        registerDao(SCTelePhoneModel.class, new SCTelePhoneModelDao(config(daoConfigMap, SCTelePhoneModelDao.class, type), this));
        registerDao(SCCheckSecondModel.class, new SCCheckSecondModelDao(config(daoConfigMap, SCCheckSecondModelDao.class, type), this));
        registerDao(SCCheckClassNameModel.class, new SCCheckClassNameModelDao(config(daoConfigMap, SCCheckClassNameModelDao.class, type), this));
        registerDao(SCCheckProjectNameModel.class, new SCCheckProjectNameModelDao(config(daoConfigMap, SCCheckProjectNameModelDao.class, type), this));
        registerDao(SCCompanyModel.class, new SCCompanyModelDao(config(daoConfigMap, SCCompanyModelDao.class, type), this));
        registerDao(SCBasicSymptomsModel.class, new SCBasicSymptomsModelDao(config(daoConfigMap, SCBasicSymptomsModelDao.class, type), this));
        registerDao(SCBasicSymptomsAttachModel.class, new SCBasicSymptomsAttachModelDao(config(daoConfigMap, SCBasicSymptomsAttachModelDao.class, type), this));
        registerDao(SCBasicAttachModel.class, new SCBasicAttachModelDao(config(daoConfigMap, SCBasicAttachModelDao.class, type), this));
        registerDao(SCMedicalRecordModel.class, new SCMedicalRecordModelDao(config(daoConfigMap, SCMedicalRecordModelDao.class, type), this));
        registerDao(SCMeasurementModel.class, new SCMeasurementModelDao(config(daoConfigMap, SCMeasurementModelDao.class, type), this));
        registerDao(SCMedicalEffectModel.class, new SCMedicalEffectModelDao(config(daoConfigMap, SCMedicalEffectModelDao.class, type), this));
        registerDao(SCMedicalSchemeModel.class, new SCMedicalSchemeModelDao(config(daoConfigMap, SCMedicalSchemeModelDao.class, type), this));
        registerDao(SCMedicalSchemeDetailModel.class, new SCMedicalSchemeDetailModelDao(config(daoConfigMap, SCMedicalSchemeDetailModelDao.class, type), this));
        registerDao(SCTargetModel.class, new SCTargetModelDao(config(daoConfigMap, SCTargetModelDao.class, type), this));
        registerDao(SCTargetValueModel.class, new SCTargetValueModelDao(config(daoConfigMap, SCTargetValueModelDao.class, type), this));
        registerDao(SCUnitModel.class, new SCUnitModelDao(config(daoConfigMap, SCUnitModelDao.class, type), this));
        registerDao(SCExtensionModel.class, new SCExtensionModelDao(config(daoConfigMap, SCExtensionModelDao.class, type), this));
        registerDao(SCEaseModel.class, new SCEaseModelDao(config(daoConfigMap, SCEaseModelDao.class, type), this));
        registerDao(SCHeaderModel.class, new SCHeaderModelDao(config(daoConfigMap, SCHeaderModelDao.class, type), this));
        registerDao(SCMedicineReminderModel.class, new SCMedicineReminderModelDao(config(daoConfigMap, SCMedicineReminderModelDao.class, type), this));
        registerDao(SCStudyRecordModel.class, new SCStudyRecordModelDao(config(daoConfigMap, SCStudyRecordModelDao.class, type), this));
        registerDao(SCStudyRecordAttachModel.class, new SCStudyRecordAttachModelDao(config(daoConfigMap, SCStudyRecordAttachModelDao.class, type), this));
        registerDao(SCMonitorReminderModel.class, new SCMonitorReminderModelDao(config(daoConfigMap, SCMonitorReminderModelDao.class, type), this));
        registerDao(SCArticleCateModel.class, new SCArticleCateModelDao(config(daoConfigMap, SCArticleCateModelDao.class, type), this));
        registerDao(SCArticleModel.class, new SCArticleModelDao(config(daoConfigMap, SCArticleModelDao.class, type), this));
        registerDao(SCExamModel.class, new SCExamModelDao(config(daoConfigMap, SCExamModelDao.class, type), this));
        registerDao(SCGeneralSymptomsModel.class, new SCGeneralSymptomsModelDao(config(daoConfigMap, SCGeneralSymptomsModelDao.class, type), this));
        registerDao(SCAppointmentModel.class, new SCAppointmentModelDao(config(daoConfigMap, SCAppointmentModelDao.class, type), this));
        registerDao(SCMessageModel.class, new SCMessageModelDao(config(daoConfigMap, SCMessageModelDao.class, type), this));
        registerDao(SCMessageCountModel.class, new SCMessageCountModelDao(config(daoConfigMap, SCMessageCountModelDao.class, type), this));
        registerDao(SCFeedBackModel.class, new SCFeedBackModelDao(config(daoConfigMap, SCFeedBackModelDao.class, type), this));
        registerDao(SCMonitorSchemeModel.class, new SCMonitorSchemeModelDao(config(daoConfigMap, SCMonitorSchemeModelDao.class, type), this));
        registerDao(SCGlucoseControlModel.class, new SCGlucoseControlModelDao(config(daoConfigMap, SCGlucoseControlModelDao.class, type), this));
        registerDao(SCAdvertisementModel.class, new SCAdvertisementModelDao(config(daoConfigMap, SCAdvertisementModelDao.class, type), this));
        registerDao(SCPurchseServiceModel.class, new SCPurchseServiceModelDao(config(daoConfigMap, SCPurchseServiceModelDao.class, type), this));
        registerDao(SCBoundDeviceModel.class, new SCBoundDeviceModelDao(config(daoConfigMap, SCBoundDeviceModelDao.class, type), this));
        registerDao(SCMeasureDataModel.class, new SCMeasureDataModelDao(config(daoConfigMap, SCMeasureDataModelDao.class, type), this));
        registerDao(SCMeasureDataDetailModel.class, new SCMeasureDataDetailModelDao(config(daoConfigMap, SCMeasureDataDetailModelDao.class, type), this));
        registerDao(SCDeviceModel.class, new SCDeviceModelDao(config(daoConfigMap, SCDeviceModelDao.class, type), this));
        registerDao(SCDeviceDetailModel.class, new SCDeviceDetailModelDao(config(daoConfigMap, SCDeviceDetailModelDao.class, type), this));
        registerDao(SCStaffServiceModel.class, new SCStaffServiceModelDao(config(daoConfigMap, SCStaffServiceModelDao.class, type), this));
        registerDao(SCPlatformModel.class, new SCPlatformModelDao(config(daoConfigMap, SCPlatformModelDao.class, type), this));
        registerDao(SCChatHistoryModel.class, new SCChatHistoryModelDao(config(daoConfigMap, SCChatHistoryModelDao.class, type), this));
        registerDao(SCChatHistoryMsgBodyModel.class, new SCChatHistoryMsgBodyModelDao(config(daoConfigMap, SCChatHistoryMsgBodyModelDao.class, type), this));
        registerDao(SCChatHistoryMsgDetailedBodyModel.class, new SCChatHistoryMsgDetailedBodyModelDao(config(daoConfigMap, SCChatHistoryMsgDetailedBodyModelDao.class, type), this));
        registerDao(SCUpdateModel.class, new SCUpdateModelDao(config(daoConfigMap, SCUpdateModelDao.class, type), this));
        registerDao(SCChatExtMsgBodyModel.class, new SCChatExtMsgBodyModelDao(config(daoConfigMap, SCChatExtMsgBodyModelDao.class, type), this));
        registerDao(SCServicePackageModel.class, new SCServicePackageModelDao(config(daoConfigMap, SCServicePackageModelDao.class, type), this));
        registerDao(SCGlucoseHistoryModel.class, new SCGlucoseHistoryModelDao(config(daoConfigMap, SCGlucoseHistoryModelDao.class, type), this));
        registerDao(SCGlucoseHistoryDetailsModel.class, new SCGlucoseHistoryDetailsModelDao(config(daoConfigMap, SCGlucoseHistoryDetailsModelDao.class, type), this));
        registerDao(SCAddMyFamilyModel.class, new SCAddMyFamilyModelDao(config(daoConfigMap, SCAddMyFamilyModelDao.class, type), this));
    }

    /**
     * The config is cloned so the identity scope set next belongs to this session alone; a DAO
     * class missing from the map makes get return null and the clone throw NullPointerException.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        // type decides caching: IdentityScopeType.Session keeps one object per key for the
        // session, None keeps none.
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    /**
     * Each getter returns the instance registered in the constructor, so it shares its identity
     * scope with the session's entity-level calls.
     */
    public SCGlucoseModelDao getSCGlucoseModelDao() {
        return sCGlucoseModelDao;
    }

    public SCBMIModelDao getSCBMIModelDao() {
        return sCBMIModelDao;
    }

    public SCPressureModelDao getSCPressureModelDao() {
        return sCPressureModelDao;
    }

    public SCUserDoseModelDao getSCUserDoseModelDao() {
        return sCUserDoseModelDao;
    }

    public SCUserDoseDetailModelDao getSCUserDoseDetailModelDao() {
        return sCUserDoseDetailModelDao;
    }

    public SCDrugModelDao getSCDrugModelDao() {
        return sCDrugModelDao;
    }

    public SCBindDeviceModelDao getSCBindDeviceModelDao() {
        return sCBindDeviceModelDao;
    }
}
