/*
 * Parses a JSON API reply whose top level carries ret, data and msg into a response; null input
 * becomes 408, and any parse failure becomes 500 with the error message.
 */
package com.dranorio.zhihuifupin.net;

import org.json.JSONObject;

public class PhalApiClientParserJson implements PhalApiClientParser {

	@Override
	public PhalApiClientResponse parse(String apiResult) {

		PhalApiClientResponse respRet;
		if (apiResult == null) {
			respRet = new PhalApiClientResponse(408, "", "Request Timeout");
		} else {
			try {
				JSONObject jsonObj = new JSONObject(apiResult);
				// getString also returns a nested array or object as its JSON text.
				respRet = new PhalApiClientResponse(jsonObj.getInt("ret"), jsonObj.getString("data"),
						jsonObj.getString("msg"));


			} catch (Exception ex) {
				respRet = new PhalApiClientResponse(500, "", "Internal Server Error Or " + ex.getMessage());
			}
		}
		return respRet;
	}

}
