/*
 * Plays whole races on the device helper: race() taps through the menu, car select and map select,
 * then waits until a new RaceScene reaches START. The static helpers read the current scene's
 * player entity (position, heading, movement, score), and drive() steers it by touch toward the
 * track's waypoints. The tests check track loading, barrier hits (counted as crash-sound playbacks
 * on the SoundPool's shadow), tilt and touch control, NPC speed boosts, items, lap finishing with
 * the saved map record, and pause and restart. Two tests run MoveComponent and ScoreTracker
 * directly, without a race.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;

import com.zgame.ttfc1.R;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;

/** Normal races, played from the main menu through Device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class RaceTest {
	/** The player's spawn: VehicleFactory's start position, 26 to the side. */
	static final Vector3 SPAWN = new Vector3(-2172.462f, 5.5f, -1565.639f);

	@Before
	public void setUp() throws Exception {
		// Reuses RaceScreenTest's per-test setup instead of repeating its steps here.
		new RaceScreenTest().setUp();
	}

	@After
	public void reset() {
		// singleLap is static and lastLapFinishesTheRaceAndKeepsTheMapRecord sets it, so it is
		// cleared after every test to keep it out of the tests that follow.
		com.game.Config.singleLap = false;
	}

	/** Menu, car select, map select of the given map, until the race has started. */
	static Device race(int mapId) {
		// Mode 1 is the touch mode: the gravity test shows that the mode button sets OperationMode
		// to 1, and after that touch steers.
		return race(mapId, 1);
	}

	static Device race(int mapId, int controlMode) {
		Device d = new Device().launch().step("tap:main_new_player").step("tap:begin").step("tap:select_car_gogogo");
		// These fields are set after car select but before the map's go tap, so the race that tap
		// builds reads them.
		GameState.Guide = false;
		GameState.OperationMode = controlMode;
		GameState.MAP_ID = mapId;
		// Clears the map's stored time, so a later getMapTime(mapId) holds only what this race
		// writes.
		ViewUtils.setMapTime(mapId, 0L);
		// Keeps the previous race so the loop below can tell a newly loaded scene from an old one
		// still in START.
		Race old = RaceLoader.getCurrentRace();
		d.step("tap:select_map_go");
		// Polls for up to 100 × 100 ms = 10 s of device time. The assert below fails if loading
		// takes longer.
		for (int i = 0; i < 100 && (scene() == old || scene().getState() != RaceState.START); i++) {
			d.waitMs(100);
		}
		assertEquals(RaceState.START, scene().getState());
		return d;
	}

	static void assertNear(Vector3 expected, Vector3 actual) {
		assertNear(expected, actual, 0.01f);
	}

	static void assertNear(Vector3 expected, Vector3 actual, float delta) {
		// Compares straight-line distance, so delta is a radius around expected and not a per-axis
		// tolerance.
		assertTrue(expected + " != " + actual, expected.distance(actual) < delta);
	}

	static RaceScene scene() {
		return (RaceScene) RaceLoader.getCurrentRace();
	}

	static Entity player() {
		return scene().getPlayer();
	}

	static Vector3 pos(Entity e) {
		return new Vector3(((ModelComponent) e.getComponent(ComponentType.MODEL3D)).getPosition());
	}

	static Vector3 forward(Entity e) {
		return ((ModelComponent) e.getComponent(ComponentType.MODEL3D)).getForward();
	}

	static MoveComponent move(Entity e) {
		return (MoveComponent) e.getComponent(ComponentType.MOVE);
	}

	static ScoreTracker score(Entity e) {
		return (ScoreTracker) e.getComponent(ComponentType.SCORE);
	}

	/** Steers the player with touch steps towards the track's waypoints, until done says so. */
	static void drive(Device d, java.util.function.BooleanSupplier done, long ms) {
		// Each pass costs 100 ms of device time, so ms bounds the drive even if done never turns
		// true.
		Vector3[] wp = scene().getRaceLevel().getWayPoints();
		int k = 0;
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
			Vector3 to = wp[k].subtract(pos(player()));
			// Only the horizontal direction counts, so height changes along the track affect
			// neither the 120 reach test nor the angle.
			to.y = 0;
			if (to.length() < 120) {
				// Moves on to the next waypoint once the current one is within 120 units, and
				// wraps from the last waypoint back to the first.
				k = (k + 1) % wp.length;
			}
			Vector3 f = forward(player());
			// Below 0.15 the heading counts as on course and the car just keeps driving.
			if (f.angleTo(to) > 0.15f) {
				// The value is the y component of forward × to. For forward (0,0,1) and to
				// (-1,0,1) it is 1·(-1) − 0·1 = -1, which is negative, so the car steers right,
				// toward -x, as the touch test expects.
				d.step(f.z * to.x - f.x * to.z < 0 ? "hold:right:100" : "hold:left:100");
			} else {
				d.waitMs(100);
			}
		}
	}

	static org.robolectric.shadows.ShadowSoundPool sounds() throws Exception {
		// soundPool is private on the SoundPlayer singleton, so it is read by reflection. Its
		// Robolectric shadow records each playback by resource.
		Field f = SoundPlayer.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		return shadowOf((SoundPool) f.get(SoundPlayer.getInstance()));
	}

	@Test
	public void cityTrackLoadsAndTheCarDrivesItself() throws Exception {
		Device d = race(1);
		RaceLevel level = scene().getRaceLevel();
		assertEquals("city", level.config.roadType);
		assertEquals(5, scene().getCarCount());
		assertEquals(15, level.getWayPoints().length);
		assertEquals(3, level.accTriggers.length);
		assertTrue(ResourceManager.textures.contains("sky"));
		assertNear(SPAWN, pos(player()), 2);
		d.waitMs(1500);
		// accelerates by itself, straight ahead (+z)
		assertTrue(pos(player()).z > SPAWN.z + 50);
		// With no input the x stays at the spawn's value: the car runs straight along +z.
		assertEquals(SPAWN.x, pos(player()).x, 0.01f);
		assertTrue(move(player()).speed > 0);
		Matrix4 view = SharedState.cameraController.getCamera().getMatrix();
		for (int i = 0; i < 2; i++) {
			d.waitMs(33);
			assertEquals(-1f, view.m[5], 0.01f); // the camera's up stays the same, frame after frame
		}
		// nothing steers it: it runs into the outer wall at the top at full speed, which slows it
		assertNear(new Vector3(0, 0, -1), hitBarrier(d).contactNormal);
		assertTrue(move(player()).speed < move(player()).maxSpeed);
		d.waitMs(1000);
		// The car started at z -1565 moving +z, and a second after the hit it is still below -300.
		assertTrue(pos(player()).z < -300); // held on the track
	}

	/** Until the car hits a barrier (the crash sound plays), and while the contact goes on. */
	static CollisionComponent hitBarrier(Device d) throws Exception {
		CollisionComponent c = (CollisionComponent) player().getComponent(ComponentType.COLLISION);
		// Counts the playbacks before waiting, so the check below needs exactly one new crash
		// sound.
		int played = sounds().getResourcePlaybacks(R.raw.collision).size();
		// Waits up to 300 frames of 33 ms, about 10 s.
		for (int i = 0; i < 300 && !c.pendingCollision; i++) {
			d.waitMs(33);
		}
		assertTrue("hit a barrier", c.pendingCollision);
		assertEquals(played + 1, sounds().getResourcePlaybacks(R.raw.collision).size());
		// Gives the hit up to 10 more frames to turn from pending into an ongoing contact.
		for (int i = 0; i < 10 && (c.pendingCollision || !c.colliding); i++) {
			d.waitMs(33);
		}
		assertTrue(c.colliding); // the contact goes on, with no new sound
		return c;
	}

	@Test
	public void touchSteersAndTheIslandSlidesTheCarOnTheSeaTrack() throws Exception {
		Device d = race(7);
		d.waitMs(1200);
		// After 1.2 s of straight driving, holding right for 800 ms should swing the heading
		// toward -x.
		d.step("hold:right:800");
		Vector3 f = forward(player());
		assertTrue("turned right (-x)", f.x < -0.3f);
		// The normal points along +x, against the turn toward -x.
		assertNear(new Vector3(1, 0, 0), hitBarrier(d).contactNormal);
		d.waitMs(1000);
		// slid along the barrier's side (x -2320) instead of going through, turned towards +z
		assertTrue(pos(player()).x > -2320);
		assertTrue(forward(player()).z > f.z);
	}

	@Test
	public void gravityModeSteersByTiltAndTheModeButtonSwitchesToTouch() {
		Device d = race(1, 0);
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// One accelerometer reading with values (0, -5, 9.8). In mode 0 it turns the car toward +x
		// within 600 ms.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, -5, 9.8f }).build());
		d.waitMs(600);
		assertTrue("tilted left (+x)", forward(player()).x > 0.3f);
		d.step("hold:right:600");
		// In mode 0 a right hold leaves the heading where the tilt put it.
		assertTrue("touch ignored", forward(player()).x > 0.3f);
		d.step("tap:game_mode").step("wait:100");
		assertEquals(1, GameState.OperationMode);
		float x = forward(player()).x;
		d.step("hold:right:600");
		// Once touch is on, the same hold moves x down by more than 0.2.
		assertTrue(forward(player()).x < x - 0.2f);
	}

	@Test
	public void npcsFollowTheWaypointsAndTheOnesBehindAreBoosted() {
		Device d = race(1);
		// Five cars plus the player give six places, so this stops once the player is out of last
		// place, or after 15 s.
		drive(d, () -> score(player()).place < 6, 15000);
		d.waitMs(100);
		int place = score(player()).place;
		assertTrue(place < 6);
		boolean boosted = false;
		for (int i = 0; i < scene().getCarCount(); i++) {
			Entity npc = scene().getCar(i);
			// Every car has moved past its first waypoint.
			assertTrue(((WaypointTracker) npc.getComponent(ComponentType.WAYPOINT)).currentIndex > 0);
			// Only cars placed behind the player are checked, and one with maxSpeed above its
			// default is enough.
			if (score(npc).place > place) {
				boosted |= move(npc).maxSpeed > move(npc).defaultMaxSpeed;
			}
		}
		assertTrue("rubber band", boosted);
	}

	@Test
	public void speedTriggerGivesAnItemThatTheHudUses() throws Exception {
		Device d = race(1);
		BuffComponent buff = (BuffComponent) player().getComponent(ComponentType.BUFF);
		// Waits up to 6 s for the track's speed trigger to set the buff.
		for (int i = 0; i < 60 && !buff.isBuffActive(BufferType.SPEED); i++) {
			d.waitMs(100);
		}
		assertTrue(buff.isBuffActive(BufferType.SPEED));
		assertTrue(move(player()).maxSpeed > move(player()).defaultMaxSpeed);
		assertTrue(sounds().wasResourcePlayed(R.raw.speed_up));
		// 3.5 s later the buff has run out, so the later check shows the item set it again.
		d.waitMs(3500);
		assertFalse(buff.isBuffActive(BufferType.SPEED));
		// Reads the item's label before the tap, because the branch below depends on it.
		String item = String.valueOf(((android.widget.Button) d.top().findViewById(R.id.game_prop)).getText());
		int nodes = scene().getGameContext().getWorld().getNodes().length;
		d.step("tap:game_prop").step("wait:200");
		// The item named here sets the speed buff again. Any other item has to add exactly one
		// node to the world.
		if (item.equals("雷霆极速")) {
			assertTrue(buff.isBuffActive(BufferType.SPEED));
		} else {
			assertEquals(item, nodes + 1, scene().getGameContext().getWorld().getNodes().length);
		}
	}

	@Test
	public void seaTrackNpcsUseItemsAtTheFirstTrigger() {
		Device d = race(7);
		assertEquals("sea", scene().getRaceLevel().config.roadType);
		boolean used = false;
		// Up to 4 s, ending early as soon as any car has the speed buff.
		for (int t = 0; t < 40 && !used; t++) {
			d.waitMs(100);
			for (int i = 0; i < scene().getCarCount(); i++) {
				used |= ((BuffComponent) scene().getCar(i).getComponent(ComponentType.BUFF)).isBuffActive(BufferType.SPEED);
			}
		}
		assertTrue(used);
	}

	@Test
	public void lastLapFinishesTheRaceAndKeepsTheMapRecord() {
		// With a single lap, the first crossing of the start ends the race.
		com.game.Config.singleLap = true;
		Device d = race(1);
		// Drives for up to 45 s, until the state leaves START.
		drive(d, () -> scene().getState() != RaceState.START, 45000);
		assertEquals(RaceState.FINISHING, scene().getState());
		assertEquals(1, score(player()).getLapIndex());
		// FINISHING turns into FINISH within 1.5 s.
		d.waitMs(1500);
		assertEquals(RaceState.FINISH, scene().getState());
		int place = score(player()).place;
		long time = score(player()).getCircleTime(0);
		assertTrue(d.screen(), d.screen().contains("result_rank=\"第 " + place + " 名\""));
		// Both the lap time and the place are saved under map 1.
		assertEquals(time, ViewUtils.getMapTime(1));
		assertEquals(place, ViewUtils.getRanking(1));
		// again: a new race, the player at the same spawn
		d.step("tap:result_again").step("wait:1500");
		assertNear(SPAWN, pos(player()));
	}

	@Test
	public void pauseAndRestartPutTheCarsBackAtTheStart() {
		Device d = race(1);
		// Index 4 is the last of the five cars (0 to 4). Its starting position is kept to check
		// the restart.
		Vector3 npc = pos(scene().getCar(4));
		d.waitMs(2000);
		assertTrue(pos(player()).z > SPAWN.z + 100);
		d.step("tap:game_pause");
		assertEquals(RaceState.PAUSE, scene().getState());
		Vector3 p = pos(player());
		d.waitMs(500);
		// While paused the player has not moved after 500 ms.
		assertNear(p, pos(player()));
		d.step("tap:pause_again").step("wait:100");
		// give or take the first frames of the new start
		assertNear(SPAWN, pos(player()), 5);
		assertNear(npc, pos(scene().getCar(4)), 5);
		// -1 is the lap index before the start has been crossed, as in the ScoreTracker test.
		assertEquals(-1, score(player()).getLapIndex());
		d.step("tap:game_pause").step("tap:pause_exit");
		assertNotNull(d.top());
		// Exit leaves the race for another activity.
		assertFalse(d.top() instanceof RaceActivity);
	}

	@Test
	public void guidedWeaponMovesTowardsItsTarget() {
		ModelComponent model = new ModelComponent();
		model.setModel(new SceneNode(Mesh.box(4, 4, 12), "missile"));
		Entity e = Entity.create("missile", null);
		e.addComponent(model);
		MoveComponent m = new MoveComponent();
		e.addComponent(m);
		m.setup(0, 100, 0);
		m.setSpeed(100);
		// At speed 100 the missile covers 100 units in 1000 ms toward (0,0,1000), which puts it at
		// (0,0,100).
		m.update(new Vector3(0, 0, 1000), 1000);
		assertNear(new Vector3(0, 0, 100), pos(e));
		// The target is now straight along +x. In 500 ms it covers 50 units, so it reaches
		// (50,0,100).
		m.update(new Vector3(1000, 0, 100), 500);
		assertNear(new Vector3(50, 0, 100), pos(e));
	}

	@Test
	public void aLapCountsOnceEachTimeTheStartIsCrossedForwards() {
		ScoreTracker s = new ScoreTracker();
		// Step by step: -10 is before the start (lap -1). 10 crosses forward (0). 20 stays on the
		// same side. -5 goes back across with no change. 5 crosses forward again (1). 6 stays at
		// 1.
		s.init(new Vector3(0, 0, 100), new Vector3(0, 0, -100), true, 2);
		Vector3 start = new Vector3(0, 0, 0);
		float[] z = { -10, 10, 20, -5, 5, 6 };
		int[] laps = { -1, 0, 0, 0, 1, 1 };
		for (int i = 0; i < z.length; i++) {
			s.checkLap(start, new Vector3(0, 0, z[i]));
			assertEquals(laps[i], s.getLapIndex());
		}
	}
}
