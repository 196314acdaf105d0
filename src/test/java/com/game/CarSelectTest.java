package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zgame.ttfc1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Car select and strengthening, played from the main menu through Device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class CarSelectTest {

    @Before
    @After
    public void reset() throws Exception {
        MenuTest.newProcess();
        SmsBilling.answer = -1;
        ViewUtils.pendingUnlockAll = false;
    }

    /** Menu (new player, billing ready), then the begin button. */
    static Device carSelect() throws InterruptedException {
        Device d = new Device().launch();
        for (int i = 0; i < 60 && !(PaySdk.getInstance() instanceof SdkPayManager); i++) {
            Thread.sleep(50);
        }
        if (d.screen().contains("main_new_player")) {
            d.step("tap:main_new_player");
        }
        d.step("tap:begin");
        assertTrue(d.top() instanceof CarSelectActivity);
        return d;
    }

    static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /** The number a digit box shows. */
    static String number(Activity a, int id) {
        return String.valueOf(a.findViewById(id).getContentDescription());
    }

    /** How often the scroll sound was played so far. */
    static int scrollSounds() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("audio")) {
            if (item.msg.equals("play sound, resId: " + Integer.toHexString(R.raw.scroller_2d))) {
                n++;
            }
        }
        return n;
    }

    private static View page(Activity a, int car, int id) {
        ViewGroup pager = (ViewGroup) ((ViewGroup) a.findViewById(R.id.select_car_viewGroup)).getChildAt(0);
        return pager.getChildAt(car).findViewById(id);
    }

    /** A finger dragged dx px over the shown car (screen middle, 65 px into the pager) in 100 ms. */
    private static void swipe(Device d, Activity a, int dx) {
        int[] at = new int[2];
        a.findViewById(R.id.select_car_viewGroup).getLocationInWindow(at);
        float x = 400, y = at[1] + 65;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
        d.step("wait:400");
    }

    @Test
    public void browsesTheCarsByIndicatorAndSwipe() throws Exception {
        Device d = carSelect();
        Activity a = d.top();
        assertEquals(0, GameState.CAR_ID);
        assertEquals("go", text(a, R.id.select_car_gogogo));
        assertEquals(String.valueOf(GameState.money), number(a, R.id.select_car_money));
        assertEquals(View.GONE, page(a, 0, R.id.select_car_car_lock).getVisibility());
        assertEquals(View.VISIBLE, page(a, 1, R.id.select_car_car_lock).getVisibility());
        int sounds = scrollSounds();

        d.step("tap:select_car_page3");
        assertEquals(2, GameState.CAR_ID);
        assertEquals("buy", text(a, R.id.select_car_gogogo));
        assertEquals("608", number(a, R.id.select_car_price));
        assertFalse(a.findViewById(R.id.select_car_page3).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.select_car_streng).getVisibility());

        swipe(d, a, -200);
        assertEquals(3, GameState.CAR_ID);
        assertEquals("3088", number(a, R.id.select_car_price));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.select_car_right).getVisibility());
        assertFalse(a.findViewById(R.id.select_car_page4).isEnabled());
        assertEquals(sounds + 2, scrollSounds());
    }

    @Test
    public void aSlowDragOverALockedCarOpensNoOffer() throws Exception {
        Device d = carSelect();
        Activity a = d.top();
        d.step("tap:select_car_page2").step("wait:400");
        int[] at = new int[2];
        a.findViewById(R.id.select_car_viewGroup).getLocationInWindow(at);
        float x = 400, y = at[1] + 65;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) { // 8 px a move, each under the pager's 10 px slop
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x - 8 * i, y, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - 64, y, 0));
        d.step("wait:400");
        assertEquals(null, d.dialog()); // a drag, not a click on the car
    }

    @Test
    public void buysACarWithGoldAndSavesBoth() throws Exception {
        Device d = carSelect();
        Activity a = d.top();
        GameState.money = 7000000;
        d.step("tap:select_car_page3").step("tap:select_car_gogogo");
        Dialog offer = d.dialog();
        assertNotNull(offer);
        d.step("text:购买");
        assertEquals(7000000 - 6080000, GameState.money);
        assertTrue(ViewUtils.isCarOwned(2));
        assertEquals(View.GONE, page(a, 2, R.id.select_car_car_lock).getVisibility());
        assertEquals("go", text(a, R.id.select_car_gogogo));
        assertEquals("920000", number(a, R.id.select_car_money));
        assertNotSame(offer, d.dialog());

        GameState.money = 0;
        GameState.car.clear();
        GameDataManager.loadPlayerData(a);
        assertEquals(920000, GameState.money);
        assertTrue(GameState.car.contains(2));
    }

    @Test
    public void notEnoughGoldAsksBillingAndStaysLockedWhenNotPaid() throws Exception {
        Device d = carSelect();
        d.step("tap:select_car_page2").step("tap:select_car_gogogo").step("text:购买");
        assertTrue(d.top() instanceof PayActivity);
        d.step("tap:pay_confirm");
        assertEquals("计费失败", d.toast());
        assertTrue(d.top() instanceof CarSelectActivity);
        assertFalse(ViewUtils.isCarOwned(1));
        assertEquals("buy", text(d.top(), R.id.select_car_gogogo));
    }

    @Test
    public void paidCar4IsOwnedAndUnlocksTheMaps() throws Exception {
        Device d = carSelect();
        SmsBilling.answer = 0;
        d.step("tap:select_car_page4").step("tap:select_car_zhekou").step("text:购买").step("tap:pay_confirm");
        assertEquals("计费成功", d.toast());
        assertTrue(ViewUtils.isCarOwned(3));
        assertEquals(View.GONE, page(d.top(), 3, R.id.select_car_car_lock).getVisibility());
        assertEquals("go", text(d.top(), R.id.select_car_gogogo));
        assertTrue(ViewUtils.pendingUnlockAll);
    }

    @Test
    public void strengthensThroughBilling() throws Exception {
        Device d = carSelect().step("tap:select_car_streng");
        assertTrue(d.top() instanceof CarStrengthActivity);
        assertEquals(String.valueOf(GameState.money), number(d.top(), R.id.streng_money));
        d.step("tap:streng_button").step("tap:pay_confirm");
        assertEquals("计费失败", d.toast());
        assertTrue(d.top() instanceof CarStrengthActivity);
        assertFalse(ViewUtils.isCarStrengthened(0));

        SmsBilling.answer = 0;
        d.step("tap:streng_button").step("tap:pay_confirm");
        assertEquals("强化成功！", d.toast());
        assertTrue(d.top() instanceof CarSelectActivity);
        assertFalse(d.top().findViewById(R.id.select_car_streng).isEnabled());
        GameState.streng.clear();
        GameDataManager.loadPlayerData(d.top());
        assertTrue(ViewUtils.isCarStrengthened(0));
    }

    @Test
    public void goesOnToMapSelectWithTheChosenStrengthenedCar() throws Exception {
        Device d = carSelect();
        GameState.car.add(2);
        GameState.streng.add(2);
        d.step("tap:select_car_page3").step("tap:select_car_gogogo");
        assertTrue(d.top() instanceof SelectMapActivity);
        assertEquals(2, GameState.CAR_ID);
        assertTrue(CarCatalog.get(2).strengthened);
    }

    @Test
    public void backGoesToTheMenuAndShopToTheStore() throws Exception {
        Device d = carSelect().step("back");
        assertTrue(d.top() instanceof MainMenuActivity);
        assertTrue(d.step("tap:begin").step("tap:select_car_shop").top() instanceof StoreActivity);
    }
}
