/*
 * Read-only view of the logged-in user that queries the SdkSettings singleton on each call,
 * turning a missing nickname, user ID or token into an empty string and deriving adulthood from
 * the stored age.
 */
package weltatra.superniu.android.sdk.open;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.util.CommonUtils;

public class NiuSuperUserInfo {

    private static NiuSuperUserInfo instance;

    /**
     * Created lazily on the first call; the instance keeps no state of its own.
     */
    public static NiuSuperUserInfo getInstance() {
        if (instance == null) {
            instance = new NiuSuperUserInfo();
        }
        return instance;
    }

    public String getChannel() {
        return SdkSettings.getInstance().getChannel();
    }

    public String getNickName() {
        if (CommonUtils.isNotNull(SdkSettings.getInstance().getNickname()) && CommonUtils.isNotEmpty(SdkSettings.getInstance().getNickname())) {
            return SdkSettings.getInstance().getNickname();
        }
        return "";
    }

    public int getUserAge() {
        return SdkSettings.getInstance().getAge();
    }

    public String getUserId() {
        // Both checks must pass; otherwise "" is returned.
        if (CommonUtils.isNotNull(SdkSettings.getInstance().getUserId()) && CommonUtils.isNotEmpty(SdkSettings.getInstance().getUserId())) {
            // An ID already containing "_[]" is returned as is, so the suffix is never added
            // twice; otherwise user "123" on channel "abc" gives "123_[]abc".
            if(SdkSettings.getInstance().getUserId().contains("_[]")) {
                return SdkSettings.getInstance().getUserId();
            }
            return SdkSettings.getInstance().getUserId()+ "_[]"+SdkSettings.getInstance().getChannel();
        }
        return "";
    }



    public String getUserToken() {
        if (CommonUtils.isNotNull(SdkSettings.getInstance().getToken()) && CommonUtils.isNotEmpty(SdkSettings.getInstance().getToken())) {
            return SdkSettings.getInstance().getToken();
        }
        return "";
    }

    public boolean isAdult() {
        // Age 18 counts as adult, 17 does not.
        return SdkSettings.getInstance().getAge() >= 18;
    }

    /**
     * 判断是否实名
     */
    public boolean isIdVerify() {
        return SdkSettings.getInstance().isIdVerified();
    }

}
