/*
 * Base splash screen with a white background. On creation it applies the orientation returned by
 * setScreenOrientation, keeping it in a static field shared by all instances. It finishes at once
 * when an existing task was brought to the front, and calls setPermiss when the splash stops.
 */
package weltatra.superniu.android.sdk.open;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.obtadex.activity.QuickSplashActivity;

public abstract class NiuSplashActivity extends QuickSplashActivity {

    private static int screenOrientation;

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenOrientation = setScreenOrientation();
        setRequestedOrientation(screenOrientation);

        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 已有任务被带到前台时直接关闭闪屏
            finish();
        }
    }

    @Override
    public void onSplashStop() {
        setPermiss();
    }
}
