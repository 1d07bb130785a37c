/*
 * Splash loader that decodes an image file from the app's assets into the splash view and reports
 * the outcome through the callback.
 */
package weltatra.superniu.android.niusdklib.device;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class AssetSplashLoader extends SplashLoader{
    private String assetPath;
    public AssetSplashLoader(View rootView, ImageView splashView, String assetPath) {
        super(rootView, splashView);
        this.assetPath = assetPath;
    }

    @Override
    void load(Activity activity, ImageView splashView, LoadCallback callback) {
        AssetManager am = activity.getAssets();
        // The bitmap stays null if the asset cannot be opened or if BitmapFactory cannot decode
        // the stream, so both cases end in onFailure.
        Bitmap bm = null;
        // The try-with-resources block closes the asset stream whether or not decoding succeeds.
        try (InputStream in = am.open(assetPath)) {
            bm = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("T", "load asset splash failed : " + assetPath, e);
        }
        if(bm == null) {
            callback.onFailure();
        }else {
            splashView.setImageBitmap(bm);
            callback.onSuccess();
        }
    }
}
