/*
 * Holds the server endpoint strings and the response code strings that the app checks against.
 */
package com.dranorio.zhihuifupin.config;

public class ConfigValue {

	 // 数据请求地址

    public static final String BASE_URL = "http://api.example/api/public/zhfp/"; // 基本URL

	/**
	 * Area_URL and Village_URL both equal BASE_URL; callers pick the service with a separate
	 * parameter, as DetailFragment does with withService.
	 */
	public static final String Area_URL = BASE_URL;

	public static final String Village_URL = BASE_URL; //村數據

	/**
	 * Unlike the two entries above, these names carry the service in the query string.
	 */
	public static final String Pool_Info_URL = BASE_URL + "?service=Poor.PoorInfoHtml";

    public static final String Village_Info_URL = BASE_URL + "?service=Default.VillageInfoHtml";

    /**
     * These literals are written out in full rather than built from BASE_URL, so changing BASE_URL
     * does not change them.
     */
    public static final String Poor_List =  " http://api.example/api/public/zhfp/"; //幫扶人信息數據

	public static final String Village_TABS_URL = " http://api.example/api/public/zhfp/"; // 幫扶村tabs列表

    public static final String Poor_NearBy = " http://api.example/api/public/zhfp/?service=Poor.PoorNearBy"; // 詳情頁淨地圖上幫扶人的位置數據

	public static final String Poor_Update_Palce = " http://api.example/api/public/zhfp/?service=Poor.UpdatePlace"; // 查詢貧困戶是否在本村 並更新數據


	public static final String Data_URL = BASE_URL + "?service=Stati.Index";

	// 从服务器端拿到的数据为0则此次请求失败
	public static final String Error_Code = "0";

	public static final String IMAGE_URL = "image";

	public static final String IMAGE_URL_ALL = "images";

	// 请求成功
	public static final String Success_Code = "1";

}
