/*
 * Dialog that asks for a URL, prefilled with the value last saved under the "url" key through
 * SpUtil or, when that is empty, with the constructor's default. On confirm the trimmed text is
 * saved back; a non-empty value closes the dialog and is handed to the InputInterface callback,
 * while an empty one shows a toast and leaves the dialog open.
 */
package weltatra.superniu.web.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import weltatra.superniu.web.R;
import weltatra.superniu.web.utils.SpUtil;

public class TestUrlDialog extends Dialog {
    InputInterface itr;
    Context ctx;
    /**
     * Stays empty when the two-argument constructor is used, so the field opens blank if nothing
     * has been saved either.
     */
    String defaultUrl = "";

    public TestUrlDialog(@NonNull Context context, String url, InputInterface callback) {
        super(context, R.style.NiuSuperstyle_dialog);
        this.itr = callback;
        this.ctx = context;
        defaultUrl = url;
    }

    public TestUrlDialog(@NonNull Context context, InputInterface callback) {
        super(context, R.style.NiuSuperstyle_dialog);
        this.itr = callback;
        this.ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niu_super_test_url);

        EditText et = findViewById(R.id.edtTestUrl);
        String url = (String) SpUtil.getInstance().getParam(ctx, "url", "");
        // Example: saved value empty and default given, so the default is shown; saved value
        // non-empty, so the saved value wins over the default.
        String targetText = TextUtils.isEmpty(url) ? defaultUrl : url;
        et.setText(targetText);
        // All three watcher methods are empty, so typing has no effect until the button is
        // pressed.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Button btn = findViewById(R.id.btnSure);
        btn.setOnClickListener(v -> {
            String inputUrl = et.getText().toString().trim();
            // The value is saved before the empty check, so confirming an empty field also clears
            // the stored URL, and the next opening falls back to defaultUrl.
            SpUtil.getInstance().setParam(ctx, "url", inputUrl);
            if (TextUtils.isEmpty(inputUrl)) {
                Toast.makeText(ctx, "地址为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closed.
            this.dismiss();
            itr.inputCompete(inputUrl);
        });
    }

    public interface InputInterface {
        void inputCompete(String url);
    }
}
