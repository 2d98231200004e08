/*
 * Turns the raw text of an API reply into a PhalApiClientResponse.
 */
package com.dranorio.zhihuifupin.net;

public interface PhalApiClientParser {
	
	public PhalApiClientResponse parse(String apiResult);

}
