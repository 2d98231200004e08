package com.dranorio.zhihuifupin.net;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds one PhalApi request: a POST to the host, with ?service= added when a service is set and
 * the params sent as a form. It blocks, so it is called from worker threads.
 */
public class PhalApiClient {

	private String host;
	private String service;
	private Map<String, String> params = new LinkedHashMap<String, String>();
	private int timeout = 3000;
	private PhalApiClientParser parser = new PhalApiClientParserJson();

	public static PhalApiClient create() {
		return new PhalApiClient();
	}

	public PhalApiClient withHost(String host) {
		this.host = host;
		return this;
	}

	public PhalApiClient withService(String service) {
		this.service = service;
		return this;
	}

	public PhalApiClient withParams(String key, String value) {
		params.put(key, value);
		return this;
	}

	public PhalApiClient withTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public PhalApiClientResponse request() {
		String url = host.trim() + (service == null ? "" : "?service=" + service);
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
		}
		OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeout, TimeUnit.MILLISECONDS).build();
		Request request = new Request.Builder().url(url).post(body.build()).build();
		try (Response response = client.newCall(request).execute()) {
			return parser.parse(response.body().string());
		} catch (IOException e) {
			// no answer within the timeout: the parser's null case
			return parser.parse(null);
		}
	}

}
