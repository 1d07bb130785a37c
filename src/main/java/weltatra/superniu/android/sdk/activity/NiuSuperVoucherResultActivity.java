/*
 * Shows the outcome of a voucher payment and reports it back through ChannelHelper's SDK helper.
 * onCreate reads the status and message extras sent by
 * NiuSuperVoucherActivity.startResultActivity, then fills the title and description and fires one
 * notification chosen by the status. The back key is blocked, so the go-to-game button, which
 * notifies the game and finishes, is the only exit the code offers.
 */
package weltatra.superniu.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import weltatra.superniu.android.niusdklib.util.AppUtils;
import weltatra.superniu.android.niusdklib.util.CommonUtils;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;

/**
 * 代金券支付结果页
 * 
 */
public class NiuSuperVoucherResultActivity extends NiuSuperBaseActivity {

    public static final String TAG = "NiuSuperVoucherResultActivity";

    /**数据*/
    String payMessage = "";

    /**
     * 3 is the default and means the status extra never arrived; startResultActivity sends 1 for
     * success and 0 for failure.
     */
    int resultStatus = 3;

    /**控件*/
    TextView titleView;

    TextView descView;//返回描述

    Button gotoGameButton;//回到游戏

    @Override
    public void onBackPressed() {
        //拦截返回按钮
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and parseIntent must run
        // first so setupViews sees the real status.
        setContentView(AppUtils.getLayoutResId("niu_super_view_pay_result_act"));
        parseIntent();
        initViews();
    }

    /**
     * 获取intent返回字段
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (CommonUtils.isNotNull(intent)) {

            // Each extra is read only when present, so a missing one keeps the defaults above.
            if (intent.hasExtra("")) {
                resultStatus = intent.getIntExtra("", 3);
            }

            if (intent.hasExtra("APPAAME_BACKSENDMESSAGE")) {
                payMessage = intent.getStringExtra("APPAAME_BACKSENDMESSAGE");
            }

        }
    }

    /**
     * 初始化界面
     */
    private void setupViews() {
        titleView = findViewById(AppUtils.getIdResId("mTitleView_niusuper_view_pay_result"));
        descView = findViewById(AppUtils.getIdResId("niusuper_view_pay_result_desc"));
        gotoGameButton = findViewById(AppUtils.getIdResId("niusuper_btn_pay_success_result_goto_game"));

        // For an unknown status, the title and description come from string resources, and the
        // same two strings joined are sent as the pay error. A status other than 3, 1 or 0 matches
        // no branch, leaving the texts as laid out and sending no notification.
        if (resultStatus == 3) {
            titleView.setText(AppUtils.getStringResId("niu_super_toast_pay_result_unknown"));
            descView.setText(AppUtils.getStringResId("niu_super_toast_pay_result_receive_parame_exception"));
            ChannelHelper.getSdkHelper()
                            .notifyPayError(getString(AppUtils.getStringResId("niu_super_toast_pay_result_unknown")) + getString(AppUtils.getStringResId("niu_super_toast_pay_result_receive_parame_exception")));
        }
        else if (resultStatus == 1) {
            titleView.setText(AppUtils.getStringResId("niu_super_toast_pay_result_success"));
            descView.setText(AppUtils.getStringResId("niu_super_toast_pay_result_success_desc"));
            ChannelHelper.getSdkHelper().notifySuccess(getString(AppUtils.getStringResId("niu_super_toast_pay_result_success_desc")));
        }
        else if (resultStatus == 0) {
            titleView.setText(AppUtils.getStringResId("niu_super_toast_pay_result_failed"));
            // The failure message, such as status-memo from the Alipay result or the cancel text,
            // is appended to the failure description both on screen and in the notification.
            descView.setText(getString(AppUtils.getStringResId("niu_super_toast_pay_result_failed_des")) + payMessage);
            ChannelHelper.getSdkHelper().notifyPayError(getString(AppUtils.getStringResId("niu_super_toast_pay_result_failed_des")) + payMessage);
        }

        gotoGameButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The game is told before the page closes.
                ChannelHelper.getSdkHelper().notifyBackToGame();
                finish();

            }
        });

    }

    protected void initViews() {
        // 初始化界面
        setupViews();
    }

}
