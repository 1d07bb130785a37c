/*
 * Parses a notice response into typed fields on top of what BaseModel.fromJson reads, and toJson
 * writes the same keys back out. The nested "data" object becomes an UpdateInfo only when "type"
 * is the string "2". isSuccess accepts only a code of exactly 1.
 */
package weltatra.superniu.android.niusdklib.model;

import weltatra.superniu.android.niusdklib.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfo extends BaseModel {
	
	private String type;
	UpdateInfo updateInfo;
	private String isNotice;
	private String noticeUrl = "";
	
	// 是否需要成人验证
	private int adultVerify = 0;

	public NoticeInfo() {
	}

	public NoticeInfo(JSONObject responses) {
		fromJson(responses);
	}

	@Override
	public void fromJson( JSONObject json) {
		super.fromJson(json);
		if (CommonUtils.isNotEmpty(json)) {
			type = json.optString("type");
			isNotice = json.optString("is_notice");
			noticeUrl = json.optString("notice_url");
			adultVerify = json.optInt("adultVerify");
			// If "data" is missing or is not an object, getJSONObject throws. The exception is
			// printed and updateInfo keeps its previous value, which is null on a fresh instance.
			if("2".equals(type)){
				try {
					this.updateInfo = new UpdateInfo(json.getJSONObject("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public JSONObject toJson( ) {

		JSONObject json = super.toJson();
		try {
			json.put("type", type);
			json.put("is_notice", isNotice);
			json.put("notice_url", noticeUrl);
			json.put("adultVerify", adultVerify);
			if ("2".equals(type)) 
			json.put("data", updateInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getType() {
		return type;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	@Override
	public boolean isSuccess(){
		return this.getCode() == 1;
	}

	public String getIsNotice() {
		return isNotice;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}


}
