/*
 * Static helpers for null and emptiness checks, random strings, resource ids looked up by name,
 * the platform version, a seconds timestamp and manifest meta-data. isEmpty treats several
 * sentinel values as empty. getManifestMetaData and the file and payload helpers rely on it to
 * decide what counts as present. Nothing here keeps state between calls.
 */
package weltatra.superniu.android.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class CommonUtils {
	/**
	 * 判断对象为空
	 */
	public static boolean isNull(Object object) {
		if (object == null) {
			return true;
		}
		return false;
	}

	/**
	 * 判断对象为 非空
	 */
	public static boolean isNotNull(Object object) {
		return !isNull(object);
	}

	/**
	 * 判断对象为空值（null、空字符串、空集合、空 Map、空 JSONObject 等）
	 */
	public static boolean isEmpty(Object object) {
		if (object == null) {
			return true;
		}
		if (object instanceof String) {
			// Only the exact empty string matches; a string of spaces counts as not empty.
			return object.equals("");
		} else if (object instanceof Date) {
			if (((Date)object).getTime() == 0) {
				return true;
			}
		} else if (object instanceof Long) {
			if (((Long)object) == (Long.MIN_VALUE)) {
				return true;
			}
		} else if (object instanceof Integer) {
			if (((Integer)object) == Integer.MIN_VALUE) {
				return true;
			}
		} else if (object instanceof Collection<?>) {
			if (((Collection<?>)object).size() == 0) {
				return true;
			}
		} else if (object instanceof Map<?, ?>) {
			if (((Map<?, ?>)object).size() == 0) {
				return true;
			}
		} else if (object instanceof JSONObject) {
			if (!((JSONObject)object).keys().hasNext()) {
				return true;
			}
		} else {
			if (object.toString().equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断对象为 非空值
	 */
	public static boolean isNotEmpty(Object object) {
		return !isEmpty(object);
	}

	public static int getThreadTimeSeed() {
		int seed = -1;
		try {
			// Uses the current thread's running time in milliseconds, reduced modulo
			// Integer.MAX_VALUE so intValue keeps the value; if the call throws, -1 is returned.
			long time = SystemClock.currentThreadTimeMillis() % Integer.MAX_VALUE;
			seed = Long.valueOf(time).intValue();
		} catch (Exception e) {
		}
		return seed;
	}

	public static String randomString(int length) {
		StringBuffer s = new StringBuffer();
		if (length > 0) {
			Random r = new Random();
			String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
			int maxLength = str.length();

			// Each character is drawn independently from 62 letters and digits; a zero or negative
			// length gives "".
			for (int i = 0; i < length; i++) {
				s.append(str.charAt(r.nextInt(maxLength)));
			}
		}
		return s.toString();
	}

	public static int getResourceId(Context context, String packageName, String name, String defType) {
		Resources resources = context.getResources();
		// getIdentifier returns 0 when no resource of that name and type exists; the wrappers
		// below differ only in the type they pass.
		int id = resources.getIdentifier(name, defType, packageName);
		return id;
	}
  public static int getDrawableId(Context context, String packageName, String name) {
		return getResourceId(context, packageName, name, "drawable");
	}

	public static int getStringId(Context context, String packageName, String name) {
		return getResourceId(context, packageName, name, "string");
	}

	public static int getLayoutId(Context context, String packageName, String name) {
		return getResourceId(context, packageName, name, "layout");
	}

	public static int getViewId(Context context, String packageName, String name) {
		return getResourceId(context, packageName, name, "id");
	}

	public static int getStyleId(Context context, String packageName, String name) {
		return getResourceId(context, packageName, name, "style");
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取时间戳（秒）
	 */
	public static String getCurrentTimeSeconds() {
		// Integer division truncates, so 12999 ms gives "12".
		return  System.currentTimeMillis() / 1000 + "";
	}

	//使用MetaData方式来加载
	public static String getManifestMetaData(Context ctx, String name) {
		// The meta-data is read from the application's own package entry.
		String metaName = ctx.getApplicationContext().getPackageName();
		ApplicationInfo appInfo = null;
		try {
			appInfo = ctx.getApplicationContext().getPackageManager()
					.getApplicationInfo(metaName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		String result = new String();
		try {
			// A missing appInfo, metaData or key throws here and is caught below, leaving result
			// empty. Only the first "NNWL_" is cut out, so "aNNWL_b" becomes "ab".
			result = appInfo.metaData.get(name).toString().trim();
			if (result.contains("NNWL_")) {
				int begin = result.indexOf("NNWL_");
				int over = "NNWL_".length();
				int length = result.length();
				result = result.substring(0, begin) + result.substring(begin + over, length);
			}
		} catch (Exception e) {
			SdkLogger.logWarn("get " + name, "No " + name + " in Manifest.xml:\n" + e.toString());
		}
		// An empty result is returned as "", and the log line then shows no value.
		if (CommonUtils.isEmpty(result)) {
			result = "";
			SdkLogger.logInfo("get " + name, "This " + name + " is:");
		} else {
			SdkLogger.logInfo("get " + name, "This " + name + " is:" + result);
		}
		return result;
	}
}
