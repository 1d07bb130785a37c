/*
 * Splash loader that shows a drawable resource in the splash view and always reports success,
 * since setImageResource gives no result to check.
 */
package weltatra.superniu.android.niusdklib.device;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class ResourceSplashLoader extends SplashLoader{
    private int resourceId;
    public ResourceSplashLoader(View rootView, ImageView splashView, int resourceId) {
        super(rootView, splashView);
        this.resourceId = resourceId;

    }

    @Override
    void load(Activity activity, ImageView splashView, LoadCallback callback) {
        splashView.setImageResource(resourceId);
        callback.onSuccess();
    }
}
