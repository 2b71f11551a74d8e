/*
 * Immutable result built by HttpRequestManager from the status code and body text; body may be
 * null.
 */
package com.meizu.cloud.pushsdk.http;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HttpResponse class represents a HTTP Response status code and body.
 */
public class HttpResponse {
		
	private final int statusCode;
	private final String body;
	
    public HttpResponse(int code, String body) {
    	this.statusCode = code;
    	this.body = body;
    }
    
	/**
	 * JSONObject.put with a null value removes the key, so a null body is left out of the JSON.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put(
					StringDecoder._se_v1("")
					.intern(), statusCode);
			json.put(
					StringDecoder._se_v1("")
					.intern(), body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return StringDecoder._se_v1("")
				.intern() + json.toString();
	}
}
