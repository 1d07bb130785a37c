/*
 * Detects screenshots by observing the external images table. startListen records a start time and
 * registers an observer on the main looper. Each change queries the newest image, and a fresh path
 * containing "screenshot" reaches the listener once. stopListen unregisters the observer. The two
 * image helpers decode a file into a Bitmap and write a Bitmap out as PNG.
 */
package weltatra.superniu.web.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Watches the gallery for new screenshots and reports each one's path; reads and saves images.
 */
public class ScreenShotListenManager {
    private final Activity activity;
    private OnScreenShotListener listener;
    private ContentObserver observer;
    private long startTime;
    /**
     * Holds the last reported path, so repeated change notifications for the same file report it
     * only once.
     */
    private String lastPath;

    public ScreenShotListenManager(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        startTime = System.currentTimeMillis();
        // The handler on the main looper makes onChange, and so checkLatest and the listener, run
        // on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                checkLatest();
            }
        };
        activity.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            activity.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void checkLatest() {
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // No rows or a null cursor means nothing to report.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // DATE_ADDED is in seconds and startTime is in milliseconds, so it is scaled: 1234 s
            // becomes 1234000 ms.
            long added = cursor.getLong(1) * 1000;
            // Images added more than one second before startListen are skipped, as are repeats and
            // paths lacking "screenshot" in any letter case; "/Pictures/Screenshots/a.png" passes
            // after lower-casing.
            if (path == null || added < startTime - 1000 || path.equals(lastPath)
                    || !path.toLowerCase(Locale.US).contains("screenshot")) {
                return;
            }
            lastPath = path;
            if (listener != null) {
                listener.onShot(path);
            }
        }
    }

    public Bitmap createScreenShotBitmap(Activity activity, String imagePath) {
        return BitmapFactory.decodeFile(imagePath);
    }

    /** Writes the image as name + ".png" and makes it visible in the gallery. */
    public void saveBitmap(Activity activity, Bitmap bitmap, String name) {
        // name is used as a path stem, not joined to any directory: "/sdcard/x" gives
        // "/sdcard/x.png".
        String path = name + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtil.getInstance().log("saveBitmap failed: " + e);
            return;
        }
        // Scanning runs only after the file was written and closed; on failure the method logs and
        // returns before this point.
        MediaScannerConnection.scanFile(activity, new String[]{path}, new String[]{"image/png"}, null);
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
