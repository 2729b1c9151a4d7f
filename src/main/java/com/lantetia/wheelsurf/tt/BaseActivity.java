/*
 * Base for activities: onCreate stores this as context, sets the subclass's layout and then calls
 * initView, so find and context are usable from initView onward; initView does nothing by default.
 */
package com.lantetia.wheelsurf.tt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/** Sets getLayoutId() as the content view, then calls initView. */
public abstract class BaseActivity extends FragmentActivity {
    protected Context context;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        initView();
    }

    protected View find(int id) {
        return findViewById(id);
    }
}
