/*
 * Converts the JSON text of the SDK configuration into a FileData object field by field, including
 * its list of device models. The result has the shape that DeviceStore.applyConfig takes.
 */
package com.yolanda.health.qnblesdk.util;

import java.util.ArrayList;
import java.util.List;

import com.yolanda.health.qnblesdk.model.FileData;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser {
    /**
     * 解析json文件
     * @param json json string
     */
    public static FileData parseConfig(String json) {
        FileData fileData ;
        try {
            // Any failure yields null rather than an exception, so callers must check the result.
            // Failures include null input, malformed JSON, and a missing "models" array, where
            // optJSONArray gives null and models.length() throws.
            JSONObject data = new JSONObject(json);
            fileData = new FileData();
            // The opt accessors return defaults for missing top-level keys (empty string, 0, 0L),
            // so absent scalar settings do not fail the parse.
            fileData.setAppId(data.optString("app_id"));
            fileData.setServerType(data.optInt("server_type"));
            fileData.setPackageNameArray(data.optString("package_name_array"));
            fileData.setConnectOther(data.optInt("connect_other"));
            fileData.setDefaultModel(data.optString("default_model"));
            fileData.setDefaultMethod(data.optInt("default_method"));
            fileData.setDefaultIndexFlag(data.optLong("default_index_flag"));
            fileData.setUpdateTimeStamp(data.optLong("update_time_stamp"));

            JSONArray models =  data.optJSONArray("models");
            List<FileData.ModelsBean> modelsBeans = new ArrayList<>();
            for (int i = 0; i < models.length(); i++) {
                FileData.ModelsBean modelsBean = new FileData.ModelsBean();
                // optJSONObject gives null for an element that is not an object; the next line
                // then throws, and the whole parse returns null.
                JSONObject modelBean = models.optJSONObject(i);
                modelsBean.setModel(modelBean.optString("model"));
                modelsBean.setMethod(modelBean.optInt("method"));
                modelsBean.setInternalModel(modelBean.optString("internal_model"));
                modelsBean.setBodyIndexFlag(modelBean.optLong("body_index_flag"));
                modelsBeans.add(modelsBean);
            }
            fileData.setModels(modelsBeans);
        } catch (Exception e) {
            e.printStackTrace();
            fileData = null;
        }
        return fileData;
    }
}
