/*
 * Shows an account and password form, checks the input locally, posts the encoded credentials to
 * the login URL and, when the reply reports success, passes the user data to ChannelHelper and
 * closes. The button listener set up in initViews calls login. The PostRequest listener in login
 * answers by posting messages to requestHandler, so the JSON reply reaches onMessage only as
 * message 106. onCreate must set the layout before initViews binds the views.
 */
package weltatra.superniu.android.sdk.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import weltatra.superniu.android.niusdklib.config.ApiUrls;
import weltatra.superniu.android.niusdklib.model.LoginResult;
import weltatra.superniu.android.niusdklib.request.BaseRequest;
import weltatra.superniu.android.niusdklib.request.PostRequest;
import weltatra.superniu.android.niusdklib.request.ProgressHandler;
import weltatra.superniu.android.niusdklib.util.RequestParams;
import weltatra.superniu.android.niusdklib.util.CheckUtil;
import weltatra.superniu.android.niusdklib.util.EncodeUtil;
import weltatra.superniu.android.niusdklib.util.HandlerUtil;
import weltatra.superniu.android.niusdklib.util.ResUtil;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NiuSuperLoginAct extends NiuSuperBaseActivity {
    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;

    /**
     * Gets the messages posted by login's request listener. This listener handles only what 106;
     * any other code falls through the switch here.
     */
    ProgressHandler requestHandler = new ProgressHandler(this, new ProgressHandler.MessageListener() {

        @Override
        public void onMessage(Message msg) {
            switch (msg.what) {
                case 106:
                    LoginResult loginModel = new LoginResult((JSONObject) msg.obj);
                    // Login counts as done only when the reply parses, reports success and its
                    // status equals the string "1". Any other reply shows the server's message and
                    // leaves the form open for another try.
                    if (CheckUtil.isNotNull(loginModel)
                            && loginModel.isSuccess()
                            && "1".equals(loginModel.getStatus())){
                        // 登录成功，通知渠道
                        ChannelHelper.getInstance().onLoginSuccess(loginModel.getUserId(), loginModel.getUserName(),
                                loginModel.getToken(), loginModel.getTimestamp(), loginModel.getSign());
                        // 结束当前activity
                        finish();
                    } else {
                        ResUtil.showToast(loginModel.getMessage());
                    }
                    break;
            }
        }
    });

    /**
     * Posts 102 to requestHandler before the request is built, and 103 from both onFailure and
     * onSuccess. The password is digested first and the digest is then encoded; the account and
     * verification code are only encoded.
     */
    private void login(String username, String password, String verificationCode) {
        HandlerUtil.sendEmptyMessage(requestHandler, 102);
        ArrayList<NameValuePair> postParams = new ArrayList<>();// 填充post数据
        postParams.add(new BasicNameValuePair("account", EncodeUtil
                .encode(username)));
        postParams.add(new BasicNameValuePair("password", EncodeUtil
                .encode(EncodeUtil.digest(password))));
        postParams.add(new BasicNameValuePair("verifycode", EncodeUtil
                .encode(verificationCode)));

        new PostRequest(
                ApiUrls.getInstance().getLoginUrl(), postParams, RequestParams.getEncryptedUserAgent(),
                new BaseRequest.ResultListener() {

                    @Override
                    public void onFailure() {
                        HandlerUtil.sendEmptyMessage(requestHandler, 103);
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        HandlerUtil.sendEmptyMessage(requestHandler, 103);
                        // 回调消息处理中
                        Message msg = requestHandler.obtainMessage();
                        // The raw JSON travels as msg.obj, and onMessage casts it back to
                        // JSONObject, so obj must stay a JSONObject.
                        msg.what = 106;
                        msg.obj = json;
                        requestHandler.sendMessage(msg);
                    }
                });
    }

    protected void initViews() {
        accountInput = (EditText) findViewById(ResUtil.getId("niusuper_act_login_account_edt"));
        passwordInput = (EditText) findViewById(ResUtil.getId("niusuper_act_login_password_edt"));
        loginButton = (Button) findViewById(ResUtil.getId("niusuper_act_login_btn"));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty, and the
                // length rule applies to the trimmed password. For example, "abc" (3 characters)
                // or a 13-character password is refused, while 6 through 12 characters pass.
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (account.equals("") || password.equals("")) {
                    ResUtil.showFormatToast(ResUtil.getString("niu_super_toast_pwd_cannot_be_empty"), new Object[0]);
                } else if (password.length() < 6 || password.length() > 12) {
                    ResUtil.showFormatToast(ResUtil.getString("niu_super_toast_pwd_length_wrong"), new Object[0]);
                } else {
                    // This form collects no verification code, so an empty string is sent as
                    // verifycode.
                    login(account, password, "");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int loginViewId = ResUtil.getLayout("niu_super_login_act");
        setContentView(loginViewId);
        // initViews must run after setContentView, because findViewById looks up views in the
        // layout that was just set.
        initViews();
    }
}
