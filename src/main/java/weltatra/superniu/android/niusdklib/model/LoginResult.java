/*
 * Login response: Response2 reads the common result fields from the JSON, then the account status,
 * user id, login name, token, timestamp and sign are copied from their own keys. getMessage
 * returns the response's desc.
 */
package weltatra.superniu.android.niusdklib.model;

import org.json.JSONObject;

import weltatra.superniu.android.sdk.model.Response2;

/**
 * Answer to the account login: "result" and "desc", the account's "status" ("1" = may log in) and the user's
 * keys as UserInfo2 reads them.
 */
public class LoginResult extends Response2 {
    private final String status;
    private final String userId;
    private final String userName;
    private final String token;
    private final String timestamp;
    private final String sign;

    public LoginResult(JSONObject json) {
        super(json);
        // A key that is absent gives an empty string rather than null.
        status = json.optString("status");
        userId = json.optString("userid");
        userName = json.optString("login_name");
        token = json.optString("token");
        timestamp = json.optString("timestamp");
        sign = json.optString("sign");
    }

    public String getStatus() { return status; }
    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getToken() { return token; }
    public String getTimestamp() { return timestamp; }
    public String getSign() { return sign; }

    public String getMessage() {
        return getDesc();
    }
}
