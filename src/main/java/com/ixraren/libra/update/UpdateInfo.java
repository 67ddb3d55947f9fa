/*
 * Holds the update data parsed from the check response: version codes, a version name, the package
 * URL, a description and a mode. parse fills it from JSON text, and the error code comes from
 * BaseResponse. The mode drives the flow elsewhere: 3 makes the update forced, so cancelling its
 * download ends the app, and 2 makes it optional.
 */
package com.ixraren.libra.update;

import com.ixraren.libra.api.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo extends BaseResponse {
	private int distVersionCode;
	private int minVersionCode;
	private int maxVersionCode;
	private String versionName;
	private String url;
	private String description;

	/**
	 * Only 2 and 3 have a meaning here; any other value is neither optional nor forced.
	 */
	private int mode;

	public UpdateInfo() {
		super();
	}

	public UpdateInfo(int errorCode) {
		super(errorCode);
	}

	public void setMaxVersionCode(int maxVersionCode) {
		this.maxVersionCode = maxVersionCode;
	}

	public boolean isForced() {
		return this.mode == 3;
	}

	public void setMinVersionCode(int minVersionCode) {
		this.minVersionCode = minVersionCode;
	}

	public int getDistVersionCode() {
		return distVersionCode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isOptional() {
		return this.mode == 2;
	}

	public void setDistVersionCode(int distVersionCode) {
		this.distVersionCode = distVersionCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * Missing keys read as 0 for numbers and as an empty string for text, because optInt and
	 * optString do not throw. The version name comes from the key "distVersionName". Text that
	 * JSONObject rejects with JSONException gives an instance built with WRONG_CODE, so the result
	 * is never null.
	 */
	public static UpdateInfo parse(String text) {
		UpdateInfo result = null;
		try {
			result = new UpdateInfo();
			JSONObject json = new JSONObject(text);
			if (json != null) {
				result.setDistVersionCode(json.optInt("distVersionCode"));
				result.setMinVersionCode(json.optInt("minVersionCode"));
				result.setMaxVersionCode(json.optInt("maxVersionCode"));
				result.setVersionName(json.optString("distVersionName"));
				result.setUrl(json.optString("url"));
				result.setDescription(json.optString("description"));
				result.setMode(json.optInt("mode"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			result = new UpdateInfo(WRONG_CODE);
		}
		return result;
	}

}
