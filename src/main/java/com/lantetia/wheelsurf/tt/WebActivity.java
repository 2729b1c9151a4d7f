/*
 * Shows a full-screen page with a title bar, a gray divider and a WebView that loads either the
 * privacy-policy or the user-agreement URL from the app manifest's meta-data. Callers start it
 * through showPrivacy or showAgreement, which set the boolean "isPrivacy" extra. onCreate builds
 * the layout in code, then initView picks the title and URL from that extra. The lifecycle methods
 * share the WebView field: they forward pause and resume to it, and onDestroy tears it down and
 * nulls it so later calls skip it.
 */
package com.lantetia.wheelsurf.tt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebActivity extends Activity {
    private WebView mWebView;
    private TextView tvTitle;

    /**
     * The int cast truncates, so 55dp at density 2.75 gives 151.25 and then 151 px.
     */
    private int dp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Returns "" if the lookup throws, including when metaData is null, and also when the key is
     * missing, since that is getString's default.
     */
    private String getMetaString(String key) {
        String value = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void showPrivacy(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        // The boolean extra alone decides which page initView loads.
        intent.putExtra("isPrivacy", true);
        context.startActivity(intent);
    }

    public static void showAgreement(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("isPrivacy", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        tvTitle = new TextView(this);
        mWebView = new WebView(this);
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(55)));
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setBackgroundColor(Color.WHITE);
        View viewLine = new View(this);
        viewLine.setBackgroundColor(Color.GRAY);
        viewLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(1)));
        // The WebView is added last, so MATCH_PARENT height makes it fill the space left below the
        // 55dp title and the 1dp line.
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(tvTitle);
        linearLayout.addView(viewLine);
        linearLayout.addView(mWebView);
        setContentView(linearLayout);
        // Must run after the views above are created, because it writes to tvTitle and mWebView.
        initView();
    }

    private void initView() {
        // The default of true means an intent without the extra opens the privacy page.
        boolean isPrivacy = getIntent().getBooleanExtra("isPrivacy", true);
        String url;
        if (isPrivacy) {
            tvTitle.setText("隐私政策");
            url = getMetaString("QGT_PRIVACY_URL");
        } else {
            tvTitle.setText("用户协议");
            url = getMetaString("QGT_AGREEMENT_URL");
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // No cache, so each open fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // SINGLE_COLUMN lays content out to fit the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Loading is stopped and child views are removed before destroy().
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Resumes the WebView's processing, which onPause suspends while the activity is not
            // in the foreground.
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

}
