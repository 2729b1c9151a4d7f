package com.lantetia.wheelsurf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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

import java.util.Arrays;

/** The start, as a user opens the app: this is also the README's way to launch it here. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static WheelSurfView wheel(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void firstStartShowsTheDefaultListAndSavesIt() {
        MainActivity activity = start();
        SubjectModel first = MainActivity.getmList().get(0);
        assertEquals(1, first.getType());
        assertTrue(MainActivity.getmList().stream().anyMatch(m -> m.getType() == 2 && !m.getTwoFloorListStr().isEmpty()));
        assertEquals(first.getTitle(), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WheelSurfView wheel = wheel(activity, R.id.wheelSurfView3);
        assertNotNull(wheel);
        assertEquals(first.getOneFloorListStr().split(",").length, wheel.getBuilder().getmTypeNum());
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(PreferencesUtils.getString(context, PreferencesUtils.allData, "").isEmpty());
    }

    @Test
    public void startWithASavedListShowsItsFirstSingleSubject() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(context, PreferencesUtils.allData, new Gson().toJson(Arrays.asList(
                new SubjectModel(2, "双盘", "a,b", "c,d"),
                new SubjectModel(1, "午饭", "面，饭", ""))));
        MainActivity activity = start();
        assertEquals(2, MainActivity.getmList().size());
        assertEquals("午饭", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, wheel(activity, R.id.wheelSurfView3).getBuilder().getmTypeNum());
    }
}
