/*
 * Process-wide singleton holding two independent references, the config adapter and the dual-mode
 * adapter, each replaced only through its own setter. Either getter may return null, so callers
 * check before use.
 */
package com.dravanex.scale.config;

/**
 * 已连接的秤的解码器，供 App 修改单位、亮屏时间或给双模秤配网；没有连接时为 null
 */
public class DecoderAdapterManager {
    private static final DecoderAdapterManager INSTANCE = new DecoderAdapterManager();
    private DecoderConfigAdapter configAdapter;
    private DoubleDecoderAdapter doubleDecoderAdapter;

    public static DecoderAdapterManager getInstance() {
        return INSTANCE;
    }

    public DecoderConfigAdapter getConfigAdapter() {
        return configAdapter;
    }

    public void setConfigAdapter(DecoderConfigAdapter configAdapter) {
        this.configAdapter = configAdapter;
    }

    public DoubleDecoderAdapter getDoubleDecoderAdapter() {
        return doubleDecoderAdapter;
    }

    public void setDoubleDecoderAdapter(DoubleDecoderAdapter doubleDecoderAdapter) {
        this.doubleDecoderAdapter = doubleDecoderAdapter;
    }
}
