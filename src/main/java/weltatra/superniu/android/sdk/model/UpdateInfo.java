/*
 * Holds update details that a notice carries under "data": five string fields read from JSON. Only
 * content, title and url have getters, so forceUpdate and appVer are stored but not exposed.
 */
package weltatra.superniu.android.sdk.model;

import weltatra.superniu.android.sdk.util.CommonUtils;

import org.json.JSONObject;

/* 升级信息 */
public class UpdateInfo extends BaseResponse {
    private String content;
    private String title;
    private String url;
    private String forceUpdate;
    private String appVer;

    public UpdateInfo() {
    }

    public UpdateInfo(JSONObject json) {
        parseJson(json);
    }

    /* 解析JSON数据 */
    public void parseJson(JSONObject json) {
        // Each missing key becomes "" through optString; a failed check leaves all five fields
        // null.
        if (CommonUtils.isNotEmpty(json)) {
            content = json.optString("content");
            title = json.optString("title");
            url = json.optString("url");
            forceUpdate = json.optString("forceupdate");
            appVer = json.optString("appver");
        }
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
