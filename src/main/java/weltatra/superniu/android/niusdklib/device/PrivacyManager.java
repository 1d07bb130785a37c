/*
 * Decides whether to show the user-agreement dialog and records the answer. showDelayed waits on a
 * Handler, then either opens AgreementDialog with the privacy and agreement URLs, or calls notShow
 * when agreement is already recorded or not required. Consent is stored through PrefsHelper under
 * "_xieyi". The requirement switches and URLs come from meta-data read via AppUtils.getContext(),
 * so that context must be set before these methods run.
 */
package weltatra.superniu.android.niusdklib.device;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.dialog.AgreementDialog;
import weltatra.superniu.android.niusdklib.util.AppUtils;
import weltatra.superniu.android.niusdklib.util.PayloadUtils;
import weltatra.superniu.android.niusdklib.util.PrefsHelper;
import weltatra.superniu.android.niusdklib.util.SdkLog;

public class PrivacyManager{
    private static PrivacyManager instance;

    /**
     * Log tag used for every line this class logs.
     */
    static String agreementTag = "用户协议";

    private String buildUrl(String backUrl) {
        String sdkName = AppUtils.getAppName();
        if (TextUtils.isEmpty(backUrl)) {
            return "";
        }
        String url = backUrl;
        if (!backUrl.contains("http")) {
            url = PayloadUtils.parsePayload("0", 0, backUrl);
        }

        // When "?name=" is already present, nothing is inserted and the name is appended right
        // after the existing text.
        if (!url.contains("?name=")) {
            url = url.concat(url.contains("?") ? "&name=" : "?name=");
        }
        url = url.concat(sdkName);
        url = url.concat("&app_id=");
        url = url.concat("" + SdkSettings.getInstance().getAppId());
        url = url.concat("&c=");
        url = url.concat(SdkSettings.getInstance().getChannel());
        SdkLog.logInfo(agreementTag, url);
        return url;
    }

    public static PrivacyManager getInstance() {
        if (instance == null) {
            instance = new PrivacyManager();

        }
        return instance;
    }

    public interface PrivacyListener{
        void agree();
        void notAgree();
        void notShow();
    }

    public void show(final Context context, final PrivacyListener listener) {
        showDelayed(context, listener, 1000L);
    }

    public void showDelayed(final Context context, final PrivacyListener listener, Long delayed) {
        // new Handler() binds to the calling thread's Looper, so show must be called from a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!PrivacyManager.getInstance().isAgreed()) {
                    new AgreementDialog(context, getInstance().getPrivacyUrl(), getInstance().getAgreementUrl(), new AgreementDialog.AgreeListener() {
                        @Override
                        public void onResult(boolean agreed) {
                            if(agreed) {
                                PrivacyManager.getInstance().setAgreed(true);
                                listener.agree();
                            }else {
                                listener.notAgree();
                                // The listener receives notAgree before AppUtils.exitApp is
                                // called.
                                AppUtils.exitApp(context);
                            }
                        }
                    }).show();
                }else {
                    // 不需要CP隐私协议时直接记为已同意
                    if(!isCpAgreementRequired()) {
                        PrivacyManager.getInstance().setAgreed(true);
                    }
                    listener.notShow();
                }
            }
        }, delayed);
    }

    public void setAgreed(Boolean val) {
        PrefsHelper.getInstance().putBoolean("_xieyi", val);
    }

    public Boolean isAgreed(){
        boolean agreed = PrefsHelper.getInstance().getBoolean("_xieyi", false);
        // When agreement is not required, this reports true regardless of the stored flag, which
        // is why showDelayed then skips the dialog.
        if(!isAgreementRequired()) {
            agreed = true;
        }
        return agreed;
    }

    public Boolean isAgreementRequired() {
        String val = AppUtils.getMetaData(AppUtils.getContext(), "NNCHANNEL_YINSIXIEYI");
        // Only the exact meta-data value "NO" turns the agreement off.
        return !val.equals("NO");
    }

    public Boolean isCpAgreementRequired() {
        String val = AppUtils.getMetaData(AppUtils.getContext(), "NNCHANNEL_CPYINSIXIEYI");
        // The CP agreement is required only for the exact value "YES".
        return val.equals("YES");
    }


    public String getPrivacyUrl() {
        // The "getRuler" log strings only mark which of the three URL getters ran. Each getter
        // passes its own meta-data key through buildUrl.
        SdkLog.logInfo(agreementTag, "getRuler1");
        String url = AppUtils.getMetaData(AppUtils.getContext(), "NNCHANNEL_YINSIURL");
        return buildUrl(url);
    }

    public String getAgreementUrl() {
        SdkLog.logInfo(agreementTag, "getRuler2");
        String url = AppUtils.getMetaData(AppUtils.getContext(), "NNCHANNEL_XIEYIURL");
        url = buildUrl(url);
        SdkLog.logInfo(agreementTag, url);
        return url;
    }

    public String getThirdSdkUrl() {
        SdkLog.logInfo(agreementTag, "getRuler3");
        String url = AppUtils.getMetaData(AppUtils.getContext(), "NNCHANNEL_THIRDSDKURL");
        url = buildUrl(url);
        SdkLog.logInfo(agreementTag, url);
        return url;
    }
}
