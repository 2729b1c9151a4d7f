/*
 * Runs a number-guessing screen where the player picks one to three cards, taps start, and watches
 * a ball fly to each card in turn while a random digit from 1 to 3 is revealed on it. initView
 * reads the shared sound preference, builds a two-stream SoundPool and draws the cards for the
 * default count. A start tap goes through onClick to startAnims, which swaps the top icon on timed
 * delays and then calls startAnimCiecle. startAnimCiecle chains one 1000 ms curved flight per card
 * through onAnimationEnd callbacks. The isAnimStart flag is set at the start and cleared only in
 * the last flight's end callback, so it blocks a new round while one is running.
 */
package com.lantetia.wheelsurf.tt;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.wheelsurf.R;
import com.lantetia.wheelsurf.util.AnimCallback;
import com.lantetia.wheelsurf.util.BezierUtil;
import com.lantetia.wheelsurf.util.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class NumberGuessingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_num;
    private TextView tv_num1;
    private TextView tv_num2;
    private TextView tv_num3;
    private FrameLayout fl_start;
    private TextView tv_start;
    private ImageView ic_th;
    private ImageView iv_qiu;
    /**
     * Number of cards in play, kept between 1 and 3 by the minus and plus buttons. startAnimCiecle
     * reads it when it runs, 903 ms after the start tap, not at the tap itself.
     */
    private int num = 3;
    /**
     * Static, so it is shared by every instance of this screen; it is set to true each time a
     * reveal sound is played.
     */
    public static boolean isPlaying;
    private SoundPool mSound;
    /**
     * Maps a local key to the sound id returned by SoundPool.load: key 1 for th_voice, key 2 for
     * th_voice2.
     */
    private Map<Integer, Integer> soundmap = new HashMap<>();
    /**
     * True from startAnims until the final flight of the chain ends; onClick drops start taps
     * while it is set.
     */
    private boolean isAnimStart = false;
    /**
     * Snapshot of the sound preference taken in initView; a later change in settings only applies
     * when this screen is built again.
     */
    private boolean isOpenSound;
    private int streamID = -1;

    @Override
    protected void initView() {
        super.initView();

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        tv_num = (TextView) find(R.id.tv_num);
        tv_num1 = (TextView) find(R.id.tv_num1);
        tv_num2 = (TextView) find(R.id.tv_num2);
        tv_num3 = (TextView) find(R.id.tv_num3);
        tv_start = (TextView) find(R.id.tv_start);
        ic_th = (ImageView) find(R.id.ic_th);
        iv_qiu = (ImageView) find(R.id.iv_qiu);
        fl_start = (FrameLayout) find(R.id.fl_start);
        fl_start.setOnClickListener(this);
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.iv_js).setOnClickListener(this);
        find(R.id.iv_zj).setOnClickListener(this);

        // An empty (never saved) value or "1" turns sound on, so sound defaults to on. Any other
        // stored value, such as the "0" written by the settings screen, turns it off.
        if (TextUtils.isEmpty(PreferencesUtils.getString(context, PreferencesUtils.isOpenSound, "")) || PreferencesUtils.getString(context,
                PreferencesUtils.isOpenSound, "").equals("1")) {
            isOpenSound = true;
        } else {
            isOpenSound = false;
        }
        // From API 22 up the SoundPool is built with SoundPool.Builder, and older devices use the
        // deprecated constructor. Both paths allow two simultaneous streams on the system stream
        // type.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {//解决SoundPool过期的新写法
            SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
            soundPoolBuilder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            soundPoolBuilder.setAudioAttributes(attrBuilder.build());
            mSound = soundPoolBuilder.build();
        } else {
            //SoundPool(int maxStreams, int streamType,int srcQuality)
            mSound = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);

        }


        // load runs asynchronously and returns a sound id at once; a play call made before loading
        // completes returns 0 and plays nothing.
        soundmap.put(1, mSound.load(context, R.raw.th_voice, 1));
        soundmap.put(2, mSound.load(context, R.raw.th_voice2, 1));

        // Shows the default count of 3 and highlights the matching cards before any tap.
        tv_num.setText(num + "");
        setNumber(num);

    }

    /**
     * Sets card backgrounds for a count of num. Every card is first reset, card 1 to bg_sz_kp and
     * cards 2 and 3 to bg_sz_kp_hs, then the first num cards get bg_sz_kp. For num = 2 that leaves
     * cards 1 and 2 on bg_sz_kp and card 3 on bg_sz_kp_hs; a value outside 1..3 leaves only the
     * reset.
     */
    private void setNumber(int num) {

        tv_num1.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_sz_kp));
        tv_num2.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_sz_kp_hs));
        tv_num3.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_sz_kp_hs));

        if (num == 1) {
            tv_num1.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_sz_kp));
        } else if (num == 2) {
            tv_num1.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_sz_kp));
            tv_num2.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_sz_kp));
        } else if (num == 3) {
            tv_num1.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_sz_kp));
            tv_num2.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_sz_kp));
            tv_num3.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_sz_kp));
        }

    }

    /**
     * Starts a round by clearing all three cards to "?", even when fewer are in play. It then
     * swaps the top icon three times, 300 ms apart, and launches the flight 3 ms after the last
     * swap. Each Handler is created on the UI thread, so the runnables run there in order of their
     * delays.
     */
    private void startAnims() {
        isAnimStart = true;
        tv_num1.setText("?");
        tv_num2.setText("?");
        tv_num3.setText("?");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ic_th.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_th));
            }
        }, 300);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ic_th.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_tc_wdk));
            }
        }, 600);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ic_th.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_th_ydk));
            }
        }, 900);


        // The 903 ms delay puts the flight just after the 900 ms icon swap, so the ball leaves
        // once the last image is showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimCiecle();
            }
        }, 903);


    }


    /**
     * Builds the first flight and, depending on num, nests each later flight in the previous
     * flight's end callback so they run one after another. Each flight lasts 1000 ms with a linear
     * interpolator, so a round of num cards takes about 903 + num × 1000 ms after the tap.
     */
    private void startAnimCiecle() {

        ValueAnimator valueAnimator = new ValueAnimator();
        PointF myPoint1 = new PointF(0, 0);
        // The evaluators below ignore startValue and endValue, so this PointF only gives the
        // animator a value to run on.
        valueAnimator.setObjectValues(myPoint1);
        valueAnimator.setDuration(1000).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //不断改变Img的偏移量
                PointF endPoint = (PointF) animation.getAnimatedValue();
                // setX and setY move the view by changing its translation. That keeps getLeft and
                // getTop, read in the evaluators, at the layout position throughout, so every
                // frame uses the same endpoints.
                iv_qiu.setX(endPoint.x);
                iv_qiu.setY(endPoint.y);
            }
        });
        //估值算法
        if (num == 1) {
            valueAnimator.setEvaluator(new TypeEvaluator() {
                @Override
                public Object evaluate(float fraction, Object startValue, Object endValue) {
                    // The path is recomputed each frame from layout positions. End x is ball left
                    // + card 1 left − 50, at y 496, and control x is half of that by integer
                    // division; the control y is minus twice the ball height. With ball left 100
                    // and card left 300, end x is 350 and control x is 175.
                    PointF startPoint = new PointF(iv_qiu.getLeft(), iv_qiu.getTop()); //开始点
                    PointF centerPoint = new PointF((iv_qiu.getLeft() + tv_num1.getLeft() - 50) / 2, -iv_qiu.getHeight() * 2); //控制点
                    PointF endPoint = new PointF(iv_qiu.getLeft() + tv_num1.getLeft() - 50, 496); //结束点
                    //调用公式，返回值
                    return BezierUtil.CalculateBezierPointForQuadratic(fraction, startPoint, centerPoint, endPoint);

                }
            });//end setEvaluator()
            valueAnimator.addListener(new AnimCallback() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // nextInt(3) gives 0 to 2, so the revealed digit is 1, 2 or 3.
                    int i = new Random().nextInt(3) + 1;
                    tv_num1.setText(i + "");
                    ic_th.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_th));
                    // Puts the ball back at fixed coordinates (111, 365) and the icon back to
                    // icon_th, so the next round starts from the same state.
                    iv_qiu.setX(111);
                    iv_qiu.setY(365);
                    if (isOpenSound){
                        isPlaying = true;
                        // The returned stream id is kept, but nothing in this screen stops the
                        // stream with it.
                        streamID = mSound.play(soundmap.get(1), 1, 1, 0, 0, 1);
                    }
                    // Cleared last, after the digit, icon and ball are reset, so a new start tap
                    // is accepted only once the round is complete.
                    isAnimStart = false;
                }
            });
        } else if (num == 2) {

            valueAnimator.setEvaluator(new TypeEvaluator() {
                @Override
                public Object evaluate(float fraction, Object startValue, Object endValue) {
                    PointF startPoint = new PointF(iv_qiu.getLeft(), iv_qiu.getTop()); //开始点
                    PointF centerPoint = new PointF((iv_qiu.getLeft() + tv_num1.getLeft() - 50) / 2, -iv_qiu.getHeight() * 2); //控制点
                    PointF endPoint = new PointF(iv_qiu.getLeft() + tv_num1.getLeft() - 50, 496); //结束点

                    //调用公式，返回值
                    return BezierUtil.CalculateBezierPointForQuadratic(fraction, startPoint, centerPoint, endPoint);

                }
            });//end setEvaluator()


            valueAnimator.addListener(new AnimCallback() {
                @Override
                public void onAnimationEnd(Animator animator) {

                    // The sound for card 1 plays before the digit is set and the second flight
                    // begins.
                    if (isOpenSound){
                        isPlaying = true;
                        streamID = mSound.play(soundmap.get(1), 1, 1, 0, 0, 1);
                    }

                    int i = new Random().nextInt(3) + 1;
                    tv_num1.setText(i + "");
                    // The second flight is started from inside the first one's end callback, so it
                    // begins only after card 1 is revealed.
                    ValueAnimator valueAnimator1 = new ValueAnimator();
                    PointF myPoint = new PointF(345, 496);
                    valueAnimator1.setObjectValues(myPoint);
                    valueAnimator1.setDuration(1000).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            //不断改变Img的偏移量
                            PointF endPoint = (PointF) animation.getAnimatedValue();
                            iv_qiu.setX(endPoint.x);
                            iv_qiu.setY(endPoint.y);
                        }
                    });
                    //估值算法
                    valueAnimator1.setEvaluator(new TypeEvaluator() {
                        @Override
                        public Object evaluate(float fraction, Object startValue, Object endValue) {
                            // Starts where the first flight ended horizontally (ball left + card 1
                            // left − 50) but at the ball's layout top. It ends at ball left + card
                            // 2 left − 50, y 496.
                            PointF startPoint = new PointF(iv_qiu.getLeft() + tv_num1.getLeft() - 50, iv_qiu.getTop()); //开始点
                            PointF centerPoint = new PointF((iv_qiu.getLeft() + tv_num1.getLeft() + tv_num2.getLeft() - 50) / 2, -iv_qiu.getHeight() * 2); //控制点

                            PointF endPoint = new PointF(iv_qiu.getLeft() + tv_num2.getLeft() - 50, 496); //结束点

                            //调用公式，返回值
                            return BezierUtil.CalculateBezierPointForQuadratic(fraction, startPoint, centerPoint, endPoint);

                        }
                    });//end setEvaluator()
                    valueAnimator1.setInterpolator(new LinearInterpolator());
                    valueAnimator1.start();

                    // The end listener is attached after start(), and it still receives the end
                    // event because start() returns at once and the animation ends on a later
                    // frame.
                    valueAnimator1.addListener(new AnimCallback() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            int i = new Random().nextInt(3) + 1;
                            tv_num2.setText(i + "");
                            ic_th.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_th));
                            iv_qiu.setX(111);
                            iv_qiu.setY(365);
                            if (isOpenSound){
                                isPlaying = true;
                                streamID = mSound.play(soundmap.get(1), 1, 1, 0, 0, 1);
                            }
                            // Only the last flight of the two-card chain clears the flag.
                            isAnimStart = false;
                        }
                    });

                }
            });


        } else if (num == 3) {
            valueAnimator.setEvaluator(new TypeEvaluator() {
                @Override
                public Object evaluate(float fraction, Object startValue, Object endValue) {
                    PointF startPoint = new PointF(iv_qiu.getLeft(), iv_qiu.getTop()); //开始点
                    PointF centerPoint = new PointF((iv_qiu.getLeft() + tv_num1.getLeft() - 50) / 2, -iv_qiu.getHeight() * 2); //控制点
                    PointF endPoint = new PointF(iv_qiu.getLeft() + tv_num1.getLeft() - 50, 496); //结束点

                    //调用公式，返回值
                    return BezierUtil.CalculateBezierPointForQuadratic(fraction, startPoint, centerPoint, endPoint);

                }
            });//end setEvaluator()


            // Three-card chain: each end callback plays the sound, reveals the current card and
            // starts the next flight, so cards 1, 2 and 3 are filled in that order.
            valueAnimator.addListener(new AnimCallback() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (isOpenSound){
                        isPlaying = true;
                        streamID = mSound.play(soundmap.get(1), 1, 1, 0, 0, 1);
                    }

                    int i = new Random().nextInt(3) + 1;
                    tv_num1.setText(i + "");
                    ValueAnimator valueAnimator1 = new ValueAnimator();
                    PointF myPoint = new PointF(345, 496);
                    valueAnimator1.setObjectValues(myPoint);
                    valueAnimator1.setDuration(1000).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            //不断改变Img的偏移量
                            PointF endPoint = (PointF) animation.getAnimatedValue();
                            iv_qiu.setX(endPoint.x);
                            iv_qiu.setY(endPoint.y);
                        }
                    });
                    //估值算法
                    valueAnimator1.setEvaluator(new TypeEvaluator() {
                        @Override
                        public Object evaluate(float fraction, Object startValue, Object endValue) {
                            PointF startPoint = new PointF(iv_qiu.getLeft() + tv_num1.getLeft() - 50, iv_qiu.getTop()); //开始点
                            // With ball left 100, card 1 left 300 and card 2 left 570, control x
                            // here is (100 + 300 + 570 − 100) / 2 = 435 and end x is 620.
                            PointF centerPoint = new PointF((iv_qiu.getLeft() + tv_num1.getLeft() + tv_num2.getLeft() - 100) / 2, -iv_qiu.getHeight() * 2); //控制点

                            PointF endPoint = new PointF(iv_qiu.getLeft() + tv_num2.getLeft() - 50, 496); //结束点

                            //调用公式，返回值
                            return BezierUtil.CalculateBezierPointForQuadratic(fraction, startPoint, centerPoint, endPoint);

                        }
                    });//end setEvaluator()
                    valueAnimator1.setInterpolator(new LinearInterpolator());
                    valueAnimator1.start();

                    valueAnimator1.addListener(new AnimCallback() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (isOpenSound){
                                isPlaying = true;
                                streamID = mSound.play(soundmap.get(1), 1, 1, 0, 0, 1);
                            }
                            int i1 = new Random().nextInt(3) + 1;
                            tv_num2.setText(i1 + "");
                            ValueAnimator valueAnimator2 = new ValueAnimator();
                            PointF myPoint = new PointF(615, 496);
                            valueAnimator2.setObjectValues(myPoint);
                            valueAnimator2.setDuration(1000).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    //不断改变Img的偏移量
                                    PointF endPoint = (PointF) animation.getAnimatedValue();
                                    iv_qiu.setX(endPoint.x);
                                    iv_qiu.setY(endPoint.y);
                                }
                            });
                            //估值算法
                            valueAnimator2.setEvaluator(new TypeEvaluator() {
                                @Override
                                public Object evaluate(float fraction, Object startValue, Object endValue) {
                                    PointF startPoint = new PointF(iv_qiu.getLeft() + tv_num2.getLeft() - 50, iv_qiu.getTop()); //开始点
                                    // The third flight runs from card 2's x to card 3's x. With
                                    // ball left 100 and card lefts 300, 570 and 840, control x is
                                    // (100 + 300 + 570 + 840 − 200) / 2 = 805 and end x is 890.
                                    PointF centerPoint = new PointF((iv_qiu.getLeft() + tv_num1.getLeft() + tv_num2.getLeft() + tv_num3.getLeft() - 200) / 2, -iv_qiu.getHeight() * 2); //控制点
                                    PointF endPoint = new PointF(iv_qiu.getLeft() + tv_num3.getLeft() - 50, 496); //结束点

                                    //调用公式，返回值   CalculateBezierPointForQuadratic
                                    return BezierUtil.CalculateBezierPointForQuadratic(fraction, startPoint, centerPoint, endPoint);


                                }
                            });//end setEvaluator()
                            valueAnimator2.setInterpolator(new LinearInterpolator());
                            valueAnimator2.start();


                            valueAnimator2.addListener(new AnimCallback() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // Final reveal: restores the icon and ball position, shows
                                    // card 3's digit, plays the sound, then unlocks start.
                                    ic_th.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_th));

                                    iv_qiu.setX(111);
                                    iv_qiu.setY(365);

                                    int i = new Random().nextInt(3) + 1;
                                    tv_num3.setText(i + "");
                                    if (isOpenSound){
                                        isPlaying = true;
                                        streamID = mSound.play(soundmap.get(1), 1, 1, 0, 0, 1);
                                    }

                                    isAnimStart = false;
                                }
                            });


                        }
                    });

                }
            });
        }

        // Linear interpolation makes the fraction passed to the evaluator grow evenly over the
        // 1000 ms.
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the SoundPool's native resources when the screen closes.
        if (mSound != null)
            mSound.release();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_start:

                // Drops start taps while a round is running, so only one animation chain moves the
                // ball at a time.
                if (isAnimStart) {
                    return;
                }
                startAnims();
                break;
            case R.id.iv_js:
                // Minus button: lowers the count but not below 1, then refreshes the label and
                // cards. It is not blocked during a round.
                if (num > 1) {
                    num -= 1;
                }
                tv_num.setText(num + "");
                setNumber(num);
                break;
            case R.id.iv_zj:
                // Plus button: raises the count, up to 3.
                if (num < 3) {
                    num += 1;
                }
                tv_num.setText(num + "");
                setNumber(num);
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page view here and starts it again in onResume, so each visible
        // period is recorded as one view.
        MobclickAgent.onPageEnd("猜数字页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("猜数字页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finger_number;
    }
}
