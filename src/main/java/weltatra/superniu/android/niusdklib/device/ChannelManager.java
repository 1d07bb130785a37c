/*
 * Sets up the SDK's global settings from the host app. It stores the context, names the
 * preferences after the package, and records the app id, key, channel and sub-channel. It then
 * fills the three ApiUrls base URLs from values that AppUtils reads from the context.
 */
package weltatra.superniu.android.niusdklib.device;

import android.content.Context;
import android.text.TextUtils;

import weltatra.superniu.android.niusdklib.config.ApiUrls;
import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.util.AppUtils;
import weltatra.superniu.android.niusdklib.util.PayloadUtils;

public class ChannelManager {
    private static ChannelManager instance;

    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * The NIUSUPER_CHANNEL meta-data value read through AppUtils wins whenever it is non-empty.
     * For example, meta-data "abc" with default "def" gives "abc", and empty meta-data gives
     * "def".
     */
    public String getChannel(String defaultChannel) {
        String chnnl = AppUtils.getMetaData(AppUtils.getContext(), "NIUSUPER_CHANNEL");
        if (!TextUtils.isEmpty(chnnl)) {
            defaultChannel = chnnl;
        }
        return defaultChannel;
    }

    public void init(Context context, int appId, String appKey, String channel) {
        // The context is stored first because getChannel, called below, reads it back through
        // AppUtils.getContext().
        AppUtils.setContext(context);
        String shareKeyName = context.getApplicationContext().getPackageName();
        SdkSettings.getInstance().setPrefsName(shareKeyName);

        SdkSettings.getInstance().setAppId(appId);
        SdkSettings.getInstance().setAppKey(appKey);
        SdkSettings.getInstance().setChannel(ChannelManager.getInstance().getChannel(channel));

        SdkSettings.getInstance().setSubChannel(AppUtils.getChannelChannel(context));
        // Each base URL is whatever PayloadUtils.parsePayload returns for a string AppUtils reads
        // from the context.
        ApiUrls.getInstance().setLoginBaseUrl(PayloadUtils.parsePayload("0", 0, AppUtils.getChannelSdk(context)));
        ApiUrls.getInstance().setSuperBaseUrl(PayloadUtils.parsePayload("0", 0, AppUtils.getChannelSdkR(context)));
        ApiUrls.getInstance().setCommonBaseUrl(PayloadUtils.parsePayload("0", 0, AppUtils.getChannelIns(context)));
    }
}
