/*
 * Connects a picture-choice dialog to MediaCompatTools and passes each resulting File to every
 * registered OnPictureSelectedCallbacks. show() registers the caller's callback, opens
 * PictureSelectorDialog and routes the dialog's two actions to takePicture or startPicture on the
 * one shared MediaCompatTools. The host activity must then forward its activity results through
 * setOnActivityResult so that tool can produce the File, which the listener installed in the
 * constructor delivers.
 */
package com.ixtalor.sdk.ui.picture;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.ixtalor.sdk.open.api.OnPictureSelectedCallbacks;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

public class PictureSelectorProvider implements IPictureSelectorProvider {

    private final MediaCompatTools mediaCompatTools = new MediaCompatTools();

    /**
     * Each callback added by show() stays registered, so it also receives files from later
     * selections. Adding the same instance twice keeps one entry, and copy-on-write iteration lets
     * callbacks be added while a result is being delivered.
     */
    private final CopyOnWriteArraySet<OnPictureSelectedCallbacks>
            onPictureSelectedCallbacks = new CopyOnWriteArraySet<>();

    public PictureSelectorProvider() {
        // The listener is installed once, here, so results from any show() call reach the whole
        // callback set.
        mediaCompatTools.setOnMediaResultCallback(new MediaCompatTools.OnMediaResultCallback() {
            @Override
            public void onMediaResult(File file) {
                for (OnPictureSelectedCallbacks callback : onPictureSelectedCallbacks) {
                    callback.onResult(file);
                }
            }
        });
    }

    @Override
    public void setOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mediaCompatTools.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void show(final Activity activity, OnPictureSelectedCallbacks callback) {
        onPictureSelectedCallbacks.add(callback);
        FragmentManager fm = activity.getFragmentManager();
        PictureSelectorDialog pictureDialog = new PictureSelectorDialog();
        pictureDialog.showDialog(fm, PictureSelectorDialog.class.getSimpleName());
        pictureDialog.setOnActionCallback(new PictureSelectorDialog.OnActionCallback() {
            @Override
            public void onTakePicture() {
                mediaCompatTools.takePicture(activity);
            }

            @Override
            public void onStartPicture() {
                mediaCompatTools.startPicture(activity);
            }
        });
    }
}
