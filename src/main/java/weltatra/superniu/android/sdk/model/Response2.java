/*
 * Base response model: an int result code and a description, read from "result" and "desc" and
 * written back by toJson. A code of 1 means success. Subclasses call super.parseJson and
 * super.toJson first and then add their own keys.
 */
package weltatra.superniu.android.sdk.model;

import weltatra.superniu.android.sdk.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Response2 extends BaseResponse{
    private int code;       //结果码
    private String desc;    //结果描述

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Response2() {
    }

    public Response2(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Response2(JSONObject json) {
        parseJson(json);
    }


    /* 返回一个表示Response的JSONObject */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("result", code);
            json.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /* 解析JSON数据 */
    public void parseJson(JSONObject json) {
        if (CommonUtils.isNotEmpty(json)) {
            // optInt gives 0 when "result" is missing or not numeric, so isSuccess returns false
            // in that case.
            code = json.optInt("result");
            desc = json.optString("desc");
        }
    }

    public boolean isSuccess() {
        return getCode() == 1;
    }

}
