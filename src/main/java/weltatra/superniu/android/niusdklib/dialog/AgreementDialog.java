/*
 * Shows a modal consent dialog and reports the user's choice through AgreeListener, with its
 * layout, style and views all looked up by name in the host app's package. onCreate inflates the
 * nngame_tip_dialog layout and only then calls initViews, because findViewById needs the content
 * view in place. The visibility of checkBox is the consent state: it starts GONE, tapping
 * checkLayout toggles it, and confirm reports true only while it is VISIBLE. Tapping either
 * underlined link opens a WebDialog for privacyUrl or agreementUrl. Cancel reports false, both
 * buttons dismiss the dialog, and the back key and outside touches cannot close it.
 */
package weltatra.superniu.android.niusdklib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import weltatra.superniu.android.niusdklib.util.AppUtils;

public class AgreementDialog extends Dialog {
    private Context context;
    private String privacyUrl;
    private String agreementUrl;
    private TextView privacyView;
    private TextView agreementView;
    private Button confirmButton;
    private Button cancelButton;
    private ImageView checkBox;
    private RelativeLayout checkLayout;
    /**
     * Set to true when the matching link is tapped; checkLayout refuses to show the tick while
     * either of the two flags is false.
     */
    private Boolean privacyChecked = true;
    private Boolean agreementChecked = true;
    WebDialog webDialog;
    AgreeListener listener;

    public AgreementDialog(Context context, String privacyUrl, String agreementUrl, AgreeListener listener) {
        // The dialog theme is resolved by name at runtime, so the NiuSuperstyle_dialog style has
        // to exist in the host app's resources for it to be applied.
        super(context, context.getResources().getIdentifier("NiuSuperstyle_dialog", "style", context.getPackageName()));
        this.context = context;
        this.privacyUrl = privacyUrl;
        this.agreementUrl = agreementUrl;
        this.listener = listener;
    }

    protected void initViews() {
        // Each id is resolved by name against the host app's package, so the inflated layout must
        // define all six ids for the setup calls below to find their views.
        privacyView = (TextView) findViewById(context.getResources().getIdentifier("niu_yinsi", "id", context.getPackageName()));
        agreementView = (TextView) findViewById(context.getResources().getIdentifier("niu_xieyi", "id", context.getPackageName()));
        // setFlags replaces every flag on the paint rather than adding one, so anti-aliasing is
        // switched back on right after the underline is set.
        privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyView.getPaint().setAntiAlias(true);
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementView.getPaint().setAntiAlias(true);
        confirmButton = (Button) findViewById(context.getResources().getIdentifier("niu_tongyi", "id", context.getPackageName()));
        cancelButton = (Button) findViewById(context.getResources().getIdentifier("niu_exit", "id", context.getPackageName()));
        checkBox = (ImageView) findViewById(context.getResources().getIdentifier("niu_img_check", "id", context.getPackageName()));
        checkLayout = (RelativeLayout) findViewById(context.getResources().getIdentifier("niuRlCheck", "id", context.getPackageName()));
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyChecked = true;
                // Each tap builds a fresh WebDialog for the URL; the field keeps only the most
                // recent one.
                webDialog = null;
                webDialog = new WebDialog(context, "隐私政策", privacyUrl);
                webDialog.show();


            }
        });
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementChecked = true;
                webDialog = null;
                webDialog = new WebDialog(context, "用户协议", agreementUrl);
                webDialog.show();

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consent is read from the tick image's visibility, so confirming before
                // checkLayout has shown the tick only raises a toast asking the user to tick the
                // box.
                if(checkBox.getVisibility()==View.VISIBLE){
                    listener.onResult(true);
                    dismiss();
                }else{
                    AppUtils.showToast("请勾选我已阅读并同意《隐私政策》与《用户协议》选择框");
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports false whether or not the tick is shown.
                listener.onResult(false);
                dismiss();
            }
        });
        // Starts unticked, so the user has to tap checkLayout before confirm can succeed.
        checkBox.setVisibility(View.GONE);
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row hides a visible tick with no checks; showing the tick needs
                // both link flags to be true, and each failed check shows its own toast and leaves
                // the tick hidden.
                if (checkBox.getVisibility() == View.VISIBLE) {
                    checkBox.setVisibility(View.GONE);

                } else {
                    if(privacyChecked == false){
                        AppUtils.showToast("请阅读隐私政策");
                        return;
                    }
                    if(agreementChecked == false){
                        AppUtils.showToast("请阅读用户协议");
                        return;
                    }
                    checkBox.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(context.getResources().getIdentifier("nngame_tip_dialog", "layout", context.getPackageName()));
        initViews();
        // Together with the empty onBackPressed, this leaves the two buttons as the only way to
        // close the dialog and fire the listener.
        setCancelable(false);

    }


    /**
     * Receives true from confirm or false from cancel, just before the dialog dismisses itself.
     */
    public interface AgreeListener {
        void onResult(boolean result);
    }
}
