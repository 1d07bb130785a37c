package weltatra.superniu.android.niusdklib.device;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * One splash image as a step of the chain: the image is loaded and shown for a while, then the chain goes on.
 * An image that does not load is skipped.
 */
public abstract class SplashLoader implements SplashStep {
    static final long SHOW_TIME = 2000;

    private View rootView;
    private ImageView splashView;

    public SplashLoader(View rootView, ImageView splashView) {
        this.rootView = rootView;
        this.splashView = splashView;
    }

    abstract void load(Activity activity, ImageView splashView, LoadCallback callback);

    @Override
    public void run(Activity activity, final StepCallback callback) {
        rootView.setVisibility(View.VISIBLE);
        load(activity, splashView, new LoadCallback() {
            @Override
            public void onSuccess() {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNext();
                    }
                }, SHOW_TIME);
            }

            @Override
            public void onFailure() {
                callback.onNext();
            }
        });
    }

    interface LoadCallback {
        void onSuccess();

        void onFailure();
    }
}
