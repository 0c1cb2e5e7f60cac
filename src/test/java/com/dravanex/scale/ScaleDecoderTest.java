package com.dravanex.scale;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Looper;

import com.dravanex.scale.adapter.DefaultFatAndBmiLevelAdapter;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.decoder.CmdBuilder;
import com.dravanex.scale.decoder.DoubleDecoderImpl;
import com.dravanex.scale.decoder.QNDecoderCallback;
import com.dravanex.scale.decoder.QNDecoderImpl;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.util.AgeCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScaleDecoderTest {
    private final List<byte[]> scaleWrites = new ArrayList<>();
    private final List<byte[]> bleWrites = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();
    private final List<Double> weights = new ArrayList<>();
    private ScaleMeasuredBean measured;
    private List<ScaleMeasuredBean> stored;

    private final QNDecoderCallback callback = new QNDecoderCallback() {
        public void onMeasureStateChange(int s) { states.add(s); }
        public void onGetBatteryInfo(int battery) { }
        public void readBattery() { }
        public boolean isHoltek() { return false; }
        public void onWriteBleData(byte[] b) { bleWrites.add(b); }
        public void onWriteScaleData(byte[] b) { scaleWrites.add(b); }
        public void onWriteModelData(byte[] b) { }
        public void onGetRealTimeWeight(double w) { weights.add(w); }
        public void onNeedSetFatAndBmiLevel(ScaleMeasuredBean bean) { }
        public void onGetData(ScaleMeasuredBean bean) { measured = bean; }
        public void onGetStoreData(List<ScaleMeasuredBean> list) { stored = new ArrayList<>(list); }
    };

    private BleUser user;

    @Before
    public void setUp() {
        ScaleConfigManager.getInstance().setScaleConfig(new BleScaleConfig());
        user = new BleUser();
        user.setHeight(170);
        user.setGender(1);
        user.setBirthday(AgeCalculator.birthdayForAge(30));
    }

    private <T extends QNDecoderImpl> T decoder(T d) {
        BleScale scale = new BleScale();
        scale.setMac("C4:7C:8D:00:00:01");
        scale.setAlgorithm(4);
        d.setCurScale(scale);
        d.setCurUser(user);
        return d;
    }

    private static void feed(QNDecoderImpl d, int... frame) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(BleConst.UUID_IBT_READ, 0, 0);
        byte[] b = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            b[i] = (byte) frame[i];
        }
        c.setValue(b);
        d.decode(c);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int[] storedRecord(int index, int total, long millis, int weight100) {
        long s = millis / 1000 - CmdBuilder.SCALE_EPOCH_SECONDS;
        return new int[]{35, 15, 0, index, total, (int) s, (int) (s >> 8), (int) (s >> 16), (int) (s >> 24),
                weight100 >> 8, weight100, 0x01, 0xF4, 0x01, 0xC2};
    }

    @Test
    public void measurementFramesGiveWeightResistanceAndStoredRecordsAndAreAnswered() {
        QNDecoderImpl d = decoder(new QNDecoderImpl(callback));
        // info frame: type 0, precision 0.01 → user settings (unit kg, light 16, 170 cm, 30, male) and later the time
        feed(d, 18, 15, 0, 0, 0, 0, 0, 0, 0, 9, 0x01, 3, 0, 0, 0);
        assertArrayEquals(CmdBuilder.buildCmd(19, 0, 1, 16, 170, 30, 0), scaleWrites.get(0));
        idle(300);
        assertEquals(CmdBuilder.CMD_TIME, bleWrites.get(0)[0]);

        feed(d, 16, 11, 0, 0x1B, 0x58, 0, 0, 0, 0, 0, 0);   // 70.00 kg, still measuring
        assertEquals(Arrays.asList(70.0), weights);
        idle(1500);
        feed(d, 16, 11, 0, 0x1B, 0x58, 1, 0x01, 0xF4, 0x01, 0xC2, 0);   // final, R50 500, R500 450
        assertArrayEquals(CmdBuilder.buildOverCmd(0, 16), scaleWrites.get(1));
        assertEquals(Arrays.asList(5, 6, 7, 9), states);
        BleScaleData data = measured.generate().getData();
        assertEquals(70.0, data.getWeight(), 0);
        assertEquals(500, data.getResistance50());
        assertEquals(450, data.getResistance500());
        assertEquals(24.2, data.getBmi(), 0);
        assertTrue(data.getBodyfat() > 10 && data.getBodyfat() < 30);
        assertEquals(-1, data.getHeartRate());

        feed(d, 33, 4, 0, 0);
        assertArrayEquals(CmdBuilder.buildCmd(34, 0), bleWrites.get(1));

        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        feed(d, storedRecord(1, 2, yesterday, 6550));
        assertNull(stored);
        feed(d, storedRecord(2, 2, yesterday + 60000, 6500));
        assertEquals(2, stored.size());
        assertEquals(65.5, stored.get(0).getData().getWeight(), 0);
        assertEquals(500, stored.get(1).getData().getResistance50());
        assertEquals((yesterday + 60000) / 1000 * 1000, stored.get(1).getData().getMeasureTime().getTime());
    }

    @Test
    public void doubleDecoderSendsWifiNameAndSecretStepByStep() {
        DoubleDecoderImpl d = decoder(new DoubleDecoderImpl(callback));
        assertTrue(d.sendWIFIInfo("home", "secret-pass", 3, 2));
        idle(0);
        assertArrayEquals(CmdBuilder.buildCmd(96, 1), scaleWrites.get(0));
        feed(d, 97, 4, 1, 0);
        assertArrayEquals(CmdBuilder.buildCmd(98, 1, 'h', 'o', 'm', 'e'), scaleWrites.get(1));
        feed(d, 99, 4, 1, 0);
        assertArrayEquals(CmdBuilder.buildCmd(100, 1, 3, 2), scaleWrites.get(2));
        feed(d, 101, 4, 1, 0);
        assertEquals(102, scaleWrites.get(3)[0]);
        assertEquals("secret-pass", new String(Arrays.copyOfRange(scaleWrites.get(3), 3, 14)));
        feed(d, 104, 4, 1, 0);
        assertEquals(Integer.valueOf(22), states.get(states.size() - 1));
        assertArrayEquals(CmdBuilder.buildCmd(105, 1), scaleWrites.get(4));
    }

    @Test
    public void wifiSetupFailsAfterThreeUnansweredStartsAndCanBeRetried() {
        DoubleDecoderImpl d = decoder(new DoubleDecoderImpl(callback));
        assertFalse(d.sendWIFIInfo("home", "short", 3, 2));
        assertEquals(Integer.valueOf(202), states.get(0));
        d.sendWIFIInfo("home", "secret-pass", 3, 2);
        idle(1300);
        assertEquals(3, scaleWrites.size());
        assertEquals(Integer.valueOf(21), states.get(1));
        d.sendWIFIInfo("home", "secret-pass", 3, 2);
        idle(0);
        assertEquals(4, scaleWrites.size());
        assertEquals(96, scaleWrites.get(3)[0]);
    }

    @Test
    public void defaultLevelsSplitAtTen() {
        DefaultFatAndBmiLevelAdapter levels = new DefaultFatAndBmiLevelAdapter();
        BleScaleData thin = new BleScaleData();
        thin.setWeight(20);
        thin.init(4, user);
        BleScaleData normal = new BleScaleData();
        normal.setWeight(70);
        normal.init(4, user);
        assertEquals(1, levels.getBmiLevel(thin));
        assertEquals(1, levels.getBodyfatLevel(thin));
        assertEquals(2, levels.getBmiLevel(normal));
        assertEquals(2, levels.getBodyfatLevel(normal));
    }
}
