/*
 * Runs a spinning-wheel screen. It splits the subject list from MainActivity into single-wheel and
 * two-wheel entries, builds one or two WheelSurfView instances from comma-separated labels, and
 * spins them to random slots when the start button is tapped. A background HandlerThread fetches
 * two web pages with Jsoup, and its handler takes message codes 1 to 6, passing each UI change
 * (link icon, HTML notice text, per-second countdown) to the main thread. Call order matters:
 * initView creates the SoundPool and handler, onResume calls setData to rebuild the lists and
 * queue the loads, and onPause drops queued loads and stops the countdown.
 */
package com.lantetia.wheelsurf.fragment;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;
import com.cretin.www.wheelsruflibrary.view.WheelSurfView;
import com.lantetia.wheelsurf.R;
import com.lantetia.wheelsurf.entity.SubjectModel;
import com.lantetia.wheelsurf.tt.MainActivity;
import com.lantetia.wheelsurf.tt.SetActivity;
import com.lantetia.wheelsurf.util.PreferencesUtils;
import com.lantetia.wheelsurf.util.ToastUtils;
import com.lantetia.wheelsurf.view.ChooseMenuPop;
import com.lantetia.wheelsurf.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Also handles clicks for the settings icon, the menu label and both tabs; onClick switches on the
 * view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Last model passed to getDanWheel or getDuoWheel; its title fills tv_title.
     */
    private SubjectModel currentModel;
    private TextView tv_title, tv_tab1, tv_tab2, tv_menu, tv_start,tv_adtext;
    private ImageView iv_link;
    private FrameLayout fl_content;
    private LinearLayout ll_tab;
    /**
     * 1 means single-wheel mode and 2 means two-wheel mode; it decides which list the menu pop-up
     * shows.
     */
    private int playMode = 1;//默认单盘
    /**
     * Set when a spin starts and cleared in rotateEnd, so taps on the start button during a spin
     * are ignored.
     */
    private boolean isStart;
    private SoundPool mSound;
    /**
     * Key 1 holds the SoundPool id of the start sound and key 2 the id of the end sound.
     */
    private Map<Integer, Integer> soundmap = new HashMap<>();
    /**
     * Only set true when sound is on, so with sound off onClick never shows the busy toast.
     */
    public static boolean isPlaying = false;
    /**
     * Stream of the looping start sound, -1 until the first spin with sound; rotateEnd pauses it.
     */
    private int streamID = -1;
    /**
     * singleList holds subjects with an empty two-floor string, duoList holds all others.
     */
    private List<SubjectModel> singleList, duoList;
    private boolean isOpenSound;
    /**
     * Decremented on the Timer thread and sent out with each code 5 message.
     */
    private int countDown = 3;
    private Timer timer;


    /**
     * Called from onResume, so it rebuilds the lists and resets to single mode each time the
     * fragment comes back.
     */
    public void setData() {

        // Sound is off only when a stored value exists and is not "1"; a missing or empty value
        // means on. For example, "0" turns it off, while no stored value leaves it on.
        if ((!TextUtils.isEmpty(PreferencesUtils.getString(context, PreferencesUtils.isOpenSound, "")) && !PreferencesUtils.getString(context, PreferencesUtils.isOpenSound, "").equals("1"))) {
            isOpenSound = false;
        } else {
            isOpenSound = true;
        }
        playMode = 1;
        tv_tab1.setTextColor(ContextCompat.getColor(context, R.color.main_white));
        tv_tab2.setTextColor(ContextCompat.getColor(context, R.color.main_tab_text_n));
        ll_tab.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_dp_pre));
        // The lists are reused and cleared rather than replaced, so an open ChooseMenuPop built on
        // them sees the same objects.
        if (singleList == null)
            singleList = new ArrayList<>();
        else
            singleList.clear();
        if (duoList == null)
            duoList = new ArrayList<>();
        else
            duoList.clear();
        // With no subjects it returns before clearing fl_content and before loadUrl, so the old
        // wheel stays and no web load is queued.
        if (MainActivity.getmList().size() == 0) {
            currentModel = null;
            return;
        }
        // A subject goes to duoList when it has a two-floor label string, otherwise to singleList.
        for (SubjectModel subjectModel : MainActivity.getmList()) {
            if (TextUtils.isEmpty(subjectModel.getTwoFloorListStr())) {
                singleList.add(subjectModel);
            } else {
                duoList.add(subjectModel);
            }
        }
        // The first single-wheel subject is shown by default; with only two-wheel subjects nothing
        // is shown until tab 2 is chosen.
        currentModel = singleList.size() == 0 ? null : singleList.get(0);
        fl_content.removeAllViews();
        if (currentModel != null)
            fl_content.addView(getDanWheel(currentModel));
        // Queues both web loads again on every resume.
        loadUrl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        fl_content = (FrameLayout) find(R.id.fl_content);
        tv_adtext=(TextView)find(R.id.tv_adtext);
        tv_title = (TextView) find(R.id.tv_title);
        tv_tab1 = (TextView) find(R.id.tv_tab1);
        tv_tab2 = (TextView) find(R.id.tv_tab2);
        ll_tab = (LinearLayout) find(R.id.ll_tab);
        tv_start = (TextView) find(R.id.tv_start);
        iv_link = (ImageView) find(R.id.iv_link);
        find(R.id.iv_set).setOnClickListener(this);
        tv_menu = (TextView) find(R.id.tv_menu);
        tv_menu.setOnClickListener(this);
        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);
        tv_tab1.setTextColor(ContextCompat.getColor(context, R.color.main_white));
        tv_tab2.setTextColor(ContextCompat.getColor(context, R.color.main_tab_text_n));
        ll_tab.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_dp_pre));
        // Both branches allow two streams, so the looping start sound and the end sound can
        // overlap.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            builder.setAudioAttributes(attrBuilder.build());
            mSound = builder.build();
        } else {
            mSound = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
        }
        // load returns a sound id at once while decoding goes on in the background; the ids are
        // stored under keys 1 and 2.
        soundmap.put(1, mSound.load(context, R.raw.start, 1));
        soundmap.put(2, mSound.load(context, R.raw.end, 1));

        // The network Runnables posted to mHandler run on this thread's looper, off the main
        // thread.
        HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
        handlerThread.start(); //必须要先启动线程
        // handleMessage runs on the background looper, so each case moves its view work to the UI
        // thread and does nothing when the fragment is not visible.
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Code 1 carries the fetched page text; a non-empty text shows the link icon,
                    // and a tap opens that text as a URI with ACTION_VIEW.
                    case 1: {
                        final String url = msg.obj.toString();
                        if (isVisible())
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (url == null || TextUtils.isEmpty(url)) {
                                        iv_link.setVisibility(View.GONE);
                                    } else {
                                        iv_link.setVisibility(View.VISIBLE);
                                        Log.e("run: ", url + "...");

                                    }
                                    // The click listener is set even when the icon is hidden;
                                    // startActivity failures such as no matching app are caught
                                    // and logged.
                                    iv_link.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url = Uri.parse(url);
                                                intent.setData(content_url);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            });
                        break;
                    }
                    // Code 2 means the link page was empty or failed to load.
                    case 2: {
                        if (isVisible())
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_link.setVisibility(View.GONE);
                                }
                            });
                        break;
                    }
                    // Code 3 carries body HTML for the notice line.
                    case 3: {
                        final String text = msg.obj.toString();
                        if (isVisible())
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_adtext.setVisibility(View.VISIBLE);
                                    tv_adtext.setText(text);
                                    // getClickableHtml turns anchors into ClickableSpans, and
                                    // LinkMovementMethod is what sends taps to them.
                                    tv_adtext.setText(getClickableHtml(text));

                                    tv_adtext.setClickable(true);
                                    tv_adtext.setMovementMethod(LinkMovementMethod.getInstance());
                                }
                            });
                        break;
                    }
                    // Code 4 means the notice page was empty or failed to load.
                    case 4: {
                        if (isVisible())
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_adtext.setVisibility(View.GONE);
                                }
                            });
                        break;
                    }
                    // Code 5 carries the remaining count as a boxed Integer from the TimerTask.
                    case 5: {
                        final int times = (int) msg.obj;
                        if (isVisible())
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_start.setText(times + "");
                                }
                            });
                        break;
                    }
                    // Code 6 ends the countdown: the label goes back to the start text and the
                    // Timer is cancelled, which stops the TimerTask.
                    case 6: {
                        if (isVisible())
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_start.setText("开始");
                                    timer.cancel();
                                }
                            });
                        break;
                    }
                }
            }
        };
    }

    /**
     * Public entry that shows a given model: type 1 picks single mode, and any other value picks
     * two-wheel mode with matching tab styling.
     */
    public void getWheelData(SubjectModel model, int type) {

        if (type == 1) {
            playMode = 1;
            tv_tab1.setTextColor(ContextCompat.getColor(context, R.color.main_white));
            tv_tab2.setTextColor(ContextCompat.getColor(context, R.color.main_tab_text_n));
            ll_tab.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_dp_pre));
        } else {
            playMode = 2;
            tv_tab1.setTextColor(ContextCompat.getColor(context, R.color.main_tab_text_n));
            tv_tab2.setTextColor(ContextCompat.getColor(context, R.color.main_white));
            ll_tab.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_sp_pre));
        }
        if (playMode == 1) {
            fl_content.removeAllViews();
            fl_content.addView(getDanWheel(model));
        } else {
            fl_content.removeAllViews();
            fl_content.addView(getDuoWheel(model));
        }
    }


    /**
     * Builds two Runnables and posts both to mHandler, so they run one after the other on the
     * background thread, each with a 15-second timeout.
     */
    private void loadUrl() {

        loadXXUrlRun = new Runnable() {
            @Override
            public void run() {
                Document document = null;
                try {
                    //获取html文档
                    document = Jsoup.connect("http://www.site.example/zhuanpanxiaoxi.html")
                            .timeout(15000)
                            .get();
                    Element element = document.body();
                    // Blank body text sends code 2; otherwise the text is sent as the link URL
                    // with code 1.
                    if (element.text() == null || TextUtils.isEmpty(element.text())) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = element.text();
                        mHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(2);
                }
            }
        };
        loadDBRun = new Runnable() {
            @Override
            public void run() {

                try {

                    //获取html文档
                    Document document = Jsoup.connect("http://www.site.example/5.html")
                            .timeout(15000)
                            .get();
                    // The body's markup, tags included, is sent rather than its plain text, so the
                    // notice keeps its anchors.
                    if (document.body() == null || TextUtils.isEmpty(document.body().toString())) {
                        mHandler.sendEmptyMessage(4);
                    } else {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = document.body().toString();
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(4);

                }
            }
        };

        mHandler.post(loadXXUrlRun);
        mHandler.post(loadDBRun);
    }
    /**
     * Created in initView; null until then, which is why onPause checks it.
     */
    private Handler mHandler;
    private Runnable loadXXUrlRun, loadDBRun;

    /**
     * removeCallbacks only drops Runnables not yet started; one already running still posts its
     * message, and the isVisible check in handleMessage then skips the UI work.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacks(loadXXUrlRun);
            Log.e("onPause: ", "取消了loadXXUrlRun");
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(loadDBRun);
            Log.e("onPause: ", "取消了loadDBRun");
        }
        try {
            // The countdown is stopped and its label reset so a spin left mid-way does not keep
            // ticking off screen.
            if (timer != null) {
                tv_start.setText("开始");
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * 去除html中的url，使之可点击
         * @param html
         * @return
         */
        private CharSequence getClickableHtml(String html) {
            // Html.fromHtml parses the markup into text with URLSpans for anchors; the builder
            // copies it so spans can be swapped.
            Spanned spannedHtml = Html.fromHtml(html);
            SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
            // Collects every URLSpan across the whole text, one per anchor.
            URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(),
                    URLSpan.class);
            for (final URLSpan span : urls) {
                setLinkClickable(clickableHtmlBuilder, span);
            }
            return clickableHtmlBuilder;
        }

        /**
         * 将链接替换为用浏览器打开的点击事件
         */
        private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                      final URLSpan urlSpan) {
            // Start, end and flags are read before removeSpan, since a span no longer attached
            // reports -1 for its position.
            int start = clickableHtmlBuilder.getSpanStart(urlSpan);
            int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
            int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
            // The replacement span opens the anchor's URL with ACTION_VIEW and logs any launch
            // failure.
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(urlSpan.getURL());
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The new span takes the old one's exact range and flags, so the link covers the same
            // characters.
            try {
                clickableHtmlBuilder.removeSpan(urlSpan);
                clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
            } catch (Exception e) {
                Log.e("tag", "span数据是空的");
            }
        }


    /**
     * Releases the SoundPool and its loaded sounds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSound != null)
            mSound.release();
    }

    /**
     * Quitting the looper ends the background thread and discards pending messages; initView makes
     * a new thread when the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null)
            mHandler.getLooper().quit();
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    @Override
    public void onClick(View v) {
        // While a spin with sound is running, every click on these views is refused with a toast.
        if (isPlaying) {
            ToastUtils.show(context, "游戏正在进行，请稍候");
            return;
        }
        switch (v.getId()) {
            case R.id.iv_set:
                startActivity(new Intent().setClass(context, SetActivity.class));
                break;
            case R.id.tv_menu:
                // The menu does nothing when the list for the current mode is empty.
                if (playMode == 1 ? singleList == null || singleList.size() == 0 : duoList == null || duoList.size() == 0)
                    return;
                // The arrow icon switches while the pop-up is open and is restored in onDismiss.
                tv_menu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_qh_qh, 0);
                ChooseMenuPop pop = null;
                if (playMode == 1) {
                    // The pop-up reports a list index, used to rebuild the wheel from singleList;
                    // the loading dialog is shown around the rebuild.
                    pop = new ChooseMenuPop(context, singleList, new ChooseMenuPop.ChooseSelect() {
                        @Override
                        public void current(int index) {
                            try {
                                LoadingDialog.getInstance(context).show();
                                fl_content.removeAllViews();
                                fl_content.addView(getDanWheel(singleList.get(index)));
                                LoadingDialog.getInstance(context).dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    pop.showAtLocation(v, Gravity.RIGHT, 0, 0);
                } else {
                    pop = new ChooseMenuPop(context, duoList, new ChooseMenuPop.ChooseSelect() {
                        @Override
                        public void current(int index) {
                            try {
                                fl_content.removeAllViews();
                                fl_content.addView(getDuoWheel(duoList.get(index)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    pop.showAtLocation(v, Gravity.RIGHT, 0, 0);
                }
                // If setting the dismiss listener fails, the icon is restored at once so it is not
                // left in its open state.
                try {
                    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tv_menu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_qh, 0);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_menu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_qh, 0);
                }
                break;
            // Selecting tab 1 shows the first single-wheel subject; with an empty list the
            // previous wheel stays on screen.
            case R.id.tv_tab1: {
                tv_tab1.setTextColor(ContextCompat.getColor(context, R.color.main_white));
                tv_tab2.setTextColor(ContextCompat.getColor(context, R.color.main_tab_text_n));
                ll_tab.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_dp_pre));
                playMode = 1;
                if (singleList != null && singleList.size() != 0) {
                    fl_content.removeAllViews();
                    fl_content.addView(getDanWheel(singleList.get(0)));
                }
                break;
            }
            // Selecting tab 2 shows the first two-wheel subject in the same way.
            case R.id.tv_tab2: {
                tv_tab1.setTextColor(ContextCompat.getColor(context, R.color.main_tab_text_n));
                tv_tab2.setTextColor(ContextCompat.getColor(context, R.color.main_white));
                ll_tab.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_sp_pre));
                playMode = 2;
                if (duoList != null && duoList.size() != 0) {
                    fl_content.removeAllViews();
                    fl_content.addView(getDuoWheel(duoList.get(0)));
                }
                break;
            }
        }
    }


    /**
     * Shows the count at once, then the TimerTask fires at 0 ms and every 1000 ms. With 3 it sends
     * 3, 2, 1, and on the fourth tick countDown is 0, so code 6 restores the label about 3 seconds
     * after the start.
     */
    private void startText(int times) {
        tv_start.setText(times + "");
        countDown = times;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the Timer thread, so it only posts to mHandler and never touches
                    // views.
                    if (countDown > 0) {
                        Message message = new Message();
                        message.what = 5;
                        message.obj = countDown;
                        mHandler.sendMessage(message);
                        countDown--;
                    } else {
                        mHandler.sendEmptyMessage(6);
                    }
                } catch (Exception e) {
                    Log.e("run: ", "getactivity 对象是空");
                }
            }
        }, 0, 1000);
    }

    /**
     * Inflates the two-wheel layout: wheelSurfView2 gets the one-floor labels and wheelSurfView1
     * the two-floor labels with orientation 2.
     */
    private View getDuoWheel(SubjectModel model) {
        currentModel = model;
        View duoView = getLayoutInflater().inflate(R.layout.duo_wheelsurf_layout, null);
        final WheelSurfView wheelSurfView1 = duoView.findViewById(R.id.wheelSurfView1);
        final WheelSurfView wheelSurfView2 = duoView.findViewById(R.id.wheelSurfView2);

        if (model != null) {
            // Splits on ASCII or full-width commas; limit 0 drops trailing empty entries, so
            // "a,b，c," gives three labels.
            String[] deses = model.getOneFloorListStr().split(",|，", 0);
            String[] deses2 = model.getTwoFloorListStr().split(",|，", 0);
            wheelSurfView2.setConfig(new WheelSurfView.Builder().setmDeses(deses)
                    .setmHuanImgRes(R.mipmap.bg_zp_dp2).setmType(1).setSingle(false)
                    .setmTypeNum(deses.length).build());
            wheelSurfView1.setConfig(new WheelSurfView.Builder().setmDeses(deses2)
                    .setmHuanImgRes(R.mipmap.bg_zp_dp).setmType(1)
                    .setOrientation(2).setSingle(false)
                    .setmTypeNum(deses2.length).build());
        }
        // Only wheelSurfView2 has a rotate listener, so the end sound and the isStart reset follow
        // that wheel's stop.
        wheelSurfView2.setRotateListener(new RotateListener() {
            @Override
            public void rotateEnd(int position, String des) {
                if (isOpenSound) {
                    if (streamID != -1)
                        mSound.pause(streamID);
                    mSound.play(soundmap.get(2), 1, 1, 0, 0, 1);
                    isPlaying = false;
                }
                isStart = false;
            }
        });
        // setOnClickListener replaces the start button's previous listener, so the button always
        // drives the wheels of the latest built view.
        find(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStart) {
                    int typeNum = wheelSurfView2.getBuilder().getmTypeNum();
                    // nextInt(typeNum) picks a slot from 0 to typeNum - 1; with 6 labels that is 0
                    // to 5. Each wheel gets its own random slot.
                    int index2 = new Random().nextInt(typeNum);
                    wheelSurfView2.startRotate(index2);
                    typeNum = wheelSurfView1.getBuilder().getmTypeNum();
                    int index1 = new Random().nextInt(typeNum);
                    wheelSurfView1.startRotate(index1);
                    if (isOpenSound) {
                        isPlaying = true;
                        // Loop count -1 repeats the start sound until rotateEnd pauses streamID.
                        streamID = mSound.play(soundmap.get(1), 1, 1, 0, -1, 1);
                    }
                    if (wheelSurfView1.getBuilder().getmTypeNum() > wheelSurfView2.getBuilder().getmTypeNum()) {
                        startText(3);
                    } else {
                        startText(3);
                    }
                    isStart = true;
                }

            }
        });

        tv_title.setText(currentModel.getTitle());
        return duoView;
    }

    /**
     * Inflates the single-wheel layout and configures it from the one-floor labels only.
     */
    private View getDanWheel(SubjectModel model) {
        currentModel = model;
        View danView = getLayoutInflater().inflate(R.layout.dan_wheelsurf_layout, null);
        WheelSurfView wheelSurfView3 = danView.findViewById(R.id.wheelSurfView3);
        if (model != null) {
            String[] deses = model.getOneFloorListStr().split(",|，", 0);
            wheelSurfView3.setConfig(new WheelSurfView.Builder().setmDeses(deses)
                    .setmHuanImgRes(R.mipmap.bg_zp_dp).setmType(1).setSingle(true)
                    .setmTypeNum(deses.length).build());
        }
        // Stopping the wheel pauses the start loop, plays the end sound and allows a new spin.
        wheelSurfView3.setRotateListener(new RotateListener() {
            @Override
            public void rotateEnd(int position, String des) {
                if (isOpenSound) {
                    if (streamID != -1)
                        mSound.pause(streamID);
                    mSound.play(soundmap.get(2), 1, 1, 0, 0, 1);
                    isPlaying = false;
                }
                isStart = false;
            }
        });
        // Replaces the start button's listener so it spins this wheel; one tap spins, plays the
        // looping sound and starts a 3-second countdown.
        find(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStart) {
                    int typeNum = wheelSurfView3.getBuilder().getmTypeNum();
                    int index = new Random().nextInt(typeNum);
                    wheelSurfView3.startRotate(index);
                    if (isOpenSound) {
                        isPlaying = true;
                        streamID = mSound.play(soundmap.get(1), 1, 1, 0, -1, 1);
                    }
                    isStart = true;
                    startText(3);
                }
            }
        });
        // Reads currentModel, which was set to the given model at the top of this method.
        tv_title.setText(currentModel.getTitle());
        return danView;
    }
}
