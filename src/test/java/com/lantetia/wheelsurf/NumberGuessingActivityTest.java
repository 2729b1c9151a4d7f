/*
 * Robolectric tests of the number guessing screen: a counter picks how many of three cards are in
 * play, and the start button throws them in turn, each turning from ? to 1, 2 or 3. The
 * Choreographer is paused before each build so that frames() steps the throw animations 20 ms at a
 * time, and sounds() counts th_voice playbacks.
 */
package com.lantetia.wheelsurf;

import static com.lantetia.wheelsurf.MainActivityTest.frames;
import static com.lantetia.wheelsurf.MainActivityTest.sounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lantetia.wheelsurf.tt.NumberGuessingActivity;
import com.lantetia.wheelsurf.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class NumberGuessingActivityTest {
    /**
     * Cards are listed in screen order; the first count of them are the active ones.
     */
    private static final int[] CARDS = {R.id.tv_num1, R.id.tv_num2, R.id.tv_num3};
    private NumberGuessingActivity game;

    @Before
    public void startTheGame() {
        // The Choreographer is paused before the activity exists, so its animations advance only
        // when a test steps the looper.
        ShadowChoreographer.setPaused(true);
        game = Robolectric.buildActivity(NumberGuessingActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            game.findViewById(id).performClick();
        }
    }

    private void assertActiveCards(int count) {
        assertEquals(String.valueOf(count), text(R.id.tv_num));
        for (int i = 0; i < 3; i++) {
            int background = shadowOf(game.findViewById(CARDS[i]).getBackground()).getCreatedFromResId();
            // Active cards use bg_sz_kp and the rest bg_sz_kp_hs; a count of 2 gives kp, kp,
            // kp_hs.
            assertEquals(i < count ? R.mipmap.bg_sz_kp : R.mipmap.bg_sz_kp_hs, background);
        }
    }

    @Test
    public void theCounterStaysBetweenOneAndThree() {
        // The counter starts at 3, and a tap on iv_zj at 3 leaves it at 3, so 3 is the ceiling.
        assertActiveCards(3);
        tap(R.id.iv_zj, 1);
        assertActiveCards(3);
        tap(R.id.iv_js, 1);
        assertActiveCards(2);
        // Of two taps from 2, the first reaches 1 and the second changes nothing, so 1 is the
        // floor.
        tap(R.id.iv_js, 2);
        assertActiveCards(1);
        tap(R.id.iv_zj, 1);
        assertActiveCards(2);
    }

    @Test
    public void throwsOneCardSilentlyWhenSoundIsOff() throws Exception {
        // The game is built again after the switch is written, so the new instance starts with
        // sound off.
        PreferencesUtils.putString(game, PreferencesUtils.isOpenSound, "0");
        game = Robolectric.buildActivity(NumberGuessingActivity.class).setup().get();
        // Two decrements take the counter from 3 to 1, so only the first card is thrown.
        tap(R.id.iv_js, 2);
        tap(R.id.fl_start, 1);
        frames(3000);
        assertTrue(text(R.id.tv_num1).matches("[123]"));
        assertEquals("?", text(R.id.tv_num2));
        assertEquals("?", text(R.id.tv_num3));
        assertEquals(0, sounds(game).getResourcePlaybacks(R.raw.th_voice).size());
    }

    @Test
    public void throwsThreeCardsAndIgnoresATapDuringTheThrow() throws Exception {
        tap(R.id.fl_start, 1);
        // Right after the tap the first card still shows ?, because the throw is animated.
        assertEquals("?", text(R.id.tv_num1));
        // 2100 ms of frames turns the first card but not yet the second.
        frames(2100);
        String first = text(R.id.tv_num1);
        assertTrue(first.matches("[123]"));
        assertEquals("?", text(R.id.tv_num2));
        // A tap during the throw must leave the first card's value unchanged.
        tap(R.id.fl_start, 1);
        assertEquals(first, text(R.id.tv_num1));
        frames(2500);
        for (int card : CARDS) {
            assertTrue(text(card).matches("[123]"));
        }
        // Each thrown card plays th_voice once.
        assertEquals(3, sounds(game).getResourcePlaybacks(R.raw.th_voice).size());
    }
}
