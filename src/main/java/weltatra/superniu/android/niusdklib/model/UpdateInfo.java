/*
 * Holds the fields of the nested object that NoticeInfo parses when its type is "2", read from
 * lowercase keys such as "forceupdate" and "appver".
 */
package weltatra.superniu.android.niusdklib.model;

import weltatra.superniu.android.niusdklib.util.CommonUtils;

import org.json.JSONObject;

public class UpdateInfo extends BaseDto {
	private String appVersion;
	private String forceUpdate;
	private String title;
	private String url;
	private String content;

	public UpdateInfo() {
	}

	public UpdateInfo(JSONObject responses) {
		fromJson(responses);
	}

	public String getContent() {
		return content;
	}

	public void fromJson(JSONObject json) {
		// When this check fails, every field stays null. Keys that are absent are read as empty
		// strings through optString.
		if (CommonUtils.isNotEmpty(json)) {
			content = json.optString("content");
			title = json.optString("title");
			url = json.optString("url");
			forceUpdate = json.optString("forceupdate");
			appVersion = json.optString("appver");
		}
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}


}
