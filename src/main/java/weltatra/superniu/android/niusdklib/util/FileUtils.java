package weltatra.superniu.android.niusdklib.util;

/**
 * Files under the app's files folder: those of the sdk's FileUtils.
 */
public class FileUtils extends weltatra.superniu.android.sdk.util.FileUtils {
}
