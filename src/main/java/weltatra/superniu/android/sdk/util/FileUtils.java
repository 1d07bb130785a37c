/*
 * Reads and writes whole files as strings in the platform default charset, and builds paths under
 * the app's private files directory obtained through UiUtils. saveFile first calls ensureFile to
 * make the directory and an empty file, then writeBytes overwrites that file. Failures in these
 * steps are printed or logged and not rethrown.
 */
package weltatra.superniu.android.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {
	public static final String TAG = "g";

	public static String readFile(String path) {
		String fileData = "";
		try {
			File file = new File(path);
			// A path that does not exist fails all three checks and leaves the result "". The
			// buffer is sized from available() and filled by one read.
			if (file.exists() || file.isFile() || file.canRead()) {
				FileInputStream inputStream = new FileInputStream(file);
				byte[] byteBuf = new byte[inputStream.available()];
				inputStream.read(byteBuf);
				inputStream.close();
				fileData = new String(byteBuf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileData;
	}

	public static String saveFile(String data, String filepath, String filename) throws IOException {
		// filepath is joined directly to filename, so it must end with a separator, as
		// getFilesDirPath() provides.
		String path = filepath + filename;
		ensureFile(filepath, filename);
		byte[] byteData = data.getBytes();
		File file = new File(path);
		writeBytes(byteData, file);
		return path;
	}

	public static boolean ensureFile(String filepath, String filename) {
		boolean isNewCreate = false;
		File path = new File(filepath);
		// If mkdirs fails, a garbage collection is requested and a single-level mkdir is tried. An
		// existing path that cannot be written is deleted and recreated.
		if (!path.exists()) {
			if (!path.mkdirs()) {
				System.gc();
				new File(filepath).mkdir();
			}
		} else {
			if (!path.canWrite()) {
				path.delete();
				new File(filepath).mkdirs();
			}
		}
		File file = new File(filepath + filename);
		// Reports true whenever the file was absent, even if createNewFile then failed.
		if (!file.exists() && !file.isFile()) {
			isNewCreate = true;
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isNewCreate;
	}

	public static void writeBytes(byte[] data, File file) {
		// Arrays reach isEmpty's toString branch, so this only filters out null.
		if (CommonUtils.isNotEmpty(data)) {
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				out.write(data);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				SdkLogger.logError(TAG, "FileNotFoundException:" + e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				SdkLogger.logError(TAG, "IOException:" + e.getMessage());
			}
			// Closing runs after either catch, so a failed write still releases an opened stream.
			if (CommonUtils.isNotNull(out)) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					SdkLogger.logError(TAG, "写入文件出错" + e.getMessage());
				}
			}
		}
	}

	public static String getFilesDirPath() {
		return UiUtils.getContext().getFilesDir().getAbsolutePath().concat(File.separator);
	}
}
