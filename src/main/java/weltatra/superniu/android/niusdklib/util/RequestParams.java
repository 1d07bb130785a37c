/*
 * Builds a "key=value&..." parameter string. It holds device identifiers, locale, network type,
 * app and channel settings, the current user, role and server from SdkSettings, a timestamp and a
 * "safety" signature. buildQueryString returns the plain string, which getEncryptedUserAgent then
 * encodes through PayloadUtils. buildEncryptedQuery builds a variant with fixed app values and
 * returns it already encoded. getDeviceId falls back to getSecondaryId, whose sources (persisted
 * UUID, system serial, pseudo IMEI) return "" unless PrivacyManager reports agreement.
 */
package weltatra.superniu.android.niusdklib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.device.DeviceId;
import weltatra.superniu.android.niusdklib.device.PrivacyManager;
import weltatra.superniu.android.niusdklib.network.log.LogManager;

/**
 * 平台固定请求参数
 * 
 */
public class RequestParams {
	public RequestParams() {
	};

	/**
	 * Filled lazily by initLocaleMap. It maps a language code to a table of country-to-subtag
	 * entries, with "default" as the fallback key.
	 */
	private static HashMap<String, HashMap<String, String>> localeMap;

	public static String getEncryptedUserAgent() {
		String userAgent = buildQueryString();
		String encryptedUa = PayloadUtils.encodePayload(userAgent);
		LogManager.getInstance().log(LogManager.logTag, "ua加密:"+encryptedUa);
		return encryptedUa;
	}

	public static String getLocale(Context mContext) {
		return getLocaleTag();
	}

	public static String buildQueryString() {

		ConnectivityManager cm = (ConnectivityManager) AppUtils.getContext()
				.getSystemService("connectivity");
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		String networkTypeName = "";
		// networkTypeName stays "" when there is no active network. It is "1" when the network
		// type name equals "wifi" ignoring case, and "2" for any other type, such as a mobile
		// connection.
		if (networkInfo != null) {
			networkTypeName = "wifi".equalsIgnoreCase(networkInfo.getTypeName()) ? "1"
					: "2";
		}
		// Captured once, so the timestamp field and the signature source below use exactly the
		// same value. Reading it twice could give two different values and a signature that no
		// longer matches the sent timestamp.
		String timestamp = getTimestamp();
		StringBuilder sb = new StringBuilder();
		sb.append("sid=");
		sb.append(getDeviceId());
		sb.append("&sid2=");
		sb.append(getSecondaryId());
		sb.append("&");
		PrefsHelper prefsHelper = PrefsHelper.getInstance();
		// The stored value already holds its own keys and ampersands, which is why only a bare "&"
		// is appended before it. When nothing is stored, the default adds empty oaid, vaid and
		// aaid entries.
		String miitId = prefsHelper.getString("NNGAME_MIIT_MDID",
				"oaid=&vaid=&aaid=");
		sb.append(miitId);
		sb.append("&mtype=");
		sb.append(Build.MANUFACTURER);
		sb.append("&lang=");
		sb.append(getLocale(AppUtils.getContext()));
		sb.append("&imei=");
		sb.append(DeviceIdUtils.getImei());
		sb.append("&androidid=");
		sb.append(DeviceIdUtils.getAndroidId());
		sb.append("&net=");
		sb.append(networkTypeName);
		sb.append("&mac=");
		sb.append(AppUtils.getWifiMacAddress());
		sb.append("&osver=");
		sb.append(Build.VERSION.RELEASE);
		sb.append("&sdk_ver=");
		sb.append("1.2020.04.12");
		sb.append("&device_model=");
		sb.append(Build.MODEL);
		sb.append("&device_type=");
		sb.append(getDeviceType());
		sb.append("&app_id=");
		sb.append(SdkSettings.getInstance().getAppId());
		sb.append("&channel=");
		// Null settings become empty strings. Every value is appended as-is, without URL encoding,
		// except usertoken, which goes through EncodeUtils.urlEncode.
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getChannel()) ? ""
				: SdkSettings.getInstance().getChannel());
		sb.append("&exten_channel=");
		// exten_channel uses the sub-channel when one is set and otherwise falls back to the main
		// channel.
		sb.append(CommonUtils.isEmpty(SdkSettings.getInstance()
				.getSubChannel()) ? SdkSettings.getInstance().getChannel()
				: SdkSettings.getInstance().getSubChannel());
		sb.append("&ver=");
		sb.append(AppUtils.getAppVersionName());
		sb.append("&user_id=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getUserId()) ? ""
				: SdkSettings.getInstance().getUserId());
		sb.append("&usertoken=");
		sb.append(EncodeUtils.urlEncode(CommonUtils.isNull(SdkSettings
				.getInstance().getToken()) ? "" : SdkSettings.getInstance()
				.getToken()));
		sb.append("&nickname=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getNickname()) ? ""
				: SdkSettings.getInstance().getNickname());
		sb.append("&role_id=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getRoleId()) ? ""
				: SdkSettings.getInstance().getRoleId());
		sb.append("&role_name=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getRoleName()) ? ""
				: SdkSettings.getInstance().getRoleName());
		sb.append("&role_level=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance()
				.getRoleLevel()) ? "" : SdkSettings.getInstance()
				.getRoleLevel());
		sb.append("&area_server_id=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getServerId()) ? ""
				: SdkSettings.getInstance().getServerId());
		sb.append("&area_server_name=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getServerName()) ? ""
				: SdkSettings.getInstance().getServerName());
		sb.append("&system=");
		sb.append("Android");
		sb.append("&isemulator=");
		sb.append(AppUtils.getRootFlag());
		sb.append("&timestamp=");
		sb.append(timestamp);
		sb.append("&safety=");
		// The signature source is a plain concatenation with no separators: app id, channel, MAC
		// address, device id, timestamp and app key, in that order. getDeviceId and
		// getWifiMacAddress are called again here rather than reused from above.
		String src = SdkSettings.getInstance().getAppId()
				+ SdkSettings.getInstance().getChannel()
				+ AppUtils.getWifiMacAddress() + getDeviceId() + timestamp
				+ SdkSettings.getInstance().getAppKey();
		sb.append(SignUtils.sign(src));

		return sb.toString();
	}

	/**
	 * Differs from buildQueryString in several ways. lang comes after androidid, app_id is the
	 * fixed 1000, and usertoken is not URL-encoded. The signature source starts with "1000" and
	 * ends with a fixed literal instead of the app key. The finished string is returned through
	 * PayloadUtils.encodePayload.
	 */
	public static String buildEncryptedQuery() {

		ConnectivityManager cm = (ConnectivityManager) AppUtils.getContext()
				.getSystemService("connectivity");
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		String networkTypeName = "";
		if (networkInfo != null) {
			networkTypeName = "wifi".equalsIgnoreCase(networkInfo.getTypeName()) ? "1"
					: "2";
		}
		String timestamp = getTimestamp();
		StringBuilder sb = new StringBuilder();
		sb.append("sid=");
		sb.append(getDeviceId());
		sb.append("&sid2=");
		sb.append(getSecondaryId());
		sb.append("&");
		PrefsHelper prefsHelper = PrefsHelper.getInstance();
		String miitId = prefsHelper.getString("NNGAME_MIIT_MDID",
				"oaid=&vaid=&aaid=");
		sb.append(miitId);
		sb.append("&mtype=");
		sb.append(Build.MANUFACTURER);
		sb.append("&imei=");
		sb.append(DeviceIdUtils.getImei());
		sb.append("&androidid=");
		sb.append(DeviceIdUtils.getAndroidId());
		sb.append("&lang=");
		sb.append(getLocale(AppUtils.getContext()));
		sb.append("&net=");
		sb.append(networkTypeName);
		sb.append("&mac=");
		sb.append(AppUtils.getWifiMacAddress());
		sb.append("&osver=");
		sb.append(Build.VERSION.RELEASE);
		sb.append("&sdk_ver=");
		sb.append("1.2020.04.12");
		sb.append("&device_model=");
		sb.append(Build.MODEL);
		sb.append("&device_type=");
		sb.append(getDeviceType());
		sb.append("&app_id=");
		sb.append(1000);
		sb.append("&channel=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getChannel()) ? ""
				: SdkSettings.getInstance().getChannel());
		sb.append("&exten_channel=");
		sb.append(CommonUtils.isEmpty(SdkSettings.getInstance()
				.getSubChannel()) ? SdkSettings.getInstance().getChannel()
				: SdkSettings.getInstance().getSubChannel());
		sb.append("&ver=");
		sb.append(AppUtils.getAppVersionName());
		sb.append("&user_id=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getUserId()) ? ""
				: SdkSettings.getInstance().getUserId());
		sb.append("&usertoken=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getToken()) ? ""
				: SdkSettings.getInstance().getToken());
		sb.append("&nickname=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getNickname()) ? ""
				: SdkSettings.getInstance().getNickname());
		sb.append("&role_id=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getRoleId()) ? ""
				: SdkSettings.getInstance().getRoleId());
		sb.append("&role_name=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getRoleName()) ? ""
				: SdkSettings.getInstance().getRoleName());
		sb.append("&role_level=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance()
				.getRoleLevel()) ? "" : SdkSettings.getInstance()
				.getRoleLevel());
		sb.append("&area_server_id=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getServerId()) ? ""
				: SdkSettings.getInstance().getServerId());
		sb.append("&area_server_name=");
		sb.append(CommonUtils.isNull(SdkSettings.getInstance().getServerName()) ? ""
				: SdkSettings.getInstance().getServerName());
		sb.append("&system=");
		sb.append("Android");
		sb.append("&isemulator=");
		sb.append(AppUtils.getRootFlag());
		sb.append("&timestamp=");
		sb.append(timestamp);
		sb.append("&safety=");
		String src = "1000" + SdkSettings.getInstance().getChannel()
				+ AppUtils.getWifiMacAddress() + getDeviceId() + timestamp
				+  "YOUR_APP_SECRET";
		sb.append(SignUtils.sign(src));

		return PayloadUtils.encodePayload(sb.toString());
	}

	/**
	 * 获取时间戳
	 */
	public static String getTimestamp() {
		return CommonUtils.getTimestamp();
	}

	/**
	 * 获取设备标识
	 */
	public static String getDeviceId() {
		// A new DeviceId is built on each call. The secondary chain supplies the value only when
		// the UUID text is null or empty.
		DeviceId deviceId = new DeviceId(AppUtils.getContext());
		String deviceid = deviceId.getUuid().toString();

		if (!CommonUtils.isNull(deviceid) && !CommonUtils.isEmpty(deviceid)) {
			SdkLog.logInfo("设备ID", deviceid);
			return deviceid;
		}
		return getSecondaryId();
	}

	/**
	 * 获取备用设备标识
	 */
	public static String getSecondaryId() {
		// Without agreement, nothing is read and "" is returned. Otherwise the sources are tried
		// in order, each only when the previous one gave an empty result: persisted UUID, then
		// serial number, then pseudo IMEI.
		if (PrivacyManager.getInstance().isAgreed()) {
			String secondaryId = "";
			if (CommonUtils.isEmpty(secondaryId)) {
				secondaryId = getPersistedUuid();
			}
			if (CommonUtils.isEmpty(secondaryId)) {
				secondaryId = getSerialNumber();
			}
			if (CommonUtils.isEmpty(secondaryId)) {
				secondaryId = getPseudoImei();
			}
			return secondaryId;
		} else {
			return "";
		}
	}

	/**
	 * 取持久化的UUID
	 */
	public static String getPersistedUuid() {
		if (PrivacyManager.getInstance().isAgreed()) {
			// The file name is joined directly onto getFilesDirPath, and the file contents are
			// stored RC4-encrypted through EncodeUtils.
			String unEncrypt = FileUtils.readFile(FileUtils.getFilesDirPath()
					.concat("weltatra_ua_uuid_file_ul"));
			String uuid = EncodeUtils.decryptRc4(unEncrypt);
			try {
				// When decryption yields nothing, as on first use, a random UUID is generated,
				// saved encrypted and returned. Later calls then read the same value back from the
				// file.
				if (CommonUtils.isEmpty(uuid)) {
					String newUuid = UUID.randomUUID().toString();
					FileUtils.saveFile(EncodeUtils.encryptRc4(newUuid),FileUtils.getFilesDirPath(), "weltatra_ua_uuid_file_ul");
					uuid = newUuid;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (CommonUtils.isNotEmpty(uuid))
				return uuid;
			else
				return "";
		} else {
			return "";
		}
	}

	/**
	 * 获取系统序列号
	 */
	public static String getSerialNumber() {
		String serial = null;
		try {
			// android.os.SystemProperties is a hidden platform class, so it is reached by
			// reflection. Because get is static, the receiver passed to invoke is ignored. Any
			// failure leaves serial null.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", new Class[] { String.class });
			serial = (String) get.invoke(c, new Object[] { "ro.serialno" });
		} catch (Exception e) {
		}
		return serial;
	}

	/**
	 * 获取模拟的IMEI
	 */
	public static String getPseudoImei() {
		// The expression starts with a String, so every + concatenates rather than adds. Each
		// Build field contributes one digit, its length mod 10, giving "35" followed by 13 digits,
		// 15 characters in all. For example, a BOARD of length 8 and a BRAND of length 12 make the
		// result begin "3582".
		return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
				+ Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
				+ Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
				+ Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
				+ Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
				+ Build.TAGS.length() % 10 + Build.TYPE.length() % 10
				+ Build.USER.length() % 10;
	}

	/**
	 * 获取地区语言标识
	 */
	public static String getLocaleTag() {
		if (CommonUtils.isEmpty(localeMap))
			initLocaleMap();
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		// For example, language "zh" with country "TW" gives "zh-tw". With country "CN" there is
		// no matching key, so "default" gives "zh-cn". "en" has no entry and is returned unchanged
		// as "en".
		HashMap<String, String> item = localeMap.get(language);
		if (CommonUtils.isNotEmpty(item)) {
			if (item.containsKey(country)) {
				String subtag = item.get(country);
				language += "-" + subtag;
			} else if (item.containsKey("default")) {
				String subtag = item.get("default");
				language += "-" + subtag;
			}
		}

		return language;
	}

	public static void initLocaleMap() {
		localeMap = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> mapZh = new HashMap<String, String>();
		mapZh.put("default", "cn");
		mapZh.put("HANS", "cn");
		mapZh.put("HANT", "tw");
		mapZh.put("TW", "tw");
		localeMap.put("zh", mapZh);
	}

	/**
	 * 获取设备类型
	 */
	public static String getDeviceType() {
		return isTablet() ? "2" : "1";
	}

	/**
	 * 是否是平板，true为是
	 */
	public static boolean isTablet() {
		// Masks screenLayout down to its size bits. LARGE and XLARGE count as a tablet, while
		// SMALL and NORMAL do not. getDeviceType maps the result to "2" and "1".
		return (AppUtils.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

}
