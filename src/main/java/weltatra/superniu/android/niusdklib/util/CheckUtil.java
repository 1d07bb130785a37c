package weltatra.superniu.android.niusdklib.util;

/**
 * Null and empty checks: those of CommonUtils.
 */
public class CheckUtil extends CommonUtils {
}
