/*
 * One-button alert dialog built on NiuWebBaseDialog with the niu_super_alert layout. onCreate
 * looks up the title, content, confirm text and close icon; showDialog then fills them and wires
 * the confirm button. Back presses and taps outside do not close it. It closes through the confirm
 * button, the close icon once made visible, or a direct dismiss call.
 */
package weltatra.superniu.web.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import weltatra.superniu.web.R;

public class WebAlertDialog extends NiuWebBaseDialog {
    private TextView tvSuperNiuTitle, tvSuperNiuContent, tvSuperNiuSure;
    private ImageView imgSuperNiuClose;
    private Context context;

    public WebAlertDialog(Context context) {
        super(context, R.style.NiuSuperstyle_dialog);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.niu_super_alert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        tvSuperNiuTitle = findViewById(R.id.tvSuperNiuTitle);
        tvSuperNiuTitle.setVisibility(View.VISIBLE);
        tvSuperNiuContent = findViewById(R.id.tvSuperNiuContent);
        imgSuperNiuClose = findViewById(R.id.imgSuperNiuClose);
        tvSuperNiuSure = findViewById(R.id.tvSuperNiuSure);
        imgSuperNiuClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The empty override swallows the back key, so the dialog stays open.
     */
    @Override
    public void onBackPressed() {
    }

    public void showDialog(String title, String content, String sure, DialogListen dialogListen) {
        // show() comes first because the first show() triggers onCreate, where the views are
        // looked up; setting text before that would hit null fields.
        show();

        // A null or empty title keeps whatever title text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            tvSuperNiuTitle.setText(title);
        }
        tvSuperNiuContent.setText(content);
        tvSuperNiuSure.setText(sure);
        // The listener is replaced on each call, so only the latest dialogListen fires. It must be
        // non-null, or the click throws after the dialog has been dismissed.
        tvSuperNiuSure.setOnClickListener(v -> {
            dismiss();
            dialogListen.click();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 显示关闭按钮
     */
    public void setCancelShow() {
        // The icon field is set in onCreate, so this must run after showDialog or show(); before
        // that it is null.
        imgSuperNiuClose.setVisibility(View.VISIBLE);
    }

    public interface DialogListen {
        void click();
    }
}
