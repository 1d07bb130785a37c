/*
 * Builds a full-screen splash screen in code and plays a chain of splash images before handing
 * control to the subclass. onCreate picks a landscape or portrait name prefix from
 * getSplashOrientation. It then queues one AssetSplashLoader for each file in the assets folder of
 * that name, followed by one ResourceSplashLoader for each numbered drawable. onResume starts the
 * SplashChain, whose callback calls onSplashComplete, and the activity finishes itself once it
 * stops.
 */
package weltatra.superniu.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Arrays;

import weltatra.superniu.android.niusdklib.device.AssetSplashLoader;
import weltatra.superniu.android.niusdklib.device.ResourceSplashLoader;
import weltatra.superniu.android.niusdklib.device.StepCallback;
import weltatra.superniu.android.niusdklib.device.SplashChain;

public abstract class NiuSuperSplashActivity extends Activity {

    private RelativeLayout splashLayout;
    private ImageView splashImage;
    private SplashChain splashHelper;
    /**
     * These fields are static, so the prefix and orientation set by the latest onCreate are shared
     * by every instance of any subclass.
     */
    private static String splashPrefix = "";
    private static int orientation = 0;

    public NiuSuperSplashActivity() {
        splashHelper = new SplashChain(); //托管启动图列表
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //如果是被带到前台的，直接finish掉
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // When an intent brought an existing task to the front, this extra instance finishes
            // at once and returns before any splash setup, so no steps are queued for it.
            finish();
            return;
        }

        //根据横竖屏获得不同的启动图命名前缀
        orientation = getSplashOrientation();

        // Only the two landscape constants checked here select the landscape prefix; any other
        // orientation value selects portrait.
        splashPrefix = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                ? "weltatra_splash_landscape_" : "weltatra_splash_portrait_";

        //设置屏幕转向
        setRequestedOrientation(orientation);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置布局
        splashLayout = new RelativeLayout(this);
        splashLayout.setBackgroundColor(Color.WHITE);
        // The layout starts invisible, and this class never makes it visible itself.
        splashLayout.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        splashImage = new ImageView(this);
        splashImage.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        splashLayout.addView(splashImage, imageLayoutParams);

        // Starts as an empty array, so a failed asset listing leaves zero asset steps.
        String files[] = new String[0];
        try {
            String assetPath = splashPrefix;
            files = getAssets().list(assetPath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Log.d("NiuSplashActivity", "assetsPaths size " + files.length);
        // Sorting by name fixes the play order. The sort is lexical, so "10.png" comes before
        // "2.png".
        Arrays.sort(files);

        int splashCount = files.length;
        for (int s = 0; s < splashCount; s++) {
            Log.d("NiuSplashActivity", "assets splash " + files[s]);
        }

        int count = 0;
        //将其托管到Helper中
        String filePrefix = splashPrefix;
        while (count < files.length) {
            splashHelper.addStep(new AssetSplashLoader(splashLayout, splashImage, splashPrefix + "/" + files[count]));
            count++;
        }

        //drawable 资源中的启动图从 assets 的数量继续编号
        while (true) {
            // Drawable numbering continues from count. With 3 asset files, the first lookup is the
            // prefix followed by 3, then 4, and the loop stops at the first missing name because
            // getIdentifier returns 0 for it.
            int imageResourceId = getResources().getIdentifier(filePrefix + count, "drawable", getPackageName());
            if (imageResourceId == 0) {
                break;
            }
            splashHelper.addStep(new ResourceSplashLoader(splashLayout, splashImage, imageResourceId));
            //将其托管到Helper中
            count++;
        }
        //让程序显示
        setContentView(splashLayout, layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("NiuSplashActivity", "onresume");

        //启动托管程序
        splashHelper.start(this, new StepCallback() {

            @Override
            public void onNext() {
                // Runs when the chain reports its next step after the queued images, and hands
                // control to the subclass.
                onSplashComplete(); //继续执行，进入游戏
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means that once the splash leaves the screen, for example when the
        // game starts, it is not kept in the back stack.
        finishIfNotFinishing();
    }

    public void finishIfNotFinishing() {
        // Skips a second finish when one is already under way, such as after the brought-to-front
        // check in onCreate.
        if (isFinishing()) {
            return;
        }
        finish();
    }

    /**
     * 启动图播放完毕后调用，继续执行游戏
     */
    public abstract void onSplashComplete();

    /**
     * Must return an ActivityInfo orientation constant, because it is passed to
     * setRequestedOrientation and also decides the name prefix.
     */
    public abstract int getSplashOrientation();
}
