package com.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzEngineProbe {
    @Test
    public void probe() throws Exception {
        Device d = new Device().launch();
        for (String s : System.getProperty("probe", "").split(",")) {
            if (s.startsWith("P") && !s.equals("PAY")) {
                int n = Integer.parseInt(s.substring(1));
                for (int i = 0; i < n; i++) {
                    d.waitMs(Integer.getInteger("pms", 500));
                    Race r = RaceLoader.getCurrentRace();
                    Entity p = r.getScene();
                    ModelComponent m = (ModelComponent) p.getComponent(ComponentType.MODEL3D);
                    MoveComponent mv = (MoveComponent) p.getComponent(ComponentType.MOVE);
                    CollisionComponent c = (CollisionComponent) p.getComponent(ComponentType.COLLISION);
                    if (i == 0) for (SceneNode q : m.getModel().world.getNodes()) if (q.isCollidable()) System.out.println("NODE " + q + " box=" + java.util.Arrays.toString(q.getBoundingBox().getBounds()) + " vis=" + q.isVisible());
                    System.out.println("PROBE t=" + i + " pos=" + m.getModel().getPosition() + " fwd=" + m.getModel().getForward() + " v=" + mv.distance + " coll=" + c.collided + "/" + c.colliding + " state=" + r.getState());
                }
            } else if (s.startsWith("M")) {
                ((SelectMapActivity) d.top()).itemSelected(Integer.parseInt(s.substring(1)));
                System.out.println("MAP " + GameState2.MAP_ID + "\n" + d.step("wait:100").screen());
            } else if (s.startsWith("G")) {
                Race r = RaceLoader.getCurrentRace();
                RoadScene rs = (RoadScene) r.getEngine();
                PrizeComponent pz = (PrizeComponent) r.getScene().getComponent(ComponentType.PRIZE);
                ModelComponent m = (ModelComponent) r.getScene().getComponent(ComponentType.MODEL3D);
                for (int i = 0; i < Integer.parseInt(s.substring(1)); i++) {
                    d.waitMs(Integer.getInteger("pms", 500));
                    System.out.println("GOLD t=" + i + " car=" + m.getModel().getPosition() + " prize=" + pz.prizeValue + " tile0=" + rs.roadTiles[0].getPosition() + " tile1=" + rs.roadTiles[1].getPosition() + " state=" + r.getState() + " mult=" + GoldRaceState.multiplier);
                }
                int vis = 0, col = 0;
                for (SceneNode q : m.getModel().world.getNodes()) {
                    if ("gold".equals(q.getName()) && q.isVisible()) {
                        vis++;
                        if (q.isCollidable()) col++;
                        if (vis < 6) System.out.println("COIN " + q.getPosition() + " box=" + java.util.Arrays.toString(q.getBoundingBox().getBounds()) + " l=" + q.getListener());
                    }
                }
                System.out.println("COINS vis=" + vis + " col=" + col);
                System.out.println(d.screen());
            } else if (s.equals("PAY")) {
                SmsBilling.answer = 0;
            } else if (s.equals("W")) {
                Race r = RaceLoader.getCurrentRace();
                ModelComponent m = (ModelComponent) r.getScene().getComponent(ComponentType.MODEL3D);
                CollisionComponent c = (CollisionComponent) r.getScene().getComponent(ComponentType.COLLISION);
                SceneNode car = m.getModel();
                System.out.println("RADII " + c.halfExtents + " pos " + car.getPosition() + " world " + car.world + " ctx " + r.getListener().getWorld());
                car.translate(0, 0, -330 - car.getPosition().z);
                System.out.println("WALL " + car.moveAndSlide(new Vector3(0, 0, 12), c.halfExtents, 2));
            } else if (s.length() > 0) {
                d.step(s);
                System.out.println("STEP " + s + "\n" + d.screen());
            }
        }
    }
}
