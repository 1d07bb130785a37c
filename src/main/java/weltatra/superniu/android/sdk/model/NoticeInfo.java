/*
 * Holds a notice response. Response2 reads the shared result code and description, and then this
 * class reads the notice type, the display flag and the URL. It nests an UpdateInfo only when the
 * type is "2". toJson writes the same keys back, and it adds "data" only for that same type.
 */
package weltatra.superniu.android.sdk.model;

import weltatra.superniu.android.sdk.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/* 获取通知*/
public class NoticeInfo extends Response2 {
    // 通告类型，为"2"时带有升级信息
    private String type;
    /**
     * Stays null unless the type is "2" and a "data" object is present; getJSONObject throws when
     * the key is missing, and that exception is only printed.
     */
    UpdateInfo data;
    //是否显示通告
    private String isNotice;
    //通告url
    private String noticeUrl="";

    public NoticeInfo() {
    }

    public NoticeInfo(JSONObject json) {
        parseJson(json);
    }

    /* 返回一个表示NoticeInfo的JSONObject */
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("type", type);
            json.put("is_notice",isNotice);
            json.put("notice_url", noticeUrl);
            if ("2".equals(type)) json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /* 解析JSON数据 */
    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        // When this check fails, every field keeps its earlier value; otherwise optString gives ""
        // for each absent key.
        if (CommonUtils.isNotEmpty(json)) {
            type = json.optString("type");
            isNotice = json.optString("is_notice");
            noticeUrl = json.optString("notice_url");

            boolean hasUpdateData = "2".equals(type);
            if (hasUpdateData) {
                try {
                    data = new UpdateInfo(json.getJSONObject("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isSuccess() {
        // Success means result code 1, the same test Response2 uses.
        return getCode() == 1;
    }

    public String getType() {
        return type;
    }

    public UpdateInfo getData() {
        return data;
    }

    public String getIsNotice() {
        return isNotice;
    }

    public String getNoticeUrl(){
        return this.noticeUrl;
    }
}
