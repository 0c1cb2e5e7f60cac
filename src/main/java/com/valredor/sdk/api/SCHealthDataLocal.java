/*
 * Reads one user's offline health records for a time window from the local DAO session that
 * SCDBHelper provides. The glucose, BMI and blood-pressure queries filter MeasureTime between the
 * start and end values, both inclusive, and return the oldest first. The dose query orders by
 * DoseTime with the newest first and then fills in each dose in two passes. getDetailDataFromLocal
 * attaches detail rows by DoseId, then getDrugDetailInfo attaches a drug record to each detail by
 * DrugId. A single shared instance comes from getInstance.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBMIModelDao;
import com.valredor.sdk.model.SCDrugModel;
import com.valredor.sdk.model.SCDrugModelDao;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCGlucoseModelDao;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCPressureModelDao;
import com.valredor.sdk.model.SCUserDoseDetailModel;
import com.valredor.sdk.model.SCUserDoseDetailModelDao;
import com.valredor.sdk.model.SCUserDoseModel;
import com.valredor.sdk.model.SCUserDoseModelDao;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类为获取SC健康信息(离线数据)的类
 */
public class SCHealthDataLocal
{
    private Context mContext;
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SCHealthDataLocal instance = null;

    /**
     * The first caller's context is kept. Later calls return the same instance and ignore their
     * context argument.
     */
    public static SCHealthDataLocal getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (SCSDKOpenAPI.class)
            {
                if (instance == null)
                {
                    instance = new SCHealthDataLocal(context);
                }
            }
        }
        return instance;
    }

    /**
     * Leaves mContext null, so an instance built this way has no context to pass to
     * SCDBHelper.getmInstance.
     */
    public SCHealthDataLocal()
    {
        super();
    }

    /**
     * Instantiates a new SC health data local.
     *
     * @param context the context
     */
    public SCHealthDataLocal(Context context)
    {
        super();
        this.mContext = context;
    }

    /**
     * 获取本地血糖数据
     *
     * @param starttime
     *            开始时间
     * @param endtime
     *            结束时间
     * @param userId
     *            用户id
     * @return 血糖数据列表
     */
    public List<SCGlucoseModel> getBGData(String starttime, String endtime, String userId)
    {
        SCGlucoseModelDao scGlucoseModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCGlucoseModelDao();
        // Rows from other users are excluded, and the result runs from the oldest MeasureTime to
        // the newest.
        return scGlucoseModelDao.queryBuilder().where(SCGlucoseModelDao.Properties.MeasureTime.ge(starttime), SCGlucoseModelDao.Properties.MeasureTime.le(endtime), SCGlucoseModelDao.Properties.UserId.eq(userId)).orderAsc(SCGlucoseModelDao.Properties.MeasureTime).list();
    }

    /**
     * 获取本地BMI数据
     *
     * @param starttime
     *            开始时间
     * @param endtime
     *            结束时间
     * @param userId
     *            用户id
     * @return BMI数据列表
     */
    public List<SCBMIModel> getBMIData(String starttime, String endtime, String userId)
    {

        SCBMIModelDao scbmiModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCBMIModelDao();
        // Uses the same inclusive window, user filter and ascending order as the glucose query.
        return scbmiModelDao.queryBuilder().where(SCBMIModelDao.Properties.MeasureTime.ge(starttime), SCBMIModelDao.Properties.MeasureTime.le(endtime), SCBMIModelDao.Properties.UserId.eq(userId))
                .orderAsc(SCBMIModelDao.Properties.MeasureTime).list();

    }

    /**
     * 获取本地血压数据
     *
     * @param starttime
     *            开始时间
     * @param endtime
     *            结束时间
     * @param userId
     *            用户id
     * @return 血压数据列表
     */
    public List<SCPressureModel> getBPData(String starttime, String endtime, String userId)
    {
        SCPressureModelDao scPressureModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCPressureModelDao();
        // Uses the same inclusive window, user filter and ascending order as the glucose query.
        return scPressureModelDao.queryBuilder().where(SCPressureModelDao.Properties.MeasureTime.ge(starttime), SCPressureModelDao.Properties.MeasureTime.le(endtime), SCPressureModelDao.Properties.UserId.eq(userId)).orderAsc(SCPressureModelDao.Properties.MeasureTime).list();
    }

    /**
     * 获取本地用药数据
     *
     * @param starttime
     *            开始时间
     * @param endtime
     *            结束时间
     * @param userId
     *            用户id
     * @return 用药数据列表
     */
    public List<SCUserDoseModel> getUserDoses(String starttime, String endtime, String userId)
    {
        // Returns null rather than an empty list when any argument is null or empty.
        if (starttime == null || TextUtils.isEmpty(starttime) || userId == null || TextUtils.isEmpty(userId) || endtime == null || TextUtils.isEmpty(endtime))
        {
            return null;
        }

        List<SCUserDoseModel> list = null;
        List<SCUserDoseModel> returnList = null;
        try
        {
            SCUserDoseModelDao scUserDoseModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserDoseModelDao();
            // Sorted newest first, unlike the measurement queries.
            list = scUserDoseModelDao.queryBuilder().where(SCUserDoseModelDao.Properties.DoseTime.ge(starttime), SCUserDoseModelDao.Properties.DoseTime.le(endtime), SCUserDoseModelDao.Properties.UserId.eq(userId))
                    .orderDesc(SCUserDoseModelDao.Properties.DoseTime).list();

            // Replaces each dose's drug list with its stored detail rows before drug records are
            // attached below. Three doses with two details each cost 3 detail queries here and 6
            // drug queries in getDrugDetailInfo.
            list = getDetailDataFromLocal(list);
            returnList = new ArrayList<SCUserDoseModel>();
            for (int i = 0; i < list.size(); i++)
            {
                if (i < list.size())
                {
                    SCUserDoseModel scUserDoseModel = getDrugDetailInfo(list.get(i));
                    returnList.add(scUserDoseModel);

                }

            }
            return returnList;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // on failure, return whatever was collected so far (null if nothing)
        return returnList;
    }

    /**
     * For each detail, looks up drugs by DrugId and attaches the first match. Details with no
     * match stay in the list without a drug model. A null dose, or one with a null drug list, is
     * returned unchanged. Exceptions are rethrown and caught in getUserDoses.
     */
    private SCUserDoseModel getDrugDetailInfo(SCUserDoseModel scUserDoseModel) throws Exception
    {
        if (scUserDoseModel != null)
        {
            try
            {
                List<SCUserDoseDetailModel> doseDetailModels = scUserDoseModel.getDrugList();

                if (doseDetailModels != null)
                {
                    List<SCUserDoseDetailModel> newDetailModels = new ArrayList<SCUserDoseDetailModel>();
                    SCDrugModelDao scDrugModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCDrugModelDao();
                    for (SCUserDoseDetailModel scUserDoseDetailModel : doseDetailModels)
                    {
                        List<SCDrugModel> drugModels = scDrugModelDao.queryBuilder().where(SCDrugModelDao.Properties.DrugId.eq(scUserDoseDetailModel.getDrugId())).list();
                        if (drugModels != null && drugModels.size() > 0)
                        {
                            scUserDoseDetailModel.setDrugModel(drugModels.get(0));
                        }
                        newDetailModels.add(scUserDoseDetailModel);
                    }

                    scUserDoseModel.setDrugList(newDetailModels);

                }

            }
            catch (Exception e)
            {
                throw e;
            }

        }
        return scUserDoseModel;
    }

    /**
     * Runs one query per dose and sets each dose's drug list to the detail rows whose DoseId
     * matches; a dose with no details gets the query's empty result. The input list must be
     * non-null, and exceptions are rethrown to getUserDoses.
     */
    private List<SCUserDoseModel> getDetailDataFromLocal(List<SCUserDoseModel> list) throws Exception
    {
        List<SCUserDoseModel> newList = new ArrayList<SCUserDoseModel>();
        try
        {
            SCUserDoseDetailModelDao scUserDoseDetailModelDao = SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserDoseDetailModelDao();
            for (int i = 0; i < list.size(); i++)
            {
                SCUserDoseModel scUserDoseModel = list.get(i);
                List<SCUserDoseDetailModel> detailList = scUserDoseDetailModelDao.queryBuilder().where(SCUserDoseDetailModelDao.Properties.DoseId.eq(scUserDoseModel.getDoseId())).list();
                scUserDoseModel.setDrugList(detailList);
                newList.add(scUserDoseModel);
            }

        }
        catch (Exception e)
        {
            throw e;
        }

        return newList;
    }

}
