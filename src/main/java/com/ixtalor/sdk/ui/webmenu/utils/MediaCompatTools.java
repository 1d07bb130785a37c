/*
 * Starts the camera or a gallery picker on behalf of a WebView file chooser and hands the chosen
 * image back through the pending ValueCallback sets. takePhoto and the two startPicture methods
 * store the caller's callback and launch an activity under a request code. The host activity must
 * forward its onActivityResult here so that the result reaches those callbacks. returnPic sends a
 * file Uri to the pending callbacks and clears both sets, while a non-OK result sends an empty
 * array or null. The result field carries the output file from launch to result, and an optional
 * OnMediaResultCallback receives it for the crop request code.
 */
package com.ixtalor.sdk.ui.webmenu.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;

import com.ixtalor.sdk.core.provider.FileProvider;
import com.ixtalor.sdk.core.util.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

public class MediaCompatTools {
    private static final String TAG = "MediaCompatTools";

    /**
     * Receives the output file when an OK result arrives under the crop request code; it is not
     * told about camera or gallery results.
     */
    public interface OnMediaResultCallback {
        void onMediaResult(File file);
    }

    /**
     * Set through setOnMediaResultCallback; while it is null, a crop result is ignored.
     */
    private OnMediaResultCallback callback;

    /**
     * These codes tell the launches apart in onActivityResult, so the host must pass requestCode
     * through unchanged.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 10001;
    public static final int PICTURE_SELECTOR_REQUEST_CODE = 10002;
    private static final int CROP_RESULT_REQUEST_CODE = 10003;

    /**
     * Holds the pending callbacks that take a Uri array; each launch that fills it clears it
     * first, so only the latest caller is answered.
     */
    private CopyOnWriteArraySet<ValueCallback<Uri[]>> valueCallbacks = new CopyOnWriteArraySet<>();

    /**
     * Holds the pending callbacks that take one Uri; it is answered next to the array set by
     * returnPic and by the cancel branch.
     */
    private CopyOnWriteArraySet<ValueCallback<Uri>> valueCallback = new CopyOnWriteArraySet<>();

    /**
     * Holds the file the camera was told to write to; it must survive from launch until
     * onActivityResult reads it.
     */
    private File result;

    /**
     * 拍照
     */
    public void takePhoto(Activity activity, ValueCallback<Uri[]> valueCallback) {
        // Clearing first means only this callback receives the photo.
        this.valueCallbacks.clear();
        this.valueCallbacks.add(valueCallback);
        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // 确保设备上有相机，避免查询不到相机而崩溃
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                // The empty target file exists before the camera starts; createImageFile returns
                // null if the file cannot be created.
                result = createImageFile(activity);
                Uri photoURI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String packageName = activity.getApplicationInfo().packageName;
                    photoURI = com.ixtalor.sdk.core.provider.FileProvider.getUriForFile(activity, packageName + ".fileprovider", result);
                } else {
                    photoURI = Uri.fromFile(result);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // 设置临时读写模式
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST_CODE);
            } catch (Exception e) {
                Log.e(TAG, "启动相机失败,msg:" + e.getMessage());
                ToastHelper.show("启动相机失败");
                onActivityResult(activity, TAKE_PHOTO_REQUEST_CODE, Activity.RESULT_CANCELED, null);
            }
        } else {
            Log.e(TAG, "intent.resolveActivity(activity.getPackageManager()) ==NULL ");
            ToastHelper.show("启动相机失败");
            onActivityResult(activity, TAKE_PHOTO_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * 选择图片
     */
    public void startPictureForUris(Activity activity, ValueCallback<Uri[]> valueCallback) {
        // Only the array set is replaced here; the single-Uri set keeps what it held, and
        // returnPic answers both sets.
        this.valueCallbacks.clear();
        this.valueCallbacks.add(valueCallback);
        //调用图库APP进行图片选择
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK on the external images collection returns a content Uri in the result
        // Intent's data, and onActivityResult turns that Uri into a file path.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, PICTURE_SELECTOR_REQUEST_CODE);
    }

    /**
     * 选择图片
     */
    public void startPictureForUri(Activity activity, ValueCallback<Uri> valueCallback) {
        // The single-Uri callbacks receive the picture, or null on a cancel, beside the Uri[] set.
        this.valueCallback.clear();
        this.valueCallback.add(valueCallback);
        //调用图库APP进行图片选择
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Both pickers share one request code, so onActivityResult cannot tell them apart and
        // answers both callback sets.
        activity.startActivityForResult(intent, PICTURE_SELECTOR_REQUEST_CODE);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public MediaCompatTools setOnMediaResultCallback(OnMediaResultCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Takes the host activity's result arguments unchanged; takePhoto also calls it directly with
     * RESULT_CANCELED to release callbacks. An OK result with an unknown request code matches no
     * case and does nothing.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // On any non-OK result, including a cancel, pending Uri[] callbacks receive an empty array
        // (single-Uri ones null) and are cleared, so the WebView chooser is released.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO_REQUEST_CODE:
                    // data is not read here, because with EXTRA_OUTPUT the camera writes its image
                    // straight into the file held in result.
                    if (result == null) {
                        ToastHelper.show("获取失败");
                    } else {
                        returnPic(result);
                    }
                    break;
                case PICTURE_SELECTOR_REQUEST_CODE:
                    if (data != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        ContentResolver contentResolver = activity.getContentResolver();
                        Uri uri = data.getData();
                        // The chosen content URI is resolved to a file path through the DATA
                        // column; a null cursor, no row, no path or a path in the app's own
                        // storage answers the chooser with nothing.
                        try (Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null)) {
                            if (cursor == null) {
                                // Calling in again with RESULT_CANCELED reuses the cancel branch
                                // to answer every pending callback, and the return skips the rest.
                                onActivityResult(activity, requestCode, Activity.RESULT_CANCELED, null);
                                return;
                            }
                            if (cursor.moveToFirst()) {
                                // getColumnIndexOrThrow throws IllegalArgumentException when the
                                // provider returns no DATA column; nothing here catches it.
                                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                                String picturePath = cursor.getString(columnIndex);
                                if (picturePath != null && !picturePath.isEmpty() && !isAppPrivate(activity, picturePath)) {
                                    returnPic(picturePath);
                                } else {
                                    ToastHelper.show("获取失败");
                                    onActivityResult(activity, requestCode, Activity.RESULT_CANCELED, null);
                                }
                            } else {
                                onActivityResult(activity, requestCode, Activity.RESULT_CANCELED, null);
                            }
                        }
                    }
                    break;
                case CROP_RESULT_REQUEST_CODE:
                    // The cropped image is read from result, the EXTRA_OUTPUT file, and data is
                    // only checked for null; the chooser callbacks are not touched.
                    if (callback != null) {
                        if (data == null || result == null) {
                            ToastHelper.show("获取失败");
                        } else {
                            callback.onMediaResult(result);
                        }
                    }
                    break;
            }
        } else {
            if (valueCallbacks.size() != 0) {
                Uri[] results = new Uri[]{};
                for (ValueCallback<Uri[]> valueCallback : valueCallbacks) {
                    valueCallback.onReceiveValue(results);
                }
                valueCallbacks.clear();
            }
            for (ValueCallback<Uri> single : valueCallback) {
                single.onReceiveValue(null);
            }
            valueCallback.clear();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks. The trailing separator keeps a
     * sibling such as /data/user/0/com.app2 from matching /data/user/0/com.app. An IOException
     * counts as private, so a path that cannot be resolved is refused.
     */
    private boolean isAppPrivate(Activity activity, String path) {
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(dataDir);
        } catch (IOException e) {
            return true;
        }
    }

    private void returnPic(File result) {
        Uri[] results = new Uri[]{Uri.fromFile(result)};
        for (ValueCallback<Uri[]> valueCallback : valueCallbacks) {
            valueCallback.onReceiveValue(results);
        }
        valueCallbacks.clear();
        for (ValueCallback<Uri> single : valueCallback) {
            single.onReceiveValue(results[0]);
        }
        valueCallback.clear();
    }

    private void returnPic(String resultUri) {
        returnPic(new File(resultUri));
    }

    /**
     * 裁剪
     */
    private void clipPhoto(Activity activity, File result) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        try {
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String packageName = activity.getApplicationInfo().packageName;
                imageUri = com.ixtalor.sdk.core.provider.FileProvider.getUriForFile(activity,
                        packageName + ".FileProvider",
                        result);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(result);
            }
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
            intent.putExtra("circleCrop", true);
            //是否将数据保留在Bitmap中返回
            intent.putExtra("return-data", false);//设置为true直接返回bitmap格式
            //是否去除人脸
            intent.putExtra("noFaceDetection", false);
            this.result = createImageFile(activity);
            Uri photoURI = Uri.fromFile(this.result);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(intent, 10003);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show("裁剪失败");
        }
    }

    /**
     * Builds Pictures/<app label>/IMG_<yyyyMMdd_HHmmss>.jpg in public external storage. Two calls
     * within the same second return the same existing file, because createNewFile is skipped when
     * the file exists. The result of mkdirs is not checked, so a missing folder shows up as an
     * IOException from createNewFile, and the method then returns null.
     */
    public File createImageFile(Activity activity) {
        // Create an image file name
        try {
            String appName = getAppName(activity);
            File albumF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), appName);
            if (!albumF.exists()) {
                albumF.mkdirs();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = "IMG_" + timeStamp + ".jpg";
            File file = new File(albumF.getAbsolutePath() + File.separator + imageFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the application's label, which createImageFile uses as the folder name, or null when
     * the package lookup fails.
     */
    public String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
