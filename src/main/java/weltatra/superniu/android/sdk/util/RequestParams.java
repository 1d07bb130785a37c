/*
 * Builds the query strings sent with SDK requests. These carry device data (ids, manufacturer,
 * model, language, network, OS version, tablet flag), channel and app settings from SdkConfig, the
 * current user and role, a seconds timestamp, and a safety hash. buildParams uses the configured
 * app id and key and returns plain text, which getSign passes through PayloadUtils.buildPrefixed.
 * buildFixedParams uses app id 1000 and a built-in key, and it prefixes its own result. The sid
 * comes from DeviceId and falls back to getSid2.
 */
package weltatra.superniu.android.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.UUID;

import weltatra.superniu.android.sdk.config.SdkConfig;
import weltatra.superniu.android.niusdklib.device.DeviceId;

public class RequestParams {
    /* 获取签名 */
    public static String getSign() {
        // Prefixes the same string that buildParams returns.
        return PayloadUtils.buildPrefixed(buildParams());
    }

    public static String buildParams() {
        // UiUtils.setContext must have run first; every lookup below goes through this context.
        Context me_ctx = UiUtils.getContext();
        NetworkInfo netInfo = ((ConnectivityManager) me_ctx.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // net stays "" with no active network, becomes "1" for a type named wifi (any case) and
        // "2" for any other type.
        String net = "",
                os_version = Build.VERSION.RELEASE,
                timestamp_seconds = getTimestamp();
        if (null != netInfo) {
            String net_type = netInfo.getTypeName();
            if ("wifi".equalsIgnoreCase(net_type)) {
                net = "1";
            } else {
                net = "2";
            }
        }
        String lang = getLanguage(me_ctx);
        String channel = CommonUtils.isNull(SdkConfig.getInstance().getChannel()) ? "" : SdkConfig.getInstance().getChannel();
        // Falls back to the plain channel when the alias is empty.
        String aliasCh = CommonUtils.isEmpty(SdkConfig.getInstance().getChannelAlias())? SdkConfig.getInstance().getChannel() :
                SdkConfig.getInstance().getChannelAlias();
        String app_ver = UiUtils.getAppVersion();
        // Null config values become "" so that the text "null" is not appended.
        String user_id = CommonUtils.isNull(SdkConfig.getInstance().getUserId()) ? "" : SdkConfig.getInstance().getUserId();
        String user_token = CommonUtils.isNull(SdkConfig.getInstance().getToken()) ? "" : SdkConfig.getInstance().getToken();
        String nickname = CommonUtils.isNull(SdkConfig.getInstance().getNickname()) ? "" : SdkConfig.getInstance().getNickname();
        String role_id = CommonUtils.isNull(SdkConfig.getInstance().getRoleId()) ? "" : SdkConfig.getInstance().getRoleId();
        String role_name = CommonUtils.isNull(SdkConfig.getInstance().getRoleName()) ? "" : SdkConfig.getInstance().getRoleName();
        String role_level =CommonUtils.isNull(SdkConfig.getInstance().getRoleLevel()) ? "" : SdkConfig.getInstance().getRoleLevel();
        String area_server_id = CommonUtils.isNull(SdkConfig.getInstance().getServerId()) ? "" : SdkConfig.getInstance().getServerId();
        String area_server_name = CommonUtils.isNull(SdkConfig.getInstance().getServerName()) ? "" : SdkConfig.getInstance().getServerName();
        // Joins the values with no separators in this fixed order, so a receiver must join them in
        // the same order. getSid and getWifiMacAddress are called again below, so the hash matches
        // the sent values only while those calls return the same results.
        String safety_code = Md5.hash(SdkConfig.getInstance().getAppId() + SdkConfig.getInstance().getChannel() +
                UiUtils.getWifiMacAddress() + getSid() + timestamp_seconds + SdkConfig.getInstance().getAppKey());
        StringBuilder sb = new StringBuilder();
        // Only usertoken, nickname, role_name and area_server_name are URL-encoded; the other
        // values are appended raw. urlEncodeUtf8 turns null or empty into "".
        sb.append("sid=").append(getSid())
                .append("&sid2=").append(getSid2())
                .append("&mtype=").append(Build.MANUFACTURER)
                .append("&lang=").append(lang)
                .append("&imei=").append(DeviceIdentifiers.getImei())
                .append("&androidid=").append(DeviceIdentifiers.getAndroidId())
                .append("&net=").append(net)
                .append("&mac=").append(UiUtils.getWifiMacAddress())
                .append("&osver=").append(os_version)
                .append("&sdk_ver=").append("1.2018.09.12")
                .append("&device_model=").append(Build.MODEL)
                .append("&device_type=").append(getDeviceType())
                .append("&app_id=").append(SdkConfig.getInstance().getAppId())
                .append("&channel=").append(channel)
                .append("&exten_channel=").append(aliasCh)
                .append("&ver=").append(app_ver)
                .append("&user_id=").append(user_id)
                .append("&usertoken=").append(UrlCodec.urlEncodeUtf8(user_token))
                .append("&nickname=").append(UrlCodec.urlEncodeUtf8(nickname))
                .append("&role_id=").append(role_id)
                .append("&role_name=").append(UrlCodec.urlEncodeUtf8(role_name))
                .append("&role_level=").append(role_level)
                .append("&area_server_id=").append(area_server_id)
                .append("&area_server_name=").append(UrlCodec.urlEncodeUtf8(area_server_name))
                .append("&system=").append("Android")
                .append("&timestamp=").append(timestamp_seconds)
                .append("&safety=").append(safety_code);
        return sb.toString();
    }

    /**
     * Builds the same fields as buildParams with three differences: app_id is fixed at 1000, the
     * hash uses the built-in key, and imei and androidid come before lang. The result is returned
     * already prefixed.
     */
    public static String buildFixedParams() {
        NetworkInfo netInfo = ((ConnectivityManager) UiUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String net = "",
                os_version = Build.VERSION.RELEASE,
                timestamp_seconds = getTimestamp();
        if (null != netInfo) {
            String net_type = netInfo.getTypeName();
            if ("wifi".equalsIgnoreCase(net_type)) {
                net = "1";
            } else {
                net = "2";
            }
        }
        String lang = getLanguage(UiUtils.getContext());
        String channel = CommonUtils.isNull(SdkConfig.getInstance().getChannel()) ? "" : SdkConfig.getInstance().getChannel();
        String alias_channel = CommonUtils.isEmpty(SdkConfig.getInstance().getChannelAlias())? SdkConfig.getInstance().getChannel() :
                SdkConfig.getInstance().getChannelAlias();
        String app_ver = UiUtils.getAppVersion();
        String user_id = CommonUtils.isNull(SdkConfig.getInstance().getUserId()) ? "" : SdkConfig.getInstance().getUserId();
        String user_token = CommonUtils.isNull(SdkConfig.getInstance().getToken()) ? "" : SdkConfig.getInstance().getToken();
        String nickname = CommonUtils.isNull(SdkConfig.getInstance().getNickname()) ? "" : SdkConfig.getInstance().getNickname();
        String role_id = CommonUtils.isNull(SdkConfig.getInstance().getRoleId()) ? "" : SdkConfig.getInstance().getRoleId();
        String role_name = CommonUtils.isNull(SdkConfig.getInstance().getRoleName()) ? "" : SdkConfig.getInstance().getRoleName();
        String role_level = CommonUtils.isNull(SdkConfig.getInstance().getRoleLevel()) ? "" : SdkConfig.getInstance().getRoleLevel();
        String area_server_id = CommonUtils.isNull(SdkConfig.getInstance().getServerId()) ? "" : SdkConfig.getInstance().getServerId();
        String area_server_name = CommonUtils.isNull(SdkConfig.getInstance().getServerName()) ? "" : SdkConfig.getInstance().getServerName();
        // Same order as the hash in buildParams: app id, channel, MAC, sid, timestamp, key.
        String safetyStr = "1000" + SdkConfig.getInstance().getChannel() + UiUtils.getWifiMacAddress() + getSid() + timestamp_seconds + "YOUR_32_CHARACTER_SECRET_KEY_HEX";
        String safety_code = Md5.hash(safetyStr);
        StringBuilder sb = new StringBuilder();
        sb.append("sid=").append(getSid())
                .append("&sid2=").append(getSid2())
                .append("&mtype=").append(Build.MANUFACTURER)
                .append("&imei=").append(DeviceIdentifiers.getImei())
                .append("&androidid=").append(DeviceIdentifiers.getAndroidId())
                .append("&lang=").append(lang)
                .append("&net=").append(net)
                .append("&mac=").append(UiUtils.getWifiMacAddress())
                .append("&osver=").append(os_version)
                .append("&sdk_ver=").append("1.2018.09.12")
                .append("&device_model=").append(Build.MODEL)
                .append("&device_type=").append(getDeviceType())
                .append("&app_id=").append(1000)
                .append("&channel=").append(channel)
                .append("&exten_channel=").append(alias_channel)
                .append("&ver=").append(app_ver)
                .append("&user_id=").append(user_id)
                .append("&usertoken=").append(UrlCodec.urlEncodeUtf8(user_token))
                .append("&nickname=").append(UrlCodec.urlEncodeUtf8(nickname))
                .append("&role_id=").append(role_id)
                .append("&role_name=").append(UrlCodec.urlEncodeUtf8(role_name))
                .append("&role_level=").append(role_level)
                .append("&area_server_id=").append(area_server_id)
                .append("&area_server_name=").append(UrlCodec.urlEncodeUtf8(area_server_name))
                .append("&system=").append("Android")
                .append("&timestamp=").append(timestamp_seconds)
                .append("&safety=").append(safety_code);
        // Returns the prefixed form, unlike buildParams, which callers prefix through getSign.
        return PayloadUtils.buildPrefixed(sb.toString());
    }

    /* 获取秒数时间戳 */
    public static String getTimestamp() {
        // Seconds, not milliseconds, as the safety hash and the timestamp parameter expect.
        return CommonUtils.getCurrentTimeSeconds();
    }

    /* 获取sid */
    public static String getSid() {
        // A new DeviceId is created on each call.
        DeviceId loader = new DeviceId(UiUtils.getContext());
        String sid = loader.getUuid().toString();

        // A null or empty uuid text sends the call to getSid2's fallback chain.
        boolean invalid = CommonUtils.isNull(sid) || CommonUtils.isEmpty(sid);

        if (invalid) {
            return getSid2();
        } else {
            return sid;
        }
    }

    /* 获取sid2 */
    public static String getSid2() {
        // sid2 starts empty, so getUuid always runs first. The serial number and the built value
        // are used only when each earlier step gives an empty result.
        String sid2 = "";
        boolean invalid = CommonUtils.isEmpty(sid2);
        if (invalid) {
            sid2 = getUuid();
        }
        if (CommonUtils.isEmpty(sid2)) {
            sid2 = getSerialNo();
        }
        if (CommonUtils.isEmpty(sid2)) {
            sid2 = buildFakeDeviceId();
        }
        return sid2;
    }

    /* 获取uuid */
    public static String getUuid() {
        // The file name is appended directly to the files directory path, and the stored text is
        // decrypted through CipherUtils.
        String filePath = FileUtils.getFilesDirPath().concat("weltatra_ua_uuid_file_ul");
        String uuid = UrlCodec.decryptString(FileUtils.readFile(filePath));
        try {
            // A new random UUID is generated only when nothing readable is stored. It is saved
            // encrypted, so later calls return the same value while the file stays.
            if (CommonUtils.isEmpty(uuid)) {
                String newUuid = UUID.randomUUID().toString();
                FileUtils.saveFile(UrlCodec.encryptString(newUuid), FileUtils.getFilesDirPath(), "weltatra_ua_uuid_file_ul");
                uuid = newUuid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" when neither the stored nor the new value is usable.
        if (CommonUtils.isNotEmpty(uuid)) {
            return uuid;
        }
        return "";
    }


    /* 获取设备序列号 */
    public static String getSerialNo() {
        String serialNo = null;
        try {
            // Calls the hidden SystemProperties.get by reflection; any failure leaves the result
            // null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serialNo = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
        }
        return serialNo;
    }

    /* 获取虚假设备号 */
    public static String buildFakeDeviceId() {
        // Yields 15 digits: "35" followed by one digit for each of 13 Build fields, each digit
        // being that field's length mod 10. For example, a brand of length 6 gives 6 and a model
        // of length 12 gives 2. The value stays the same for a given build.
        StringBuilder sb = new StringBuilder();
        sb.append("35");
        sb.append(Build.BOARD.length() % 10);
        sb.append(Build.BRAND.length() % 10);
        sb.append(Build.CPU_ABI.length() % 10);
        sb.append(Build.DEVICE.length() % 10);
        sb.append(Build.DISPLAY.length() % 10);
        sb.append(Build.HOST.length() % 10);
        sb.append(Build.ID.length() % 10);
        sb.append(Build.MANUFACTURER.length() % 10);
        sb.append(Build.MODEL.length() % 10);
        sb.append(Build.PRODUCT.length() % 10);
        sb.append(Build.TAGS.length() % 10);
        sb.append(Build.TYPE.length() % 10);
        sb.append(Build.USER.length() % 10);
        return sb.toString();
    }


    /* 获取语言 */
    public static String getLanguage(Context context) {
        // A lowercase language code such as "en" or "zh", with no country part.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /* 获取设备类型 */
    public static String getDeviceType() {
        // "2" for a tablet, "1" otherwise.
        return isTablet() ? "2" : "1";
    }

    /* 是否平板电脑 */
    public static boolean isTablet() {
        // Masks the size bits of screenLayout; large and xlarge screens both count as tablets.
        return (UiUtils.getContext().getResources().getConfiguration()
                .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
