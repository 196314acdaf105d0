/*
 * Tests engine rules against one EffectContext world that each helper fills with boxed SceneNodes.
 * Tests sweep a car through it with moveAndSlide inside beginFrame/endFrame pairs, move parented
 * nodes, compare Plane side tests with distances, run ExhaustEmitter frames and build a
 * BitmapFont. The asserts fix the listener timing: a new contact is reported at endFrame, and a
 * continuing one during the sweep. JUnit builds a fresh instance for each test, so world starts
 * empty every time.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The engine rules the race computes with: the collision sweep, node transforms, planes, the boost
 * trail and the bitmap font.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private final EffectContext world = new EffectContext();
	/**
	 * Each radius is one unit more than the car box's half extents (5, 3, 10), so a sweep stops a
	 * unit before the box itself would touch.
	 */
	private final Vector3 radii = new Vector3(6, 4, 11);

	private SceneNode car() {
		SceneNode car = new SceneNode(Mesh.box(10, 6, 20), "car");
		car.translate(0, 3.5f, 0);
		world.addNode(car);
		return car;
	}

	/**
	 * Sizes are full box extents and x, y, z is the box centre, so the faces lie half a size
	 * either side.
	 */
	private SceneNode solid(float sx, float sy, float sz, float x, float y, float z) {
		SceneNode n = new SceneNode(Mesh.box(sx, sy, sz), "n");
		n.setTranslation(x, y, z);
		n.setCollidable(true);
		world.addNode(n);
		return n;
	}

	@Test
	public void barrierSlidesTheCarAndItsListenerHearsNewContactsAtEndFrame() {
		SceneNode car = car();
		SceneNode bar = solid(2, 10, 400, 20, 5, 0);
		bar.setCollisionMode(1);
		solid(400, 2, 400, 0, -1, 0); // road surface: never hit
		SceneNode wall = solid(400, 10, 2, 0, 5, 40); // a part of the barrier
		wall.setParent(bar);
		// Set after parenting, this keeps the part at world z 40 rather than offset by the bar's
		// position, so its near face stays at z 39.
		wall.setWorldPosition(new Vector3(0, 5, 40));
		final java.util.List<CollisionEvent> seen = new java.util.ArrayList<CollisionEvent>();
		bar.addCollisionListener(new CollisionListener() {
			@Override
			public void updateCollision(CollisionEvent e) {
				seen.add(e);
			}
		});
		Vector3 free = new Vector3(1, 0, 5);
		assertEquals(free, car.moveAndSlide(free, radii, 2));

		car.translate(12.5f, 0, 0);
		Vector3 step = new Vector3(2, 0, 5);
		car.beginFrame();
		// The car at x 12.5 plus radius 6 reaches x 18.5, and the bar of width 2 centred at x 20
		// begins at x 19, so only 0.5 of the x step is allowed.
		Vector3 out = car.moveAndSlide(step, radii, 2);
		assertEquals(0.5f, out.x, 0.01f); // up to the bar (x 19), not into it
		assertEquals(5f, out.z, 0.01f); // slides along it
		assertEquals(new Vector3(12.5f, 3.5f, 0), car.getPosition()); // the sweep does not move it
		assertTrue(seen.isEmpty()); // a new contact: told after the sweep
		car.endFrame();
		assertEquals(1, seen.size());
		assertEquals(bar, seen.get(0).getNode());
		assertEquals(-1f, seen.get(0).getNormal().x, 0.01f);
		assertEquals(19f, bar.getMesh().getVertex(seen.get(0).getHitIndices()[0]).x, 0.01f);

		car.translate(out.x, 0, out.z);
		car.beginFrame();
		car.moveAndSlide(step, radii, 2);
		assertEquals(2, seen.size()); // the contact goes on: told during the sweep

		// The car moves from (13, 3.5, 5) to (3, 3.5, 27), so its front reaches z 38 and a step of
		// 5 is cut to 1 by the wall's face at z 39.
		car.translate(-10, 0, 22);
		car.beginFrame();
		assertEquals(1f, car.moveAndSlide(new Vector3(0, 0, 5), radii, 2).z, 0.01f); // up to z 39
		car.endFrame();
		assertEquals(wall, seen.get(2).getNode()); // a part's hit reaches the barrier's listener
	}

	@Test
	public void triggersAndListenedNodesReportWithoutBlocking() {
		SceneNode car = car();
		final int[] hits = new int[1];
		CollisionListener count = new CollisionListener() {
			@Override
			public void onEvent(CollisionEvent e) {
				hits[0]++;
				e.getNode().setVisible(false); // as GoldCollisionSystem hides a coin
			}
		};
		// The car already overlaps this box, yet the step comes back whole: with collision group 1
		// the box reports through its listener and does not block.
		SceneNode trigger = solid(60, 10, 20, 0, 5, 10);
		trigger.setCollisionGroup(1);
		trigger.setListener(count);
		Vector3 step = new Vector3(0, 0, 5);
		assertEquals(step, car.moveAndSlide(step, radii, 2));
		car.endFrame();
		assertEquals(1, hits[0]);
		assertEquals(step, car.moveAndSlide(step, radii, 2)); // hidden now: nothing
		car.endFrame();
		assertEquals(1, hits[0]);
		// The car's front at z 10 plus a step of 5 reaches into the coin's slab from z 13.5 to
		// 14.5.
		SceneNode coin = new SceneNode(Mesh.box(4, 4, 1), "coin");
		coin.setTranslation(0, 3, 14);
		world.addNode(coin);
		coin.setListener(count);
		assertEquals(step, car.moveAndSlide(step, radii, 2)); // not collidable: no block
		car.endFrame();
		assertEquals(2, hits[0]);
	}

	@Test
	public void childrenMoveWithParentsAndResetRestoresCopyTime() {
		SceneNode region = SceneNode.create();
		region.translate(100, 0, 50);
		SceneNode coin = new SceneNode(Mesh.box(2, 2, 2), "coin");
		coin.translate(0, 1.5f, 0);
		coin.translate(0, 0, 80);
		coin.setParent(region);
		// The parent's (100, 0, 50) is added to the coin's two summed translations (0, 1.5, 80).
		assertEquals(new Vector3(100, 1.5f, 130), coin.getPosition());
		region.translate(0, 0, 5000);
		assertEquals(5130f, coin.getPosition().z, 0f);
		coin.setScale(4);
		// A box 2 high scaled by 4 measures 8.
		assertEquals(8f, RoadMeasure.measureHeight(coin), 0f);

		SceneNode tile = SceneNode.combine(coin.copy(), coin.copy());
		SceneNode next = tile.copy();
		next.translate(0, 0, 700);
		// The reset undoes the 700 added after the copy, so the copy is back where it was made.
		next.reset();
		assertEquals(tile.getPosition(), next.getPosition());

		SceneNode car = car();
		// A quarter turn about y turns forward from z to +x.
		car.rotateY((float) Math.PI / 2);
		assertEquals(1f, car.getForward().x, 0.001f);
		car.translate(0, 0, 300);
		car.resetRotation();
		// The spawn point is where car() left it, so the 300 along z is dropped.
		car.resetToSpawn();
		assertEquals(new Vector3(0, 3.5f, 0), car.getPosition());
		assertFalse(car.getForward().x > 0.001f);
	}

	@Test
	public void planeSideTestAgreesWithItsDistance() {
		Plane p = new Plane();
		p.setFromPointAndNormal(new Vector3(0, 0, 5), new Vector3(0, 0, 1));
		assertTrue(p.isBehind(0, 0, 3)); // distance -2
		assertFalse(p.isBehind(0, 0, 6));
		p.setFromPoints(0, 2, 0, 1, 2, 0, 0, 2, 1); // y = 2, normal -y
		assertEquals(p.distanceTo(new Vector3(0, 1, 0)) <= 0, p.isBehind(0, 1, 0));
	}

	@Test
	public void boostTrailLastsItsDistanceWhenTheCarMovesInShortSteps() {
		// The model map is static, so these entries stay for any later test in the same run.
		ResourceManager.models.put("exhaust", new SceneNode(Mesh.box(1, 1, 1), "exhaust"));
		ResourceManager.models.put("car_skidmark", new SceneNode(Mesh.box(1, 1, 1), "mark"));
		ExhaustEmitter trail = new ExhaustEmitter(world);
		SceneNode car = car();
		trail.beginBoost();
		for (int i = 0; i < 400; i++) { // 1 unit a frame: 400 of the boost's 500
			trail.update(car, 33);
			car.translate(0, 0, 1);
		}
		boolean exhausts = false;
		for (SceneNode n : world.getNodes()) {
			exhausts |= n.getName().startsWith("exhaust0") && n.isVisible();
		}
		assertTrue("still boosting", exhausts);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fontWithRepeatedLettersDrawsEachLetterWithItsOwnGlyph() {
		Paint paint = new Paint();
		paint.setTextSize(40);
		BitmapFont font = new BitmapFont(paint, "iWiM");
		// The repeated "i" is kept once, in first-seen order.
		assertEquals("iWM", font.charset);
		int m = new BitmapFont(paint, "M").glyphs.drawGlyph(null, 0, 0, 0, 0, false, null).x;
		assertTrue(m > 20);
		// Index 2 of "iWM" is M, so this glyph must give the same x as the font built from M
		// alone.
		assertEquals(m, font.glyphs.drawGlyph(null, 2, 0, 0, 0, false, null).x);
	}
}
