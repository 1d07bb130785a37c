/*
 * Singleton that handles extension function codes for the channel. Only code 105 is supported, and
 * each entry point sends it to getVerifiedInfo. That method reports the age and real-name flags
 * held in fields set by the public setters, writes them onto the current user, and passes the user
 * to plugin code 10086. getAgeFromIdCard separately works out an age from the birth-date digits of
 * an ID number.
 */
package com.quicksdk.apiadapter.game3011;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {

    /**
     * Copied from ActivityAdapter.tag when the singleton is built, so it stays empty if that
     * happens before onApplicationInit.
     */
    private final String TAG = ActivityAdapter.tag;
    private boolean adultChannel = false;
    /**
     * Stays 0 until setAgeChannel is called, and getVerifiedInfo treats 0 as under 18.
     */
    private int ageChannel;


    public void setAdultChannel(boolean CHANNEL) {
        adultChannel = CHANNEL;
        Log.d(TAG,"adultChannel======="+CHANNEL);
    }

    public void setAgeChannel(int CHANNEL) {
        ageChannel = CHANNEL;
        Log.d(TAG,"ageChannel======="+CHANNEL);
    }

    /**
     * 单例
     */
    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();
    }

    public static ExtendAdapter getInstance() {
        return AdapterHolder.adapter;
    }


    @Override
    public String callFunction(Activity activity, int funcCode) {
        Log.d(TAG, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcCode);
        if (funcCode == 105){//实名认证

            getVerifiedInfo(activity,null);

        }

        // Every code, including 105, returns an empty string.
        return "";
    }

    @Override
    public boolean isFunctionSupported(int functionCode) {
        Log.d(TAG, "isSupportedFunc&&&&&&&&&&&&&&&&funcType===" + functionCode);
        if (functionCode == 105){ // 实名认证
            return true;
        }
        return false;
    }

    /**
     * Expects a logged-in user: if getUserInfo returns null, a NullPointerException escapes,
     * because only JSONException is caught. When a callback is given, it receives the JSON before
     * the user info is updated.
     */
    private void getVerifiedInfo(final Activity activity, final BaseCallBack baseCallBack) {

        boolean realName = adultChannel;
        int age = ageChannel;




        JSONObject jsonRet = new JSONObject();
        try {

            String uid = UserAdapter.getInstance().getUserInfo(activity).getUID();
            jsonRet.put("uid",uid);// 用戶登录id
            jsonRet.put("age", age); //年龄
            jsonRet.put("realName", realName);// 是否已实名
            jsonRet.put("resumeGame", true);// 是否恢复游戏
            jsonRet.put("other", "");//其他信息
        } catch (JSONException jsonException) {
        }

        String msg = jsonRet.toString();

        Log.d(TAG, msg);

        if (baseCallBack != null) {
            baseCallBack.onSuccess(jsonRet);
        }
        UserAdapter.getInstance().getUserInfo(activity).setRealName(realName?"1":"0");
        // Age is stored as a bucket: under 18 becomes "0" and anything else becomes "18", so 17
        // gives "0" and 30 gives "18".
        UserAdapter.getInstance().getUserInfo(activity).setAge(age<18?"0":"18");
        Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));

    }


    @Override
    public void callFunctionWithParams(Activity activity, int i, Object... objects) {


        int funcType = i;
        Log.d(TAG,"callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType==="+funcType);
        if (funcType == 105){//实名认证

            getVerifiedInfo(activity,null);

        }

    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int i, BaseCallBack baseCallBack, Object... objects) {
        int funcType = i;

        Log.d(TAG,"callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType==="+funcType);
        if (funcType == 105){//实名认证

            getVerifiedInfo(activity,baseCallBack);

        }
    }

    //获取身份证年龄
    public int getAgeFromIdCard(String idCardNo) {
        // Takes characters 6 to 13, the eight birth-date digits; a string shorter than 14
        // characters throws StringIndexOutOfBoundsException.
        String birthday = idCardNo.substring(6, 14); //提取身份证ID第七位到14位的字符串，例：19910305
        Log.d(TAG,"birthday : "+birthday);

        int birth = 0;
        int today = 0;

        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
        String todayString = sd.format(new java.util.Date());


        try {
            birth = Integer.valueOf(birthday);
            today = Integer.valueOf(todayString);
            Log.d(TAG,"birth ==============="+birth);
            Log.d(TAG,"today ==============="+today);

        } catch (Exception e) {
            Log.d(TAG,"实名信息获取失败");
        }
        // Both values are yyyyMMdd integers, and the month-and-day part stays below 10000, so
        // dividing the difference by 10000 counts only completed years. If parsing the birthday
        // throws, today is never parsed, so both stay 0 and the age comes out as 0.
        int age = ((today - birth) / 10000);
        Log.d(TAG,"age ==============="+age);

        return age;
    }


}
