/*
 * Gives SDK code a process-wide Context and helpers built on it: resources, network state,
 * database configurations for the HTTP cache and cookie stores, default image options, and access
 * to live activities. The context lives in an AtomicReference filled by register() or, failing
 * that, by reading the current Application through reflection on ActivityThread. Every helper that
 * calls context() depends on one of these succeeding. The same reflection backs
 * getActivitiesByApplication, which findActivityByClass and exit use to walk and finish
 * activities.
 */
package com.ixtalor.sdk.core.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.ixtalor.sdk.core.db.DbManager;
import com.ixtalor.sdk.core.ex.DbException;
import com.ixtalor.sdk.core.image.ImageOptions;
import com.ixtalor.sdk.core.util.LogHelper;
import com.ixtalor.sdk.core.util.ResHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ApplicationWrapper {

    /**
     * Holds whatever register() stored or the application context found by context(); null until
     * one of them runs.
     */
    private static final AtomicReference<Context> CONTEXT_PROVIDER = new AtomicReference<>();

    /**
     * 保存全局使用的上下文
     *
     * @param context 上下文
     */
    public static void register(Context context) {
        // Null is ignored so a stored context is not cleared; any Context is kept as given, not
        // converted to its application context.
        if (context == null) return;
        CONTEXT_PROVIDER.set(context);
    }

    /**
     * Returns the stored context if set; otherwise falls back to reflection, caches the
     * application context, and throws NullPointerException when no Application can be found.
     */
    public static Context context() {
        if (CONTEXT_PROVIDER.get() != null)
            return CONTEXT_PROVIDER.get();
        Application application = getApplicationByReflect();

        if (application == null) {
            throw new NullPointerException(LogHelper.TAG + "获取到的Context为空!");
        }
        CONTEXT_PROVIDER.set(application.getApplicationContext());
        return CONTEXT_PROVIDER.get();
    }

    /**
     * 获取Resources
     */
    public static Resources getResources() {
        return context().getResources();
    }

    /**
     * 通过反射获取Application对象
     *
     * @return Application|null 获取失败则返回空
     */
    public static Application getApplicationByReflect() {
        Application application;
        try {
            // ActivityThread is a hidden framework class, so it is reached by name;
            // currentActivityThread is static, hence the null receiver.
            @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            application = (Application) app;
            return application;
        } catch (NoSuchMethodException | IllegalAccessException |
                InvocationTargetException | ClassNotFoundException e) {
            // Only these four reflection exceptions become a null return; any other exception
            // propagates to the caller.
            LogHelper.e(e.getMessage());
        }
        return null;
    }

    /**
     * HTTP缓存数据库配置
     */
    public static DbManager.DaoConfig getHttpCacheDbConfig() {
        // Version 2 with a drop-everything upgrade: opening a database stored at a lower version
        // discards all cached responses instead of migrating them. Write-ahead logging is switched
        // on each time the database opens.
        return new DbManager.DaoConfig()
                .setDbName("http_cache.db")
                .setDbVersion(2)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) throws DbException {
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) throws DbException {
                        // A failed drop is only logged, so the upgrade callback itself does not
                        // throw.
                        try {
                            db.dropDb();
                        } catch (DbException e) {
                            LogHelper.e(e.getMessage(), e);
                        }
                    }
                });
    }

    /**
     * HTTP Cookie数据库配置
     */
    public static DbManager.DaoConfig getHttpCookieDbConfig() {
        // Cookie store at version 1 with no open listener, so write-ahead logging is not enabled
        // here; an upgrade likewise drops the database.
        return new DbManager.DaoConfig()
                .setDbName("http_cookie.db")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) throws DbException {
                        try {
                            db.dropDb();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 返回默认的ImageOptions
     */
    public static ImageOptions getImageDefaultOption() {
        // Resolves the logo drawable id by name on each call and uses it as the failure image;
        // GIFs are not ignored.
        int defaultRes = ResHelper.getDrawable(context(), "xt_icon_sdk_logo");
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(defaultRes)
                .setIgnoreGif(false)
                .build();
    }

    /**
     * 判断网络
     */
    public static boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which yields false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * 通过Class对象查询具体的Activity实例对象
     *
     * @param tClass 查询的组件类对象
     * @return Activity|null
     */
    public static Activity findActivityByClass(Class<?> tClass) {
        List<Activity> activities = getActivitiesByApplication();
        for (Activity activity : activities) {
            // Exact class comparison: a subclass of tClass does not match, and the first hit in
            // the map's iteration order wins.
            if (activity.getClass() == tClass) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 获取当前进程中的所有Activity栈实例
     *
     * @return Activity数组列表
     */
    @SuppressWarnings("unchecked")
    public static List<Activity> getActivitiesByApplication() {
        // Always returns a list, empty when the Application cannot be found.
        List<Activity> list = new ArrayList<Activity>();
        Application app = getApplicationByReflect();
        if (app == null) {
            return list;
        }
        try {
            // Walks framework-internal fields: Application.mLoadedApk, then its mActivityThread,
            // then that thread's mActivities map, whose values are per-activity records each
            // holding an activity field.
            @SuppressLint("PrivateApi") Field mLoadedApkField = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            Object mLoadedApk = mLoadedApkField.get(app);
            Field mActivityThreadField = mLoadedApk.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object mActivityThread = mActivityThreadField.get(mLoadedApk);
            Field mActivitiesField = mActivityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(mActivityThread);
            // If mActivities is not a Map the list stays empty.
            if (mActivities instanceof Map){
                @SuppressLint("UseSparseArrays")
                Map<Object,Object> map = (Map<Object, Object>)mActivities;
                for (Map.Entry<Object, Object> entry : map.entrySet()) {
                    Object value = entry.getValue();
                    Class<?> clz = value.getClass();
                    Field activityField = clz.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Object obj = activityField.get(value);
                    list.add((Activity) obj);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing field, is printed to stdout and the activities
            // already collected are still returned.
            System.out.println("获取当前进程中Activity栈异常" + e.getMessage());
        }
        return list;
    }

    /**
     * 退出应用程序
     *
     * @param activity Activity
     */
    public static void exit(Activity activity) {
        // Order matters: the home screen is brought forward first when an activity is given, then
        // every found activity is finished, then the process is killed.
        if (activity != null) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
        List<Activity> activities = getActivitiesByApplication();
        for (Activity temp : activities) {
            temp.finish();
        }

        // System.exit(0) only runs if killProcess has not already ended the process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
