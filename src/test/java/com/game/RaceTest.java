package com.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class RaceTest {

	static Device race(int mapId) {
		Device d = new Device().launch().step("tap:main_new_player").step("tap:begin").step("tap:select_car_gogogo");
		GameState2.Guide = false;
		d.step("tap:select_map_go").step("wait:1500");
		return d;
	}

	static RaceScene scene() {
		return (RaceScene) RaceLoader.getCurrentRace();
	}

	static Vector3 pos(Entity e) {
		return new Vector3(((ModelComponent) e.getComponent(ComponentType.MODEL3D)).getBoundingBox());
	}

	@Test
	public void explore() {
		Device d = race(1);
		RaceScene r = scene();
		while (r.getState() != RaceState.START) d.waitMs(100);
		d.waitMs(1500);
		d.step("hold:right:700");
		CollisionComponent c = (CollisionComponent) r.getScene().getComponent(ComponentType.COLLISION);
		for (int i = 0; i < 40; i++) {
			System.out.println("t" + i + " P" + pos(r.getScene()) + " f" + ((ModelComponent) r.getScene().getComponent(ComponentType.MODEL3D)).getCenter() + " d=" + ((MoveComponent) r.getScene().getComponent(ComponentType.MOVE)).distance
					+ " col=" + c.colliding + " pend=" + c.pendingCollision + " n=" + c.contactNormal + " v=" + c.velocity);
			d.waitMs(100);
		}
	}
}
