/*
 * Sends messages to android.util.Log at debug, info, error or warn level, but only while
 * SdkConfig's singleton reports logging as enabled. The flag is read on every call, so changing it
 * takes effect for the next message.
 */
package weltatra.superniu.android.sdk.util;

import android.util.Log;

import weltatra.superniu.android.sdk.config.SdkConfig;

public class SdkLogger {
    public static void logDebug(String tag,String msg){
        if(SdkConfig.getInstance().isLogEnabled()){
            Log.d(tag,msg);
        }
    }
    public static void logInfo(String tag,String msg){
        if(SdkConfig.getInstance().isLogEnabled()){
            Log.i(tag,msg);
        }
    }
    public static void logError(String tag,String msg){
        if(SdkConfig.getInstance().isLogEnabled()){
            Log.e(tag,msg);
        }
    }
    public static void logWarn(String tag,String msg){
        if(SdkConfig.getInstance().isLogEnabled()){
            Log.w(tag,msg);
        }
    }
}
