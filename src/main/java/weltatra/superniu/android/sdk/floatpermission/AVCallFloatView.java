/*
 * Implements a draggable floating button that lives in its own system window. FloatWindowManager
 * creates it, hands it the window layout params through setParams, and adds it to the
 * WindowManager. Touch events move the window by rewriting those shared params. A release beyond
 * the touch slop starts snapToEdge, which posts a PositionAnimator that eases the window to the
 * nearest side edge; a short tap opens the menu activity or starts login. isAnimating blocks touch
 * handling until the animator finishes, and isShowing, cleared on dismiss, stops the animator from
 * updating a removed window.
 */
package weltatra.superniu.android.sdk.floatpermission;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import weltatra.superniu.android.niusdklib.util.LogUtils;
import weltatra.superniu.android.niusdklib.util.ResUtils;
import weltatra.superniu.android.sdk.activity.NiuSuperMenuAct;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

//内部去处理左右两边吸附
public class AVCallFloatView extends FrameLayout {

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    /**
     * Set by snapToEdge and cleared by the animator's final step; while true, onTouchEvent
     * swallows every event.
     */
    private boolean isAnimating = false;
    /**
     * downX/downY are the touch offset inside the view, rawDownX/rawDownY the screen point at
     * press, and rawX/rawY the latest screen point. The window position is the latest screen point
     * minus the offset, so the grabbed spot stays under the finger.
     */
    private float downX;
    private float downY;
    private float rawDownX;
    private float rawDownY;
    private float rawX;
    private float rawY;

    public AVCallFloatView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        addView(LayoutInflater.from(getContext()).inflate(ResUtils.getLayoutId("niu_super_float_window_layout"), null));
    }

    /**
     * Read by PositionAnimator on each step; FloatWindowManager sets it true before adding the
     * view and false on dismiss.
     */
    private boolean isShowing =false;
    public void setIsShowing(boolean isShowing){
        this.isShowing=isShowing;
    }

    /**
     * 自动吸附到两边
     */
    private void snapToEdge() {
        //开启动画
        isAnimating = true;
        Point displaySize = new Point();
        windowManager.getDefaultDisplay().getSize(displaySize);
        int displayWidth = displaySize.x;
        int displayHeight = displaySize.y;
        int edgeDistance = dp2px(15);
        int xDistance = 0;
        int yDistance = 0;
        // A right snap needs the view's centre to be past both the left margin line and the screen
        // midpoint. Example at density 3 (edgeDistance 45), width 100, screen 1080 and x 700: the
        // centre at 750 is past 95 and 540, so xDistance = 1080 - 700 - 100 - 45 = 235.
        if (layoutParams.x + getWidth() / 2 > edgeDistance + getWidth() / 2
                && layoutParams.x + getWidth() / 2 > displayWidth / 2) {
            xDistance = displayWidth - layoutParams.x - getWidth() - edgeDistance;//屏幕右边吸附
        } else {
            //左边吸附
            xDistance = edgeDistance - layoutParams.x;
        }
        // Vertically the view moves only when it sits within edgeDistance of the top or bottom;
        // otherwise yDistance stays 0.
        if (layoutParams.y < edgeDistance) {
            yDistance = edgeDistance - layoutParams.y;
        } else if (layoutParams.y + getHeight() + edgeDistance >= displayHeight) {
            yDistance = displayHeight - edgeDistance - layoutParams.y - getHeight();
        }
        LogUtils.log("AVCallFloatView", "xDistance  " + xDistance + "   yDistance" + yDistance);
        int duration;
        // The duration scales with the larger move: 235 px of 1080 gives (int)(235 / 1080 * 600) =
        // 130 ms. Distances can be negative, hence Math.abs when posting. When both are zero the
        // duration is 0, so the first run applies the end position at once.
        if (Math.abs(xDistance) > Math.abs(yDistance)) {
            duration = (int) (xDistance / (float) displayWidth * 600);
        } else {
            duration = (int) (yDistance / (float) displayHeight * 900);
        }
        post(new PositionAnimator(Math.abs(duration), xDistance, yDistance, System.currentTimeMillis()));
    }

    private class PositionAnimator implements Runnable {

        private int duration;
        private long startTime;
        private Interpolator interpolator;
        private int deltaX;
        private int deltaY;
        private int startX;
        private int startY;

        public PositionAnimator(int duration, int deltaX, int deltaY, long startTime) {
            this.duration = duration;
            this.startTime = startTime;
            interpolator = new AccelerateDecelerateInterpolator();
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            // The start is captured when the animator is built, so both deltas are relative to the
            // position at release.
            startX = layoutParams.x;
            startY = layoutParams.y;
        }

        @Override
        public void run() {

            // Once time is up, the end position is applied and touch handling is re-enabled.
            if (System.currentTimeMillis() >= startTime + duration) {
                layoutParams.x = startX + deltaX;
                layoutParams.y = startY + deltaY;
                if (isShowing) {
                    windowManager.updateViewLayout(AVCallFloatView.this, layoutParams);
                }
                isAnimating = false;
                return;
            }

            // The elapsed fraction runs from 0 toward 1 and is eased slow at both ends. The
            // division is reached only when duration is above zero, because the time check above
            // catches a duration of 0.
            float percent = interpolator.getInterpolation(
                    (float) (System.currentTimeMillis() - startTime)
                            / duration);

            int dx = (int) (deltaX * percent);
            int dy = (int) (deltaY * percent);
            layoutParams.x = startX + dx;
            layoutParams.y = startY + dy;

            // After the view is hidden, the params still change but no window update or further
            // frame follows, and touch handling is re-enabled.
            if (!isShowing){
                isAnimating = false;
                return;
            }
            windowManager.updateViewLayout(AVCallFloatView.this,
                    layoutParams);

            // Reposts itself every 0x10 ms until the end time has passed.
            postDelayed(this, 0x10);
        }
    }

    //更新悬浮窗位置参数layoutParams
    private void updateLayoutPosition() {
        // Gravity is START|TOP, so x and y are offsets of the window's top-left corner from the
        // screen's top-left.
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 3 gives 45.5, which truncates to 45.
     */
    public int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns the same params object FloatWindowManager built; FloatWindowManager reads it after
     * removal to remember the last position.
     */
    public WindowManager.LayoutParams getmParams() {
        return layoutParams;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        //如果正在执行自动移动动画, 就不需要处理触摸事件了
        if (isAnimating) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX(); // 获取手指在当前view的X坐标
                downY = event.getY();
                rawDownX = event.getRawX();
                rawDownY = event.getRawY();

                rawX = event.getRawX(); // 获取手指按在屏幕上的X坐标
                rawY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // 更新浮动窗口位置参数
                rawX = event.getRawX();
                rawY = event.getRawY();
                updateLayoutPosition();
                break;

            case MotionEvent.ACTION_UP:
                // 判断是点击还是拖拽
                if (Math.abs(rawDownX - rawX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(rawDownY - rawY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    snapToEdge();//吸附在边上
                } else {
                    //启动菜单
                    if (WeltatraSuper.getInstance().isLogined()) {
                        Intent intent = new Intent(getContext(), NiuSuperMenuAct.class);
                        getContext().startActivity(intent);
                        // 关闭浮动窗口
                        FloatWindowManager.getInstance().dismiss();
                    } else {
                        WeltatraSuper.getInstance().login(getContext());
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Must be called before the view is touched or animated, since the touch, move and snap code
     * all dereference layoutParams.
     */
    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }
}
