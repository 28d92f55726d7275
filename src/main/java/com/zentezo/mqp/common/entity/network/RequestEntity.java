/*
 * Bundles a request URL with either a JSON object body or a JSON array, depending on which
 * constructor built it.
 */
package com.zentezo.mqp.common.entity.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONException;

public class RequestEntity {
	public RequestEntity(String url, JsonObject params) {
		super();
		this.url = url;
		this.body =params;
	}
	
	public RequestEntity(String url, JsonArray params) {
		super();
		this.url = url;
		this.params =params;
	}
	
	
	public String url;
	
	public JsonObject body;
	public JsonArray params;

	
	/**
	 * Needs the JsonObject constructor; after the array constructor, body is null and this call
	 * throws.
	 */
	public String toJsonString() throws JSONException {
		return body.toString();
	}
	
	/**
	 * Flattens the array into one object text, so [{"a":1},{"b":2}] becomes {"a":1,"b":2}; every [
	 * and ] is removed, including any inside string values.
	 */
	public String toJsonAraayString() throws JSONException {
		return params.toString().replace("[", "").replace("]", "").replace("},{", ",");
	}
	
}
