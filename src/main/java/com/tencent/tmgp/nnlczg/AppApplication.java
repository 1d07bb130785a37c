package com.tencent.tmgp.nnlczg;

import weltatra.superniu.android.sdk.application.NiuSuperApplication;
import weltatra.superniu.web.utils.AppSetUtil;

public class AppApplication extends NiuSuperApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // false keeps the game shell's debug log off; it runs after super.onCreate so the base
        // application is set up first.
        AppSetUtil.getInstance().init(this,false);
    }
}
