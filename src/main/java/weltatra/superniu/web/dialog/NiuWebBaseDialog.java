/*
 * Abstract Dialog base that sets its content view in onCreate from the layout id a subclass
 * returns. Subclasses supply getLayoutId and can look up their views right after calling
 * super.onCreate.
 */
package weltatra.superniu.web.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class NiuWebBaseDialog extends Dialog {
    public NiuWebBaseDialog(@NonNull Context context) {
        super(context);
    }

    public NiuWebBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NiuWebBaseDialog(@NonNull Context context, boolean cancelable,
                               @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Called inside onCreate, before any subclass code that follows super.onCreate; it must return
     * a valid layout resource id.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
