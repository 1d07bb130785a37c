/*
 * Base for dialogs whose style, layout and view ids are found by name at run time through the host
 * activity's resources, so a subclass gives only names and view setup. onCreate sets the named
 * style with no title bar, and onCreateView then inflates the named layout and passes its root to
 * initView before returning it. Every lookup goes through getActivity(), so it works only while
 * the fragment is attached.
 */
package com.ixtalor.sdk.core.base;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog screen whose layout, style and views are named by resource name.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract String getLayoutResName();

    protected abstract String dialogStyle();

    protected abstract void initView(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, resId(dialogStyle(), "style"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(resId(getLayoutResName(), "layout"), container, false);
        initView(view);
        return view;
    }

    protected View findViewById(View view, String idName) {
        return view.findViewById(resId(idName, "id"));
    }

    protected void setDialogWidthAndHeight(int width, int height) {
        // Before the dialog exists, or when the fragment is not shown as a dialog, there is no
        // window and the size is left as it is.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
    }

    protected void setGravity(int gravity) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    private int resId(String name, String type) {
        return getActivity().getResources().getIdentifier(name, type, getActivity().getPackageName());
    }
}
