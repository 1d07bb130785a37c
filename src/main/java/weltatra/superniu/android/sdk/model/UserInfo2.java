/*
 * Represents a user or login response. After the base code and description, parseJson copies 21
 * account fields, all strings except the long updateTime. toJson writes them back under the same
 * keys, and toString returns that JSON text. The flags stay raw strings; only the id-verification
 * flag and the age are interpreted, by isIdVerified and getAge.
 */
package weltatra.superniu.android.sdk.model;

import weltatra.superniu.android.sdk.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/* 用户信息 */

public class UserInfo2 extends Response2 {
    private String userId;//用户id
    private String userCode; //用户code
    private String userDesc;
    private String token;
    private String nickname;
    private String avatarUrl;
    private String loginKey;
    private String loginType;
    private String verify;  //用户验证码
    private String isPwd;
    private String mobile;
    private String loginName;
    private String clearPasswordFlag;
    /**
     * optLong yields 0 when "updatetime" is missing or not numeric.
     */
    private long updateTime;
    private String isDelete;
    private String autoAssign;
    private String password;
    private String updatePasswordFlag;
    private String updateEmailFlag;
    private String idVerify;
    /**
     * "0" applies only until parseJson runs; after that a missing "age" key leaves "", which
     * getAge also turns into 0.
     */
    private String age = "0";

    public UserInfo2() {
    }

    public UserInfo2(JSONObject json) {
        parseJson(json);
    }

    /**
     * 返回一个表示UserInfo2的JSONObject
     */
    @Override
    public JSONObject toJson() {
        //取出Response里面的信息
        JSONObject json = super.toJson();
        try {
            json.put("userid", userId);
            json.put("usercode", userCode);
            json.put("userdesc", userDesc);
            json.put("token", token);
            json.put("nickname", nickname);
            json.put("avatarurl", avatarUrl);
            json.put("loginkey", loginKey);
            json.put("logintype", loginType);
            // These keys must match parseJson exactly, mixed styles included, such as
            // clearPasswordFlg, login_name and isAutoAssign, or values will not round-trip.
            json.put("clearPasswordFlg", clearPasswordFlag);
            json.put("verify", verify);
            json.put("ispwd", isPwd);
            json.put("mobile", mobile);
            json.put("login_name", loginName);
            json.put("updatetime", updateTime);
            json.put("isdelete", isDelete);
            json.put("isAutoAssign", autoAssign);
            json.put("password", password);
            json.put("flag_updatepassword", updatePasswordFlag);
            json.put("flag_updateemail", updateEmailFlag);
            json.put("isidverify", idVerify);
            json.put("age", age);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 解析JSON数据
     */
    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (CommonUtils.isNotEmpty(json)) {
            userId = json.optString("userid");
            userCode = json.optString("usercode");
            userDesc = json.optString("userdesc");
            token = json.optString("token");
            nickname = json.optString("nickname");
            avatarUrl = json.optString("avatarurl");
            loginKey = json.optString("loginkey");
            loginType = json.optString("logintype");
            clearPasswordFlag = json.optString("clearPasswordFlg");
            verify = json.optString("verify");
            isPwd = json.optString("ispwd");
            mobile = json.optString("mobile");
            loginName = json.optString("login_name");
            // Read as a long, unlike every other field here, and written back as a number.
            updateTime = json.optLong("updatetime");
            isDelete = json.optString("isdelete");
            autoAssign = json.optString("isAutoAssign");
            password = json.optString("password");
            updatePasswordFlag = json.optString("flag_updatepassword");
            updateEmailFlag = json.optString("flag_updateemail");
            idVerify = json.optString("isidverify");
            age = json.optString("age");
        }
    }

    @Override
    public boolean isSuccess() {
        return getCode() == 1;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVerify() {
        return verify;
    }

    @Override
    public String toString() {
        // The text holds every field toJson writes, token and password among them.
        return toJson().toString();
    }

    public boolean isIdVerified() {
        // Only the exact string "1" counts; "", null, "true" or "01" all give false.
        if ("1".equals(idVerify)) {
            return true;
        } else {
            return false;
        }
    }

    public int getAge() {
        // Null, empty and non-numeric values all give 0. For example, "25" gives 25, while "25.5"
        // or "abc" make parseInt throw, so newAge stays 0.
        if (CommonUtils.isNotNull(age) && CommonUtils.isNotEmpty(age)) {
            int newAge = 0;
            try {
                newAge = Integer.parseInt(age);
            } catch (Exception e) {
            }
            return newAge;
        } else {
            return 0;
        }
    }
}
