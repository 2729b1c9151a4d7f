/*
 * Robolectric tests of the wheel page: spinning the single and double wheels, choosing a subject
 * from the popup menu, ignoring taps during a spin, starting with a list of one kind, and showing
 * a site link and message served by a local HTTP server. Shared helpers from MainActivityTest
 * start the activity, step frames and idle until a condition holds; home takes the fragment
 * MainActivity added first, and landed turns a wheel's final rotation into a sector index.
 */
package com.lantetia.wheelsurf;

import static com.lantetia.wheelsurf.MainActivityTest.frames;
import static com.lantetia.wheelsurf.MainActivityTest.idleUntil;
import static com.lantetia.wheelsurf.MainActivityTest.sounds;
import static com.lantetia.wheelsurf.MainActivityTest.start;
import static com.lantetia.wheelsurf.MainActivityTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cretin.www.wheelsruflibrary.view.WheelSurfView;
import com.google.gson.Gson;
import com.lantetia.wheelsurf.entity.SubjectModel;
import com.lantetia.wheelsurf.fragment.HomeFragment;
import com.lantetia.wheelsurf.tt.MainActivity;
import com.lantetia.wheelsurf.util.PreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The sector under the pointer at the top, failing unless the wheel stopped on a sector's middle. */
    private static int landed(WheelSurfView wheel) {
        // Each sector spans 360 degrees divided by the option count; with six options a sector is
        // 60 degrees.
        float sector = 360f / wheel.getBuilder().getmTypeNum();
        // Converts the rotation into degrees from the pointer, kept within 0..360 even for
        // negative rotations: a rotation of 90 gives ((-90 % 360) + 360) % 360 = 270, and -450
        // gives 90.
        float fromTop = ((-wheel.getRotation()) % 360 + 360) % 360;
        // Subtracting half a sector turns a stop on a sector's middle into a whole number: 270 /
        // 60 - 0.5 = 4, sector 4 of six.
        float index = fromTop / sector - 0.5f;
        // The 0.01 tolerance rejects stops that fall between middles, such as on a border.
        assertEquals(Math.round(index), index, 0.01);
        return Math.round(index);
    }

    /** Taps start, sees the countdown and the sounds, and returns once the spin has ended. */
    private static void spin(MainActivity activity, ShadowSoundPool sounds) throws InterruptedException {
        sounds.clearPlayed();
        activity.findViewById(R.id.iv_start).performClick();
        // Right after the tap the label shows a countdown of 3 and the start sound has played.
        assertEquals("3", text(activity, R.id.tv_start));
        assertTrue(sounds.wasResourcePlayed(R.raw.start));
        // Four seconds of looper time cover the spin; idleUntil then waits for the label to return
        // to its idle text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(sounds.wasResourcePlayed(R.raw.end));
        idleUntil(() -> text(activity, R.id.tv_start).equals("开始"));
    }

    @Test
    public void spinsTheSingleWheelThenAnotherSubjectChosenFromTheMenu() throws Exception {
        MainActivity activity = start();
        ShadowSoundPool sounds = sounds(home(activity));
        spin(activity, sounds);
        String[] options = MainActivity.getmList().get(0).getOneFloorListStr().split(",");
        // The first default is a single subject, so its option count bounds the landed sector.
        assertTrue(landed(wheel(activity, R.id.wheelSurfView3)) < options.length);

        TextView menuButton = activity.findViewById(R.id.tv_menu);
        menuButton.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Index 2 of the relative compound drawables is the end drawable, which switches icon
        // while the menu is open and switches back after it closes.
        assertEquals(R.mipmap.icon_qh_qh, shadowOf(menuButton.getCompoundDrawablesRelative()[2]).getCreatedFromResId());
        RecyclerView menu = pop.getContentView().findViewById(R.id.rlv_menu);
        shadowOf(Looper.getMainLooper()).idle();
        // Two rows for three stored subjects; the checks below show the second row is the subject
        // at list index 1.
        assertEquals(2, menu.getChildCount());
        menu.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!pop.isShowing());
        assertEquals(R.mipmap.icon_qh, shadowOf(menuButton.getCompoundDrawablesRelative()[2]).getCreatedFromResId());
        SubjectModel second = MainActivity.getmList().get(1);
        assertEquals(second.getTitle(), text(activity, R.id.tv_title));
        WheelSurfView wheel = wheel(activity, R.id.wheelSurfView3);
        // The single wheel is rebuilt with one sector per option of the chosen subject.
        assertEquals(second.getOneFloorListStr().split(",").length, wheel.getBuilder().getmTypeNum());
        spin(activity, sounds);
        landed(wheel);
    }

    @Test
    public void aTapDuringASpinIsIgnored() throws Exception {
        // Pausing the Choreographer stops frames from running by themselves, so frames(n) decides
        // how far the animation advances.
        ShadowChoreographer.setPaused(true);
        MainActivity activity = start();
        ShadowSoundPool sounds = sounds(home(activity));
        View start = activity.findViewById(R.id.iv_start);
        start.performClick();
        frames(1000);
        float turning = wheel(activity, R.id.wheelSurfView3).getRotation();
        // The wheel has already turned after the first frames, so the spin is under way before the
        // second taps.
        assertTrue(turning > 0);
        start.performClick();
        activity.findViewById(R.id.tv_tab2).performClick();
        // Both the second start tap and the tab switch are refused: the start sound played once
        // and the busy toast shows.
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.start).size());
        assertEquals("游戏正在进行，请稍候", ShadowToast.getTextOfLatestToast());
        assertTrue(wheel(activity, R.id.wheelSurfView3) != null);
        frames(2500);
        // The spin keeps turning after the refused taps and still stops on a sector's middle.
        assertTrue(wheel(activity, R.id.wheelSurfView3).getRotation() > turning);
        landed(wheel(activity, R.id.wheelSurfView3));
    }

    @Test
    public void spinsTheDoubleWheelAndGoesBack() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.tv_tab2).performClick();
        SubjectModel duo = MainActivity.getmList().get(2);
        assertEquals(duo.getTitle(), text(activity, R.id.tv_title));
        WheelSurfView outer = wheel(activity, R.id.wheelSurfView1);
        WheelSurfView inner = wheel(activity, R.id.wheelSurfView2);
        // The outer wheel takes the second ring and the inner wheel the first ring.
        assertEquals(duo.getTwoFloorListStr().split(",").length, outer.getBuilder().getmTypeNum());
        assertEquals(duo.getOneFloorListStr().split(",").length, inner.getBuilder().getmTypeNum());
        spin(activity, sounds(home(activity)));
        landed(outer);
        landed(inner);
        assertTrue(outer.getRotation() < 0 && inner.getRotation() > 0);

        activity.findViewById(R.id.tv_tab1).performClick();
        // Back on tab 1 the double wheel's views are gone and the first subject is shown again.
        assertNull(activity.findViewById(R.id.wheelSurfView1));
        assertEquals(MainActivity.getmList().get(0).getTitle(), text(activity, R.id.tv_title));
    }

    @Test
    public void aListOfOneKindStillStartsAndItsMenuOpens() {
        Context context = RuntimeEnvironment.getApplication();
        // Preferences written before start() replace the defaults, because MainActivity seeds only
        // when the stored JSON is empty.
        PreferencesUtils.putString(context, PreferencesUtils.allData, new Gson().toJson(Arrays.asList(
                new SubjectModel(2, "穿什么", "衬衫,T恤", "牛仔裤,短裤"))));
        MainActivity activity = start();
        activity.findViewById(R.id.tv_tab2).performClick();
        assertEquals("穿什么", text(activity, R.id.tv_title));

        PreferencesUtils.putString(context, PreferencesUtils.allData, new Gson().toJson(Arrays.asList(
                new SubjectModel(1, "吃什么", "米饭,面条", ""), new SubjectModel(1, "去哪儿", "公园,商场", ""))));
        start().findViewById(R.id.tv_menu).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop != null && pop.isShowing());
    }

    @Test
    public void showsTheSitesLinkAndMessageAndHidesThemWhenItIsDown() throws Exception {
        File site = new File("stubs/site");
        // Serves files below stubs/site on the local host at port 80, using each request path as a
        // path under that folder.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            byte[] page = Files.readAllBytes(new File(site, exchange.getRequestURI().getPath()).toPath());
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        ActivityController<MainActivity> controller;
        MainActivity activity;
        View link;
        TextView message;
        // The server stops in finally once both views are visible, so a failed wait does not leave
        // the port bound.
        try {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            link = activity.findViewById(R.id.iv_link);
            message = activity.findViewById(R.id.tv_adtext);
            idleUntil(() -> link.getVisibility() == View.VISIBLE && message.getVisibility() == View.VISIBLE);
        } finally {
            server.stop(0);
        }
        link.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.site.example/", opened.getDataString());
        assertTrue(message.getText().toString().contains("今天也要做个好决定"));
        // The message holds exactly one ClickableSpan, which opens the same address as the link.
        ClickableSpan[] spans = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(message);
        assertEquals("http://www.site.example/", shadowOf(activity).getNextStartedActivity().getDataString());

        // With the server already stopped, a pause and resume is expected to hide both views
        // again.
        controller.pause().resume();
        idleUntil(() -> link.getVisibility() == View.GONE && message.getVisibility() == View.GONE);
    }
}
