/*
 * Tests the map-select wheel, reached from car select with the gold map's time set beforehand.
 * Helpers find the wheel's middle row, drag the wheel with synthetic touch events, and read
 * countdown digits as drawable resource ids. Map times, GameState, SmsBilling.answer and
 * GoldRaceState.bigGoldAtStart are statics that outlive a test. reset therefore runs both before
 * and after each test, so none of them leaks into the next.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zgame.ttfc1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Map select, played from the main menu through Device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class MapSelectTest {

    @Before
    @After
    public void reset() throws Exception {
        // Starts a new process and clears the billing answer and the big-gold flag, which a paid
        // ticket sets.
        MenuTest.newProcess();
        SmsBilling.answer = -1;
        GoldRaceState.bigGoldAtStart = false;
    }

    private static Device mapSelect() throws Exception {
        // -1 is the locked time: map 3 reads -1 before it is bought and 0 after.
        return mapSelect(50, -1);
    }

    /** Map select opened with the gold map's time set first. */
    private static Device mapSelect(int goldMap, long time) throws Exception {
        Device d = CarSelectTest.carSelect();
        // The map time has to be set before the screen opens, so that the wheel is built with it.
        ViewUtils.setMapTime(goldMap, time);
        GameState.GALLERY_ID = 0; // the saved wheel position the screen opens on
        d.step("tap:select_car_gogogo");
        assertTrue(d.top() instanceof SelectMapActivity);
        return d;
    }

    private static WheelView wheel(Activity a) {
        return (WheelView) a.findViewById(R.id.maplist);
    }

    /** The focused (middle) row's view with that id. */
    private static View focused(Activity a, int id) {
        // The wheel keeps five children (the first test asserts this), so child 2 is the focused
        // middle row.
        return wheel(a).getChildAt(2).findViewById(id);
    }

    /** A finger dragged up over the wheel by the given number of rows. */
    private static void scroll(Device d, Activity a, int rows) {
        // Drags up from the wheel's centre by rows × one fifth of its height, plus 2 px in the
        // direction of the drag. Negative rows drag down. For example, with height 500 and rows 1
        // the finger ends 102 px above the centre.
        WheelView w = wheel(a);
        int[] at = new int[2];
        w.getLocationInWindow(at);
        float x = at[0] + w.getWidth() / 2f, y = at[1] + w.getHeight() / 2f;
        float row = w.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        float end = y - rows * row - Math.signum(rows) * 2;
        // Two moves, at the halfway point and at the end, 20 ms apart, give the wheel a motion to
        // follow before the finger lifts.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, (y + end) / 2, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, end, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, end, 0));
        // The short wait lets the wheel settle on its new row before the caller reads it.
        d.step("wait:10");
    }

    private static int digit(Activity a, int id) {
        // The digit's background resource id, compared against ViewUtils.getDigitDrawable, tells
        // which digit is drawn.
        return shadowOf(focused(a, id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensOnTheSavedMapAndScrollsToOthers() throws Exception {
        Device d = mapSelect();
        Activity a = d.top();
        // The saved position 0 must open on the normal map, with the cover hidden and the first
        // map detail shown.
        assertEquals(5, wheel(a).getChildCount());
        assertEquals(0, wheel(a).getCurrentItem());
        assertEquals(View.INVISIBLE, focused(a, R.id.coverflow).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.normal_center).getVisibility());
        assertEquals(MapWheelAdapter.map_detail_infos[0], ((TextView) a.findViewById(R.id.select_map_detail)).getText());
        // Scroll sounds are counted from here, so exactly one is required for a one-row move.
        int sounds = CarSelectTest.scrollSounds();

        scroll(d, a, 1);
        // Row 1 of the wheel is map 50, the gold map, so the special centre and the wenhao mark
        // show.
        assertEquals(1, GameState.GALLERY_ID);
        assertEquals(50, GameState.MAP_ID);
        assertEquals(View.VISIBLE, a.findViewById(R.id.special_center).getVisibility());
        assertEquals(View.VISIBLE, focused(a, R.id.select_map_gold_wenhao).getVisibility());
        assertEquals(sounds + 1, CarSelectTest.scrollSounds());

        scroll(d, a, 1);
        // Row 2 is map 3: locked, priced at 1600 and described by detail info 2. Wheel positions
        // therefore do not match map ids.
        assertEquals(3, GameState.MAP_ID);
        assertEquals(View.VISIBLE, focused(a, R.id.select_map_map_lock).getVisibility());
        assertEquals("1600", String.valueOf(a.findViewById(R.id.select_map_two_money).getContentDescription()));
        assertEquals(MapWheelAdapter.map_detail_infos[2], ((TextView) a.findViewById(R.id.select_map_detail)).getText());
    }

    @Test
    public void entersAnUnlockedNormalMap() throws Exception {
        // Position 0 holds an unlocked map, so go enters the race with no billing prompt.
        Device d = mapSelect().step("tap:select_map_go");
        assertTrue(d.top() instanceof RaceActivity);
        assertEquals(1, GameState.MAP_ID);
        assertEquals(0, GameState.GALLERY_ID);
    }

    @Test
    public void unlocksAllMapsThroughBilling() throws Exception {
        Device d = mapSelect();
        Activity a = d.top();
        // Moves to map 3, which is locked. With the default answer the confirm does not pay, and
        // its time stays -1.
        scroll(d, a, 2);
        d.step("tap:select_map_go").step("tap:pay_confirm");
        assertEquals("计费失败", d.toast());
        assertEquals(-1, ViewUtils.getMapTime(3));

        SmsBilling.answer = 0;
        int money = GameState.money;
        // With answer 0 the unlock stays on this screen, sets map 3's time to 0, adds 1,500,000
        // gold, updates the money view and hides the lock.
        d.step("tap:select_map_go").step("tap:pay_confirm");
        assertTrue(d.top() == a);
        assertEquals(0, ViewUtils.getMapTime(3));
        assertEquals(money + 1500000, GameState.money);
        assertEquals(String.valueOf(money + 1500000), String.valueOf(a.findViewById(R.id.select_map_money).getContentDescription()));
        assertNotEquals(View.VISIBLE, focused(a, R.id.select_map_map_lock).getVisibility());
    }

    @Test
    public void goldMapCountsDownThenTicketEntersIt() throws Exception {
        // The gold map's time is set one hour in the past, which makes its countdown run.
        Device d = mapSelect(50, System.currentTimeMillis() - 3600 * 1000L);
        Activity a = d.top();
        scroll(d, a, 1);
        assertEquals(View.VISIBLE, focused(a, R.id.show_gold_time).getVisibility());
        assertEquals(ViewUtils.getDigitDrawable(4), digit(a, R.id.map_gold_two));
        assertEquals(ViewUtils.getDigitDrawable(5), digit(a, R.id.map_gold_three));
        // Between two reads 1.1 s apart the seconds digit must change.
        int seconds = digit(a, R.id.map_gold_six);
        d.step("wait:1100");
        assertNotEquals(seconds, digit(a, R.id.map_gold_six));

        // An unpaid ticket leaves the screen in place. A paid one enters the race and sets
        // bigGoldAtStart.
        d.step("tap:select_map_go").step("tap:pay_confirm");
        assertTrue(d.top() == a);
        SmsBilling.answer = 0;
        d.step("tap:select_map_go").step("tap:pay_confirm");
        assertTrue(d.top() instanceof RaceActivity);
        assertTrue(GoldRaceState.bigGoldAtStart);
        assertEquals(50, GameState.MAP_ID);
    }

    @Test
    public void countdownStopsWhenTheWheelMovesOffOrTheScreenCloses() throws Exception {
        Device d = mapSelect(50, System.currentTimeMillis() - 3600 * 1000L);
        SelectMapActivity a = (SelectMapActivity) d.top();
        scroll(d, a, 1);
        // Message 1 on timerUpdater drives the countdown; it must be queued only while the gold
        // row is focused.
        assertTrue(a.mAdapter.timerUpdater.hasMessages(1));
        scroll(d, a, 1);
        // Moving off and waiting 1.1 s lets any queued tick run without queuing another.
        d.step("wait:1100");
        assertFalse(a.mAdapter.timerUpdater.hasMessages(1));

        // Coming back to the gold row queues the ticks again, and closing the screen must remove
        // them.
        scroll(d, a, -1);
        assertTrue(a.mAdapter.timerUpdater.hasMessages(1));
        d.step("back");
        assertTrue(d.top() instanceof CarSelectActivity);
        assertFalse(a.mAdapter.timerUpdater.hasMessages(1));
    }

    @Test
    public void openGoldMapEntersTheGoldRace() throws Exception {
        // A time of 0 leaves the gold map open, so go enters it without a ticket.
        Device d = mapSelect(50, 0);
        scroll(d, d.top(), 1);
        d.step("tap:select_map_go");
        assertTrue(d.top() instanceof RaceActivity);
        assertEquals(50, GameState.MAP_ID);
    }

    @Test
    public void returnFromARaceOpensThePromptOfItsState() throws Exception {
        Device d = mapSelect();
        // A state of -1 in the intent opens a prompt that can be cancelled; a state of 1 goes to
        // PayActivity instead.
        d.top().startActivity(new Intent(d.top(), SelectMapActivity.class).putExtra("state", -1));
        d.step("wait:10");
        assertNotNull(d.dialog());
        d.step("text:取消");
        assertNull(d.dialog());

        d.top().startActivity(new Intent(d.top(), SelectMapActivity.class).putExtra("state", 1));
        d.step("wait:10");
        assertTrue(d.top() instanceof PayActivity);
    }
}
