/*
 * Keeps one non-cancelable loading dialog in a static field and builds a new one whenever a
 * different context asks, so repeated calls from the same screen reuse one dialog.
 */
package com.lantetia.wheelsurf.view;

import android.app.Dialog;
import android.content.Context;

import com.lantetia.wheelsurf.R;

/** A plain loading dialog, one for the screen that last asked for it. */
public class LoadingDialog extends Dialog {
    private static LoadingDialog instance;
    private final Context owner;

    private LoadingDialog(Context context) {
        super(context);
        owner = context;
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }

    public static LoadingDialog getInstance(Context context) {
        // Contexts are compared by identity, not equals.
        if (instance == null || instance.owner != context) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }
}
