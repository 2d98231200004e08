/*
 * SharedPreferences key names, kept as interface constants so every class that uses them shares
 * one spelling.
 */
package com.dranorio.zhihuifupin.config;

public interface SPConfig {

	/**
	 * 第一次进入app界面的配置
	 */
	String FIRST = "appfirststart";
	/**
	 * 进入子fragment设置
	 */
	String FRAGMENT = "whatfragment";
	/**
	 * SharedPreferencesconfig 商品展示模式
	 */
	String GOODS_SHOW_MODEL_KEY = "GoodsShowModel";
	/**
	 * SharedPreferencesconfig 搜索历史关键字
	 */
	public static final String SEARCH_HISTORY_KEY = "SearchHistoryKey";
	/**
	 * Preferenceskey
	 */
	String KEY = "key";
}
