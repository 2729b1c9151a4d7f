/*
 * Robolectric tests of the subject list page, opened through MainActivity's list tab. Each test
 * starts a MainActivity whose three seeded subjects (two single, one double) give the counts
 * asserted. Helpers scroll rows into view, drive AddSubjectActivity from the intent a tap started,
 * confirm the delete dialog and read back the saved JSON, so each test checks the static list, the
 * rows and preferences together.
 */
package com.lantetia.wheelsurf;

import static com.lantetia.wheelsurf.MainActivityTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantetia.wheelsurf.entity.SubjectModel;
import com.lantetia.wheelsurf.tt.AddSubjectActivity;
import com.lantetia.wheelsurf.tt.MainActivity;
import com.lantetia.wheelsurf.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openTheList() {
        // setup() runs create, start and resume, so the list is loaded and both fragments exist
        // before the tab click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tv_list).performClick();
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.rlv_content);
        // Scrolling and idling the main looper lets RecyclerView lay the row out; an off-screen
        // position could otherwise have no view holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int rows() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.rlv_content)).getAdapter().getItemCount();
    }

    private static List<SubjectModel> list() {
        return MainActivity.getmList();
    }

    /** Opens the editor that the tap started, fills it and taps save. */
    private AddSubjectActivity save(String title, String one, String two) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The editor is built from the intent actually started, so it sees the type, index and
        // mode extras the list page set.
        AddSubjectActivity editor = Robolectric.buildActivity(AddSubjectActivity.class, intent).setup().get();
        if (two != null) {
            // Clicking the double button fires the radio listener, which sets mode 2 and shows the
            // second field before it is filled.
            editor.findViewById(R.id.rb_double).performClick();
            ((EditText) editor.findViewById(R.id.et_two)).setText(two);
        }
        ((EditText) editor.findViewById(R.id.et_title)).setText(title);
        ((EditText) editor.findViewById(R.id.et_one)).setText(one);
        editor.findViewById(R.id.tv_save).performClick();
        // Pausing and resuming MainActivity runs onResume, which refreshes the list page after the
        // save.
        controller.pause().resume();
        return editor;
    }

    private void delete(int position) {
        row(position).findViewById(R.id.iv_del).performClick();
        // Advances the looper 600 ms so delayed work posted by the tap has run before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    private String saved() {
        return PreferencesUtils.getString(activity, PreferencesUtils.allData, "");
    }

    @Test
    public void addsASingleAndADoubleSubjectAndRefusesAnEmptyTitle() {
        // The three rows are the defaults MainActivity seeds when preferences hold no list.
        assertEquals(3, rows());
        activity.findViewById(R.id.iv_add).performClick();
        AddSubjectActivity refused = save("", "a,b", null);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // The empty title stops save before it changes the list or finishes the editor.
        assertFalse(refused.isFinishing());
        assertEquals(3, list().size());

        activity.findViewById(R.id.iv_add).performClick();
        assertTrue(save("喝什么", "茶,咖啡", null).isFinishing());
        activity.findViewById(R.id.iv_add).performClick();
        save("旅行", "北京,上海", "火车,飞机");
        assertEquals(5, rows());
        // New subjects are appended after the three defaults, at indexes 3 and 4.
        SubjectModel single = list().get(3), duo = list().get(4);
        assertEquals(1, single.getType());
        assertEquals("", single.getTwoFloorListStr());
        assertEquals(2, duo.getType());
        assertEquals("火车,飞机", duo.getTwoFloorListStr());
        assertEquals("旅行", ((TextView) row(4).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.ll_twofloor).getVisibility());
        assertTrue(saved().contains("火车,飞机"));

        // A second MainActivity reloads the static list from preferences, showing both new
        // subjects were saved in order.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("喝什么", list().get(3).getTitle());
        assertEquals(5, list().size());
    }

    @Test
    public void editsASubjectInPlace() {
        row(2).findViewById(R.id.iv_edit).performClick();
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        // Row 2 is the double default, so the edit intent carries type 2 for editing and mode 2
        // for its kind.
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals(2, intent.getIntExtra("mode", 0));
        save("穿搭", "外套", "鞋子");
        // Replacing in place keeps three entries, with the edited one still at index 2.
        assertEquals(3, list().size());
        assertEquals("穿搭", list().get(2).getTitle());
        assertEquals("鞋子", list().get(2).getTwoFloorListStr());
        assertEquals("穿搭", ((TextView) row(2).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(saved().contains("穿搭"));
    }

    @Test
    public void deletesASpareSubjectButKeepsTheLastSingleAndDouble() {
        String last = list().get(1).getTitle();
        // Deleting the first single default leaves one single and the double.
        delete(0);
        assertEquals(2, rows());
        assertEquals(last, list().get(0).getTitle());
        assertFalse(saved().contains("今天吃什么"));

        delete(0);
        // Deleting the only remaining single or double subject is refused with a toast, and two
        // rows remain.
        assertEquals("请至少保留一项单选项目", ShadowToast.getTextOfLatestToast());
        delete(1);
        assertEquals("请至少保留一项多选项目", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows());
    }

    @Test
    public void movesASubjectToTheTop() {
        SubjectModel duo = list().get(2);
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_totop).getVisibility());
        row(2).findViewById(R.id.iv_totop).performClick();
        assertEquals(duo.getTitle(), list().get(0).getTitle());
        assertEquals(duo.getTitle(), ((TextView) row(0).findViewById(R.id.tv_title)).getText().toString());
        // The saved JSON now begins with the moved double subject, so reordering is persisted too.
        assertTrue(saved().startsWith("[{\"type\":2"));
    }

    @Test
    public void aRowTapShowsItsWheelOnTheHomePage() {
        SubjectModel duo = list().get(2);
        row(2).performClick();
        // A row tap switches to the wheel page and builds the double wheel, whose inner wheel gets
        // one sector per first-ring option.
        assertTrue(activity.findViewById(R.id.fl_content).isShown());
        assertEquals(duo.getTitle(), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(wheel(activity, R.id.wheelSurfView1));
        assertEquals(duo.getOneFloorListStr().split(",").length, wheel(activity, R.id.wheelSurfView2).getBuilder().getmTypeNum());
    }
}
