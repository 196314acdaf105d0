/*
 * Drives the race screen from the main menu. race() passes through car and map select and taps go
 * on the first map with the guide flag chosen; running() also waits past loading and the
 * countdown. Helpers read HUD views, the countdown text and the renderer, which is the race
 * context's sync monitor. Tests cover loading, the guide and countdown, pausing, the result panel,
 * and the renderer's destroyInMainThread on other threads. They also check that touches do not
 * sleep. setUp runs before and after every test.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zgame.ttfc1.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The race screen, played from the main menu through Device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class RaceScreenTest {

    @Before
    @After
    public void setUp() throws Exception {
        MenuTest.newProcess();
    }

    /** Menu, cars, maps, go on the first map. */
    static Device race(boolean guide) {
        Device d = new Device().launch();
        // The new-player panel appears only until its gift is taken, so it is tapped only when
        // shown.
        if (d.top().findViewById(R.id.main_new_player).isShown()) {
            d.step("tap:main_new_player");
        }
        d.step("tap:begin").step("tap:select_car_gogogo");
        // Guide is set after car select and before go, so the race screen reads the chosen value.
        GameState.Guide = guide;
        return d.step("tap:select_map_go");
    }

    /** A race past its countdown. */
    static Device running() {
        // 100 ms lets the first frame end loading, and 3200 ms covers the countdown, which the
        // guide test shows ends between 1.1 s and 3.2 s.
        return race(false).step("wait:100").step("wait:3200");
    }

    static boolean shown(Device d, int id) {
        View v = d.top().findViewById(id);
        // A missing view counts as not shown, so layouts without that id do not throw.
        return v != null && v.isShown();
    }

    static String text(Device d, int id) {
        return String.valueOf(((TextView) d.top().findViewById(id)).getText());
    }

    static GameRenderer renderer(Device d) {
        return (GameRenderer) ((RaceActivity) d.top()).getGameContext().getContext().getSyncMonitor();
    }

    static TextView countdown(Device d) {
        return (TextView) ((ViewGroup) d.top().findViewById(R.id.game_start)).getChildAt(0);
    }

    @Test
    public void loadingScreenThenFirstFrameBuildsTheRaceAndHud() throws Exception {
        Device d = race(false);
        RaceActivity a = (RaceActivity) d.top();
        ViewGroup view3d = (ViewGroup) a.findViewById(R.id.view_3d);
        // Idles the main looper for at most 500 × 10 ms = 5 s, until the surface view is attached.
        for (int i = 0; i < 500 && view3d.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(a.getGameContext().getSurfaceView(), view3d.getChildAt(0));
        // Before the first frame the race is still loading: the bar stands at 9 and the collision
        // sound is already loaded.
        assertTrue(LoadingProgress.isLoading());
        assertEquals(9, ((ProgressBar) a.findViewById(R.id.loading_bar)).getProgress());
        assertTrue(SoundPlayer.getInstance().hasSound(R.raw.collision));

        d.step("wait:100");
        assertFalse(LoadingProgress.isLoading());
        assertFalse(shown(d, R.id.loading_bar));
        assertTrue(RaceLoader.getCurrentRace() instanceof RaceScene);
        assertTrue(shown(d, R.id.game_pause));
        // gold_double belongs to the gold race, so a normal race hides it.
        assertFalse(shown(d, R.id.gold_double));
    }

    @Test
    public void guideThenCountdownEnablesHudAndStartsTheRace() {
        Device d = race(true).step("wait:100");
        // While the guide shows, pause is disabled. Tapping the guide text clears Guide and starts
        // the countdown at 3 with the race still STOP.
        assertFalse(d.top().findViewById(R.id.game_pause).isEnabled());
        d.step("text:" + d.top().getString(R.string.race_guide));
        assertFalse(GameState.Guide);
        assertEquals("3", countdown(d).getText().toString());
        d.step("wait:1100");
        assertEquals("2", countdown(d).getText().toString());
        assertEquals(RaceState.STOP, RaceLoader.getCurrentRace().getState());

        d.step("wait:2100");
        assertFalse(countdown(d).isShown());
        assertTrue(d.top().findViewById(R.id.game_pause).isEnabled());
        assertEquals(RaceState.START, RaceLoader.getCurrentRace().getState());
    }

    @Test
    public void pauseButtonDialogContinuesAndRestarts() {
        Device d = running();
        d.step("tap:game_pause");
        // Pause stops the renderer and opens the dialog. Continue resumes it in START, and restart
        // resumes it in STOP behind a new countdown.
        assertEquals(RenderState.PAUSE, renderer(d).getState());
        assertTrue(d.dialog() != null);
        d.step("text:继续").step("wait:100");
        assertNull(d.dialog());
        assertEquals(RenderState.RUNNING, renderer(d).getState());
        assertEquals(RaceState.START, RaceLoader.getCurrentRace().getState());

        d.step("tap:game_pause").step("text:重来").step("wait:100");
        assertEquals(RenderState.RUNNING, renderer(d).getState());
        assertEquals(RaceState.STOP, RaceLoader.getCurrentRace().getState());
        assertTrue(countdown(d).isShown());
        d.step("wait:3100");
        assertEquals(RaceState.START, RaceLoader.getCurrentRace().getState());
    }

    @Test
    public void activityPauseShowsDialogAndExitLeavesForMapSelect() throws Exception {
        Device d = running();
        ((RaceActivity) d.top()).onPause();
        assertEquals(RenderState.PAUSE, renderer(d).getState());
        float played = GameState.getPlayTimeSeconds();
        Thread.sleep(20);
        assertEquals(played, GameState.getPlayTimeSeconds(), 0f); // the play time stops with the screen
        d.step("text:退出");
        assertTrue(d.top() instanceof SelectMapActivity);
        // Exiting must clear both the current race and RaceActivity.instance and bring the menu
        // music back.
        assertNull(RaceLoader.getCurrentRace());
        assertNull(RaceActivity.instance);
        assertTrue(AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void resultPanelNextTrackLoadsGoldRaceAndLeaves() {
        Device d = running();
        int money = GameState.money;
        // Rank 2 and 65000 ms are fed in, and 65 s shows as 1 : 5. Money grows by the star money
        // for map 1 at rank 2.
        Notifier.updateRanking(2);
        Notifier.updateTime(65000);
        Notifier.raceFinished();
        d.step("wait:50");
        assertEquals("第 2 名", text(d, R.id.result_rank));
        assertEquals("用时 1 : 5", text(d, R.id.result_time));
        assertEquals(money + ViewUtils.getStarMoney(1, 2), GameState.money);

        // With the gold map open, next loads the gold race in the same activity within 200 ms and
        // hides the normal result.
        ViewUtils.setMapTime(50, 0);
        d.step("tap:result_next");
        assertEquals("进入黄金赛道", d.toast());
        d.step("wait:200");
        assertEquals(50, GameState.MAP_ID);
        assertTrue(RaceLoader.getCurrentRace() instanceof GoldRaceState);
        assertFalse(LoadingProgress.isLoading());
        assertTrue(shown(d, R.id.gold_double));
        assertFalse(shown(d, R.id.result_rank));

        // Dismissing the notices shows the gold result, and result_streng leaves for car strength
        // with the race cleared.
        Notifier.dismissAll();
        d.step("wait:50");
        assertTrue(shown(d, R.id.result_gold));
        d.step("tap:result_streng");
        assertTrue(d.top() instanceof CarStrengthActivity);
        assertNull(RaceLoader.getCurrentRace());
    }

    @Test
    public void nextTrackLockedReturnsToMapSelectWithItsState() {
        Device d = running();
        // A locked gold map makes next return to map select, carrying state -1 and map id 50.
        ViewUtils.setMapTime(50, -1);
        Notifier.raceFinished();
        d.step("wait:50").step("tap:result_next");
        assertTrue(d.top() instanceof SelectMapActivity);
        assertEquals(-1, d.top().getIntent().getIntExtra("state", 0));
        assertEquals(50, GameState.MAP_ID);
    }

    @Test
    public void resultAgainBringsTheHudBack() {
        Device d = running();
        Notifier.raceFinished();
        // Again hides the result, brings back the pause button and restarts the countdown; the
        // pause and exit path still works afterwards.
        d.step("wait:50").step("tap:result_again").step("wait:100");
        assertFalse(shown(d, R.id.result_rank));
        assertTrue(shown(d, R.id.game_pause));
        assertTrue(countdown(d).isShown());
        d.step("tap:game_pause");
        assertTrue(d.dialog() != null);
        d.step("text:退出");
        assertTrue(d.top() instanceof SelectMapActivity);
    }

    @Test
    public void destroyThatThrowsStillWakesTheMainThread() throws Exception {
        Device d = race(false).step("wait:100");
        final GameRenderer r = renderer(d);
        // A separate thread makes the call, so the test thread stays free to time it out. The
        // callback throws during release.
        Thread main = new Thread(new Runnable() {
            @Override
            public void run() {
                r.destroyInMainThread(new DestroyCallback() {
                    @Override
                    public void onDestroy() {
                        throw new IllegalStateException("release failed");
                    }
                });
            }
        });
        // The throw ends the GL thread; the app's crash handler would then quit the test JVM.
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        final java.util.concurrent.CountDownLatch thrown = new java.util.concurrent.CountDownLatch(1);
        // The replacement handler only records the throw, and finally restores the app's handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.countDown());
        try {
            main.start();
            main.join(5000);
            // The caller must return within 5 s, with destroyed set, even though the release
            // threw.
            assertFalse(main.isAlive());
            assertTrue(r.destroyed);
            assertTrue(thrown.await(5, java.util.concurrent.TimeUnit.SECONDS));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(app);
        }
    }

    @Test
    public void destroyWhileInterruptedStillWaitsAndKeepsTheInterrupt() throws Exception {
        Device d = race(false).step("wait:100");
        final GameRenderer r = renderer(d);
        final boolean[] interrupted = new boolean[1];
        // The interrupt is set before the call. The call must still finish the destroy and leave
        // the flag set afterwards.
        Thread main = new Thread(() -> {
            Thread.currentThread().interrupt();
            r.destroyInMainThread(null);
            interrupted[0] = Thread.currentThread().isInterrupted();
        });
        // As a daemon, a hung caller cannot keep the JVM alive after the test fails.
        main.setDaemon(true);
        main.start();
        main.join(5000);
        assertFalse(main.isAlive());
        assertTrue(r.destroyed);
        assertTrue(interrupted[0]);
    }

    @Test
    public void touchesDoNotSleep() {
        Device d = running();
        // The race's context handles touches, so it is driven directly with a touch-down.
        TouchController touch = (TouchController) ((RaceActivity) d.top()).getGameContext();
        long t = SystemClock.uptimeMillis();
        // The interrupt is set before the touch; Thread.interrupted below also clears it, so later
        // tests do not see it.
        Thread.currentThread().interrupt();
        touch.onTouch(touch.getSurfaceView(), MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A sleep would have thrown on the interrupt and cleared it.
        assertTrue(Thread.interrupted());
    }
}
