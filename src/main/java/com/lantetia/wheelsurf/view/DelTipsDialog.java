/*
 * Confirmation dialog on the given activity; confirm dismisses first and only then runs the
 * callback, so the callback can change the screen or list while this dialog is already closed.
 */
package com.lantetia.wheelsurf.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lantetia.wheelsurf.R;

/** Asks to confirm a delete: cancel closes it, confirm closes it and calls Confrim.confrim(). */
public class DelTipsDialog extends Dialog {

    public DelTipsDialog(Activity activity, final Confrim confrim) {
        super(activity);
        setContentView(R.layout.dialog_del_tips);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confrim.confrim();
            }
        });
    }

    public interface Confrim {
        void confrim();
    }
}
