package com.dranorio.zhihuifupin.net;

/**
 * One API answer: ret is the status code (200 on success), data the result text and msg the
 * server's message.
 */
public class PhalApiClientResponse {

	private int ret;
	private String data;
	private String msg;

	public PhalApiClientResponse(int ret, String data, String msg) {
		this.ret = ret;
		this.data = data;
		this.msg = msg;
	}

	public int getRet() {
		return ret;
	}

	public String getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

}
