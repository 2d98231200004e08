/*
 * Hook that can add or change request parameters for a given service before sending.
 */
package com.dranorio.zhihuifupin.net;

import java.util.Map;

public interface PhalApiClientFilter {
	
	/**
	 * 过滤器来处理请求前预先填充的一些数据
	 */
	public void filter(String service, Map<String, String> params);

}
