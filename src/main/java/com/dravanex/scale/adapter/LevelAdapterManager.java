/*
 * Process-wide holder for the App's FatAndBmiLevelAdapter. It stays null until setLevelAdapter is
 * called, and passing null clears it again.
 */
package com.dravanex.scale.adapter;

/**
 * App 注册的等级规则，没有注册时 ScaleBleService 使用 DefaultFatAndBmiLevelAdapter
 */
public class LevelAdapterManager {
    private static final LevelAdapterManager INSTANCE = new LevelAdapterManager();
    private FatAndBmiLevelAdapter levelAdapter;

    public static LevelAdapterManager getInstance() {
        return INSTANCE;
    }

    public FatAndBmiLevelAdapter getLevelAdapter() {
        return levelAdapter;
    }

    public void setLevelAdapter(FatAndBmiLevelAdapter levelAdapter) {
        this.levelAdapter = levelAdapter;
    }
}
