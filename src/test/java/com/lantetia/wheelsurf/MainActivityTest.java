/*
 * Robolectric tests of the home screen's first start, plus helpers that the other screen tests
 * import. start builds MainActivity through its lifecycle, idleUntil and frames drive the main
 * looper, and sounds reaches a screen's SoundPool through reflection. The tests read the static
 * list MainActivity.getmList() and the allData preference. Robolectric builds a fresh application
 * for each test, so the first test begins with nothing saved.
 */
package com.lantetia.wheelsurf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import com.cretin.www.wheelsruflibrary.view.WheelSurfView;
import com.google.gson.Gson;
import com.lantetia.wheelsurf.entity.SubjectModel;
import com.lantetia.wheelsurf.tt.MainActivity;
import com.lantetia.wheelsurf.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The start, as a user opens the app: this is also the README's way to launch it here. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        // setup() runs create, start, post-create, resume and visible, so the returned activity
        // has run its start-up code and holds its views.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static WheelSurfView wheel(Activity activity, int id) {
        // findViewById is generic, so the view is cast to WheelSurfView without a visible cast; a
        // view of another type under this id throws ClassCastException here.
        return activity.findViewById(id);
    }

    /** Runs the main looper until the condition holds: background threads post to it. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // There are at most 100 rounds of 100 ms, about ten seconds of real time; a condition that
        // already holds skips the loop.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            // Sleeping first gives the background thread time to post; idle then runs every task
            // already due on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test fails if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** With ShadowChoreographer paused: runs the frames one at a time, as a screen draws them. */
    static void frames(long millis) {
        // It steps 20 ms at a time and rounds up: frames(3000) takes 150 steps, and frames(2110)
        // takes 106 steps, 2120 ms.
        for (long t = 0; t < millis; t += 20) {
            // idleFor moves the paused clock 20 ms and runs only what falls due, so an animation
            // advances frame by frame instead of jumping to its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The screen's SoundPool (field mSound), to see which sounds it played. */
    static ShadowSoundPool sounds(Object screen) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, not its superclasses, so mSound must
        // be declared on that exact screen class or NoSuchFieldException is thrown.
        Field field = screen.getClass().getDeclaredField("mSound");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(screen));
    }

    @Test
    public void firstStartShowsTheDefaultListAndSavesIt() {
        MainActivity activity = start();
        SubjectModel first = MainActivity.getmList().get(0);
        assertEquals(1, first.getType());
        // At least one default entry is of type 2 with a nonempty second list.
        assertTrue(MainActivity.getmList().stream().anyMatch(m -> m.getType() == 2 && !m.getTwoFloorListStr().isEmpty()));
        assertEquals(first.getTitle(), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WheelSurfView wheel = wheel(activity, R.id.wheelSurfView3);
        assertNotNull(wheel);
        // The sector count must equal the comma-separated items of the first subject; "a,b,c"
        // would give 3.
        assertEquals(first.getOneFloorListStr().split(",").length, wheel.getBuilder().getmTypeNum());
        Context context = RuntimeEnvironment.getApplication();
        // A nonempty allData after start shows that the default list was written back.
        assertFalse(PreferencesUtils.getString(context, PreferencesUtils.allData, "").isEmpty());
    }

    @Test
    public void startWithASavedListShowsItsFirstSingleSubject() {
        Context context = RuntimeEnvironment.getApplication();
        // The list is saved before the activity starts, so start should load it instead of the
        // defaults.
        PreferencesUtils.putString(context, PreferencesUtils.allData, new Gson().toJson(Arrays.asList(
                new SubjectModel(2, "双盘", "a,b", "c,d"),
                new SubjectModel(1, "午饭", "面，饭", ""))));
        MainActivity activity = start();
        assertEquals(2, MainActivity.getmList().size());
        // "午饭" is second in the saved list but is the first type-1 entry, so the type-2 entry
        // before it is passed over.
        assertEquals("午饭", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // "面，饭" uses a full-width comma, yet two sectors are expected, so the screen must split on
        // that separator as well.
        assertEquals(2, wheel(activity, R.id.wheelSurfView3).getBuilder().getmTypeNum());
    }
}
