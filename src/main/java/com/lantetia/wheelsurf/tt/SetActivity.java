/*
 * Settings screen that shows the app version, toggles the shared sound preference, and opens the
 * contact chat, user agreement and privacy pages. initView reads the same preference key as the
 * guessing screen and shows the matching switch image; onClick flips both the local flag and the
 * stored value.
 */
package com.lantetia.wheelsurf.tt;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.wheelsurf.R;
import com.lantetia.wheelsurf.util.PackageUtils;
import com.lantetia.wheelsurf.util.PreferencesUtils;
import com.lantetia.wheelsurf.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_version;
    private ImageView tv_switch;
    private boolean isOpenSound;

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        tv_switch = (ImageView) find(R.id.tv_switch);
        tv_version = (TextView) find(R.id.tv_version);
        tv_switch.setOnClickListener(this);

        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.tv_about).setOnClickListener(this);
        find(R.id.tv_private).setOnClickListener(this);
        find(R.id.tv_xy).setOnClickListener(this);
        // Shows the version name returned by PackageUtils for this context.
        tv_version.setText(PackageUtils.getAppVersionName(context));

        // Same rule as the guessing screen: no stored value or "1" means sound is on, so the
        // switch starts on for a fresh install.
        if (TextUtils.isEmpty(PreferencesUtils.getString(context, PreferencesUtils.isOpenSound, "")) || PreferencesUtils.getString(context,
                PreferencesUtils.isOpenSound, "").equals("1")) {
            tv_switch.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_yx_pre));
            isOpenSound = true;
        } else {
            isOpenSound = false;
            tv_switch.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_byx));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_switch:
                // Each tap flips the flag, swaps the image and writes "0" or "1" under the shared
                // key. The guessing screen reads that key only when it is built.
                if (isOpenSound) {
                    isOpenSound = false;
                    tv_switch.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_byx));
                    PreferencesUtils.putString(context, PreferencesUtils.isOpenSound, "0");
                } else {
                    isOpenSound = true;
                    tv_switch.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_yx_pre));
                    PreferencesUtils.putString(context, PreferencesUtils.isOpenSound, "1");
                }
                break;
            case R.id.tv_about:
                // ACTION_VIEW with the mqqwpa chat scheme throws ActivityNotFoundException when no
                // installed app handles it. That lands in the catch, which shows a toast asking
                // the user to install the chat app.
                try {
                    String qqNumber = "123456789";
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber)));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(this, "你还没有安装手机QQ，请先安装");
                }
                break;
            case R.id.tv_xy:
                // The agreement and privacy pages are opened through WebActivity's static helpers
                // with the current context.
                WebActivity.showAgreement(context);
                break;
            case R.id.tv_private:
                WebActivity.showPrivacy(context);
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Analytics page tracking is paired with onResume, as on the guessing screen.
        MobclickAgent.onPageEnd("设置页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }
}
