package weltatra.superniu.android.sdk.open;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.util.CommonUtils;

public class NiuSuperUserInfo {

    private static NiuSuperUserInfo instance;

    /**
     * Lazy singleton without locking; it is meant for use on a single thread.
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
        // Returns "" rather than null when the stored value is null or empty.
        if (CommonUtils.isNotNull(SdkSettings.getInstance().getRoleId()) && CommonUtils.isNotEmpty(SdkSettings.getInstance().getRoleId())) {
            return SdkSettings.getInstance().getRoleId();
        }
        return "";
    }

    public int getUserAge() {
        return SdkSettings.getInstance().getRetryCount();
    }

    public String getUserId() {
        if (CommonUtils.isNotNull(SdkSettings.getInstance().getUserName()) && CommonUtils.isNotEmpty(SdkSettings.getInstance().getUserName())) {
            // A name that already holds the "_[]" marker is returned as is, so the channel is
            // never added twice.
            if(SdkSettings.getInstance().getUserName().contains("_[]")) {
                return SdkSettings.getInstance().getUserName();
            }
            // Example: name "abc" on channel "nnsuper" becomes "abc_[]nnsuper".
            return SdkSettings.getInstance().getUserName()+ "_[]"+SdkSettings.getInstance().getChannel();
        }
        return "";
    }



    public String getUserToken() {
        if (CommonUtils.isNotNull(SdkSettings.getInstance().getNickname()) && CommonUtils.isNotEmpty(SdkSettings.getInstance().getNickname())) {
            return SdkSettings.getInstance().getNickname();
        }
        return "";
    }

    public boolean isAdult() {
        // True only when the stored number is 18 or more.
        return SdkSettings.getInstance().getRetryCount() >= 18;
    }

    /**
     * 判断是否实名
     */
    public boolean isIdVerify() {
        return SdkSettings.getInstance().isPayEnabled();
    }

}
