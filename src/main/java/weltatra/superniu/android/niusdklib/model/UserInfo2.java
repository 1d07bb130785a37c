/*
 * Maps a user or login response between a JSONObject and typed fields, on top of what BaseModel
 * handles. fromJson and toJson use the same key for each field. Several keys differ from the field
 * names, such as "clearPasswordFlg", "flag_updatepassword" and "login_name", so renaming a key on
 * one side breaks the round trip. toString is simply the toJson output, and isSuccess requires a
 * code of exactly 1.
 */
package weltatra.superniu.android.niusdklib.model;

import weltatra.superniu.android.niusdklib.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息数据对象
 */
public class UserInfo2 extends BaseModel {
	/**
	 * 用户ID
	 */
	private String userId;
	/**
	 * 平台编号
	 */
	private String userCode;
	/**
	 * 平台标识描述
	 */
	private String userDesc;
	/**
	 * 登陆凭证
	 */
	private String token;
	/**
	 * 昵称
	 */
	private String nickname;
	/**
	 * 头像url
	 */
	private String avatarUrl;
	/**
	 * loginkey
	 */
	private String loginKey;
	/**
	 * 登陆验证方式
	 */
	private String loginType;
	/**
	 * 验证码
	 */
	private String verify;
	/**
	 * 是否需要密码
	 */
	private String isPwd;
	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 登录账号
	 */
	private String loginName;
	/**
	 * 更新时间
	 */
	private long updateTime;
	/**
	 * 是否删除账号
	 */
	private String isDelete;
	/**
	 * 是否自动分配密码
	 */
	private String isAutoAssign;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 是否强制修改密码
	 */
	private String updatePasswordFlag;
	/**
	 * 是否强制修改邮箱
	 */
	private String updateEmailFlag;
	/**
	 * 是否实名
	 */
	private String idVerifyFlag;

	/**
	 * 年龄
	 */
	private String age = "0";

	/**
	 * 是否清空密码
	 */
	private String clearPasswordFlag;

	/**
	 * 校验标识
	 */
	private String sign;

	/**
	 * 登录时间戳
	 */
	private String timestamp;

	public UserInfo2() {
	}

	public UserInfo2(JSONObject responses) {
		fromJson(responses);
	}

	@Override
	public void fromJson(JSONObject json) {
		super.fromJson(json);
		// optString turns absent keys into "" and optLong turns them into 0. So after parsing a
		// response without "age", age holds "" rather than its "0" default.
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
			updateTime = json.optLong("updatetime");
			isDelete = json.optString("isdelete");
			isAutoAssign = json.optString("isAutoAssign");
			password = json.optString("password");
			updatePasswordFlag = json.optString("flag_updatepassword");
			updateEmailFlag = json.optString("flag_updateemail");
			idVerifyFlag = json.optString("isidverify");
			age = json.optString("age");
			sign = json.optString("sign");
			timestamp = json.optString("timestamp");
		}
	}

	@Override
	public JSONObject toJson() {
		// A field that is still null, which happens only when fromJson never set it, is dropped
		// from the output, because JSONObject.put with a null value removes the key.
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
			json.put("clearPasswordFlg", clearPasswordFlag);
			json.put("verify", verify);
			json.put("ispwd", isPwd);
			json.put("mobile", mobile);
			json.put("login_name", loginName);
			json.put("updatetime", updateTime);
			json.put("isdelete", isDelete);
			json.put("isAutoAssign", isAutoAssign);
			json.put("password", password);
			json.put("flag_updatepassword", updatePasswordFlag);
			json.put("flag_updateemail", updateEmailFlag);
			json.put("isidverify", idVerifyFlag);
			json.put("age", age);
			json.put("sign", sign);
			json.put("timestamp", timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public boolean isSuccess() {
		return this.getCode() == 1;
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

	public boolean isIdVerify() {
		// Only the exact string "1" counts as verified. "0", "" or any other value returns false.
		if (idVerifyFlag.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	public int getAge() {
		// Falls back to 0 when age is null, empty or not a plain integer. For example, "18" gives
		// 18, while "" or "18.5" gives 0 because the parse exception is swallowed.
		int result = 0;
		if (CommonUtils.isNotNull(age) && CommonUtils.isNotEmpty(age)) {
			try {
				result = Integer.parseInt(age);
			} catch (Exception e) {
			}
		}
		return result;
	}

	@Override
	public String toString() {
		// Delegates to toJson, so the text has the same keys and values as the serialized form.
		return this.toJson().toString();
	}
}
