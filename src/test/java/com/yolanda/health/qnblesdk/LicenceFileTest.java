/*
 * Checks the scale SDK's licence handling: ConfigParser turns config JSON into FileData,
 * DeviceStore.applyConfig loads it into a shared device table, and FileUtils saves, finds and
 * reads the SDK's data file. DeviceStore keeps static state, so values applied in one test remain
 * visible afterwards.
 */
package com.yolanda.health.qnblesdk;

import android.content.Context;

import com.yolanda.health.qnblesdk.model.FileData;
import com.yolanda.health.qnblesdk.util.ConfigParser;
import com.yolanda.health.qnblesdk.util.DeviceStore;
import com.yolanda.health.qnblesdk.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LicenceFileTest {

    @Test
    public void configIsParsedIntoTheDeviceTable() {
        FileData data = ConfigParser.parseConfig("{\"app_id\":\"A1\",\"server_type\":1,\"package_name_array\":\"com.x,com.y\","
                + "\"connect_other\":1,\"default_model\":\"Scale\",\"default_method\":4,\"default_index_flag\":7,"
                + "\"update_time_stamp\":99,\"models\":[{\"model\":\"CS20\",\"method\":3,\"internal_model\":\"0102\","
                + "\"body_index_flag\":24}]}");
        assertEquals("A1", data.getAppId());
        assertEquals("com.x,com.y", data.getPackageNameArray());
        DeviceStore.applyConfig(data);
        assertEquals(1, DeviceStore.connectOther);
        assertEquals(99, DeviceStore.updateTimeStamp);
        // Models are looked up by internal model, not by their public model name.
        assertTrue(DeviceStore.containsModel("0102"));
        FileData.ModelsBean known = DeviceStore.findModel("0102");
        assertEquals("CS20", known.getModel());
        assertEquals(3, known.getMethod());
        // body_index_flag 24 is 8 + 16, so bits 3 and 4 are set and bit 5 is not.
        assertTrue(known.hasBodyIndexBit(3) && known.hasBodyIndexBit(4));
        assertFalse(known.hasBodyIndexBit(5));
        // A model missing from the table falls back to the defaults: default model and method,
        // internal model "0000" and flag 7, which sets bits 0 to 2, so bit 2 is set and bit 3 is
        // not.
        FileData.ModelsBean other = DeviceStore.findModel("0999");
        assertEquals("Scale", other.getModel());
        assertEquals(4, other.getMethod());
        assertEquals("0000", other.getInternalModel());
        assertTrue(other.hasBodyIndexBit(2) && !other.hasBodyIndexBit(3));
    }

    @Test
    public void badConfigIsRejected() {
        // Invalid JSON and null both give null.
        assertNull(ConfigParser.parseConfig("not json"));
        assertNull(ConfigParser.parseConfig(null));
        // An object that carries only app_id is rejected as well.
        assertNull(ConfigParser.parseConfig("{\"app_id\":\"A2\"}"));
    }

    @Test
    public void savedLicenceCopyIsWrittenFoundAndRead() {
        Context context = RuntimeEnvironment.getApplication();
        String path = FileUtils.getSdkFilePath(context);
        // No data file exists at the start, and saving creates it at the path getSdkFilePath
        // gives.
        assertFalse(FileUtils.sdkFileExists(context));
        assertTrue(FileUtils.saveSdkData(context, "line1\nline2"));
        assertTrue(FileUtils.sdkFileExists(context));
        assertTrue(FileUtils.sdkDataAvailable(context, path));
        // Reading returns the lines joined with no separator, so "line1\nline2" comes back as
        // "line1line2".
        assertEquals("line1line2", FileUtils.readContent(context, path));
        // For an asset path that does not exist, the data is unavailable and readContent returns
        // null.
        assertFalse(FileUtils.sdkDataAvailable(context, "file:///android_asset/none.qn"));
        assertNull(FileUtils.readContent(context, "file:///android_asset/none.qn"));
    }
}
