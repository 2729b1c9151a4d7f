/*
 * Robolectric tests of the settings screen, reached as a user reaches it: each test builds the
 * home page, clicks its settings icon and starts SetActivity with the intent that click produced.
 * The tests cover the sound switch, which is stored in isOpenSound and obeyed by the home page's
 * spin; the version text; the About action, which opens a QQ chat or shows a toast; and the two
 * web pages. The home page's controller is kept so that a test can pause and resume it, as when
 * the user returns from settings.
 */
package com.lantetia.wheelsurf;

import static com.lantetia.wheelsurf.MainActivityTest.sounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantetia.wheelsurf.tt.MainActivity;
import com.lantetia.wheelsurf.tt.SetActivity;
import com.lantetia.wheelsurf.tt.WebActivity;
import com.lantetia.wheelsurf.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    private ActivityController<MainActivity> main;
    private SetActivity settings;

    @Before
    public void openSettingsFromTheHomePage() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.iv_set).performClick();
        // Robolectric only records a started activity, so the intent is taken from that queue and
        // the screen is built from it by hand.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        settings = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
    }

    private int switchIcon() {
        // The icon's source resource id tells the state: icon_yx_pre means on and icon_byx means
        // off.
        return shadowOf(((ImageView) settings.findViewById(R.id.tv_switch)).getDrawable()).getCreatedFromResId();
    }

    /** Back on the home page, one spin: did it play its start and end sounds? */
    private boolean spinPlaysSound() throws ReflectiveOperationException {
        // Pausing and then resuming, as on the way back from settings, gives the home page its
        // chance to read the switch again.
        main.pause().resume();
        // The SoundPool belongs to the home page's first fragment, not to the activity.
        ShadowSoundPool sounds = sounds(main.get().getSupportFragmentManager().getFragments().get(0));
        // Playbacks from earlier spins are cleared so that only this spin counts.
        sounds.clearPlayed();
        main.get().findViewById(R.id.iv_start).performClick();
        // Four seconds of looper time is longer than the wheel's 3000 ms turn, so the end callback
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The result is true only when both the start and end sounds played.
        return sounds.wasResourcePlayed(R.raw.start) && sounds.wasResourcePlayed(R.raw.end);
    }

    @Test
    public void theSoundSwitchIsSavedAndObeyedByTheHomePage() throws Exception {
        // Sound is on by default.
        assertEquals(R.mipmap.icon_yx_pre, switchIcon());
        settings.findViewById(R.id.tv_switch).performClick();
        assertEquals(R.mipmap.icon_byx, switchIcon());
        // Off is stored as "0" and on as "1".
        assertEquals("0", PreferencesUtils.getString(settings, PreferencesUtils.isOpenSound, ""));
        assertFalse(spinPlaysSound());

        settings.findViewById(R.id.tv_switch).performClick();
        assertEquals(R.mipmap.icon_yx_pre, switchIcon());
        assertEquals("1", PreferencesUtils.getString(settings, PreferencesUtils.isOpenSound, ""));
        assertTrue(spinPlaysSound());
    }

    @Test
    public void showsTheVersionName() {
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void aboutOpensTheChatOrSaysThatNoAppTakesIt() {
        // With checkActivities on, starting an intent that nothing resolves fails as it does on a
        // device, so with no chat app the click must end in the toast and start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.tv_about).performClick();
        assertEquals("你还没有安装手机QQ，请先安装", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        // Registering an activity for exactly this URI lets the second click resolve, so the test
        // expects the screen to build this same URI.
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "chat.app";
        app.activityInfo.name = "Chat";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(chat, app);
        settings.findViewById(R.id.tv_about).performClick();
        assertEquals(chat.getData(), shadowOf(settings).getNextStartedActivity().getData());
    }

    /**
     * Opens the WebActivity that from started last, then checks its title text, the URL its
     * WebView loaded, and that the asset named by the URL contains the title.
     */
    private static void assertPage(Activity from, String title, String url) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // Children are found by position, so child 0 must be the title TextView and child 2 the
        // WebView; reordering the page's layout breaks this.
        LinearLayout root = (LinearLayout) content.getChildAt(0);
        assertEquals(title, ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals(url, shadowOf((WebView) root.getChildAt(2)).getLastLoadedUrl());
        String asset = url.substring("file:///android_asset/".length());
        // InputStream.readAllBytes needs Java 9 or later on the test JVM.
        assertTrue(new String(page.getAssets().open(asset).readAllBytes(), "UTF-8").contains(title));
    }

    @Test
    public void opensTheAgreementAndPrivacyPages() throws Exception {
        settings.findViewById(R.id.tv_xy).performClick();
        assertPage(settings, "用户协议", "file:///android_asset/webpage/protocol.html");
        settings.findViewById(R.id.tv_private).performClick();
        assertPage(settings, "隐私政策", "file:///android_asset/webpage/private_t.html");
    }
}
