/*
 * Shows a menu for the current user with buttons that show version info, log out or close the SDK.
 * onCreate sets the layout, then initViews binds the views and wires each button. The user id is
 * read from SdkSettings once, when the views are built. Back is disabled, so only the logout or
 * close buttons close the menu.
 */
package weltatra.superniu.android.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.util.ResUtil;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;

public class NiuSuperMenuAct extends NiuSuperBaseActivity {

    private TextView accountText;
    private Button accountButton;
    private Button logoutButton;
    private Button closeButton;

    protected void initViews() {
        accountText = (TextView) findViewById(ResUtil.getId("niusuper_act_login_account_txv"));
        accountButton = (Button) findViewById(ResUtil.getId("niusuper_act_account_btn"));
        logoutButton = (Button) findViewById(ResUtil.getId("niusuper_act_logout_btn"));

        // The id is read once here, so the text does not change if the user id changes while the
        // menu is open.
        accountText.setText("当前用户：" + SdkSettings.getInstance().getUserId());

        closeButton = (Button) findViewById(ResUtil.getId("niusuper_close_menu_btn"));

        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResUtil.showToast("弹出这个没有问题！\n母包不会显示用户中且母包不会对外\n打出子包会正常显示" +
                        "\n当前游戏版本号：v." + ResUtil.getGameVersion() +
                        "\n当前SDK版本号：v." + "1.2020.04.12"
                );
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout and finish happen only for a logged-in user. Otherwise the menu stays
                // open and a prompt to log in first is shown.
                if (WeltatraSuper.getInstance().isLogined()) {
                    WeltatraSuper.getInstance().logout(NiuSuperMenuAct.this);
                    finish();
                } else {
                    ResUtil.showFormatToast(ResUtil.getString("niu_super_toast_login_first"), new Object[0]);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK exit call runs before this activity finishes.
                ChannelHelper.getInstance().exitSdk();
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int loginViewId = ResUtil.getLayout("niu_super_menu_act");
        setContentView(loginViewId);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
