/*
 * Applies four bonus pickups announced by message ids 3700 to 3703. Each pickup first queues a
 * bonus gold region in GoldRegions, doubled for 3702. It then adds race time, starts a timed
 * auto-collect bonus, raises the global coin multiplier, or grants a speed buff. While
 * auto-collect is active, update sweeps both gold regions for nearby active coins and animates a
 * translucent ball on the car until the bonus time runs out.
 */
package com.game;

public class GameBonus extends ContextModule {
    private boolean bonusActive;
    private SceneNode effectBall;
    private long bonusTime = 0L;
    private GoldCollisionSystem goldCollision;
    private GoldRegions goldRegions;
    private RaceTimer raceTimer;
    private GoldPrizeSystem prizeSystem;
    private Entity playerEntity;
    private ModelComponent carModel;
    private EffectComponent effects;

    public GameBonus(GoldRaceState race, RaceTimer raceTimer, GoldPrizeSystem prizeSystem, GoldRegions goldRegions, GoldCollisionSystem goldCollision) {
        super(raceTimer.getGameContext());
        this.goldCollision = goldCollision;
        this.goldRegions = goldRegions;
        this.raceTimer = raceTimer;
        this.prizeSystem = prizeSystem;
        this.playerEntity = race.getRoadScene().playerEntity;
        this.carModel = (ModelComponent) this.playerEntity.getComponent(ComponentType.MODEL3D);
        this.effects = (EffectComponent) this.playerEntity.getComponent(ComponentType.EFFECT);
    }

    /**
     * Collects every active coin in the region's first line, its pool and its optional bonus gold
     * whose z is within 300 units of the car. x and y are ignored, so a coin 250 units ahead in
     * another lane still counts.
     */
    private void collectGold(GoldRegion region) {
        GoldCoin[] lineCoins = region.getFirstLine().getCoins();
        Vector3 carPos = this.carModel.getPosition();
        for (GoldCoin coin : lineCoins) {
            SceneNode sceneNode = coin.getModel();
            if (sceneNode.isActive() && Math.abs(sceneNode.getPosition().z - carPos.z) < 300.0f) {
                this.goldCollision.onGoldCollected(sceneNode);
            }
        }
        GoldCoin[] goldCoins = region.getGoldPool();
        for (GoldCoin goldCoin : goldCoins) {
            SceneNode sceneNode = goldCoin.getModel();
            if (sceneNode.isActive() && Math.abs(sceneNode.getPosition().z - carPos.z) < 300.0f) {
                this.goldCollision.onGoldCollected(sceneNode);
            }
        }
        if (region.getBonusGold() != null) {
            SceneNode sceneNode = region.getBonusGold().getModel();
            if (sceneNode.isActive() && Math.abs(sceneNode.getPosition().z - carPos.z) < 300.0f) {
                this.goldCollision.onGoldCollected(sceneNode);
            }
        }
    }

    /**
     * Creates the ball lazily on first use with radius 20 and alpha 125 and adds it to the effect
     * context once; later calls only toggle its visibility.
     */
    private void showEffectBall(boolean show) {
        GameLog.info("show effect ball:  " + show);
        if (this.effectBall != null) {
            this.effectBall.setVisible(show);
        } else {
            GameLog.info("create effect ball");
            this.effectBall = ObjectFactory.createBall(20.0f);
            this.effectBall.setAlpha(125);
            this.getGameContext().getEffectContext().addNode(this.effectBall);
            // Parented to the car, it sits on the car at its own origin.
            this.effectBall.setParent(this.carModel.getModel());
            this.effectBall.setVisible(show);
        }
    }

    private void collectGoldRegions() {
        this.collectGold(this.goldRegions.getFirstRegion());
        this.collectGold(this.goldRegions.getSecondRegion());
    }

    private void addTime() {
        this.raceTimer.subtractTime(40000L);
        // Passes the current prize limit to addPrizeLimit.
        this.prizeSystem.addPrizeLimit(this.prizeSystem.getPrizeLimit());
        RoadMeasure.showToast(this.getGameContext().getContext(), "\u6bd4\u8d5b\u65f6\u95f4\u589e\u52a040\u79d2\uff01");
    }

    private void startBonus() {
        // Must run before setLifetime, because the ball does not exist until the first call
        // creates it.
        this.showEffectBall(true);
        // Each bonus shows the ball for its own lifetime.
        this.effectBall.setLifetime(0.0f);
        this.bonusActive = true;
        // Adds rather than sets, so a second bonus extends a running one: 12000 remaining becomes
        // 32000.
        this.bonusTime += 20000L;
    }

    private void multiplyCoins() {
        // A static counter shared through GoldRaceState and not reset here.
        GoldRaceState.multiplier++;
        RoadMeasure.showToast(this.getGameContext().getContext(), "\u5f53\u524d\u91d1\u5e01\u5956\u52b1" + GoldRaceState.multiplier + "\u500d\uff01");
    }

    public void onMessage(int type, Object[] params) {
        switch (type) {
            case 3700:
                this.goldRegions.addBonus(false);
                this.addTime();
                break;
            case 3701:
                this.goldRegions.addBonus(false);
                this.startBonus();
                break;
            case 3702:
                this.goldRegions.addBonus(true);
                this.multiplyCoins();
                break;
            case 3703:
                this.goldRegions.addBonus(false);
                this.applySpeedBonus(this.playerEntity);
                break;
            default:
                // Any other id throws, so every sender must use one of the four ids.
                throw new RuntimeException("错误的消息id: " + type);
        }
    }

    public void update(long updateTime) {
        // Nothing happens while the module is disabled, even if a bonus is running.
        if (this.isEnabled() && this.bonusActive) {
            this.collectGoldRegions();
            if (this.effectBall.getLifetime() > 4.0f) {
                this.effectBall.hide();
            } else {
                // Grows by 0.1 per 40 time units; at 40 per frame it passes 4 after about 40
                // frames and the ball is hidden, though bonusActive stays set.
                this.effectBall.setLifetime(this.effectBall.getLifetime() + 0.1f * updateTime / 40.0f);
            }
            this.bonusTime -= updateTime;
            if (this.bonusTime <= 0L) {
                // Clamped to zero so the next startBonus gives a full 20000.
                this.bonusTime = 0L;
                this.bonusActive = false;
                this.showEffectBall(false);
            }
        }
    }

    void applySpeedBonus(Entity entity) {
        BuffComponent buffComponent = (BuffComponent) entity.getComponent(ComponentType.BUFF);
        buffComponent.activate(BufferType.SPEED);
        // The new 10000 is added to what remains, so 3000 left gives a duration of 13000.
        buffComponent.getBuff().setDuration(10000L + buffComponent.getBuff().getRemaining());
        this.effects.sparks = true;
        // SpeedBoostHud reacts to boost and clears it once the SPEED buff ends.
        this.effects.boost = true;
    }

    @Override
    public void onRaceDestroyed() {
        // Resets and re-enables the module before the base class handles the teardown.
        this.onRaceReset();
        super.onRaceDestroyed();
    }

    @Override
    public void onRaceReset() {
        super.onRaceReset();
        this.enable();
    }
}
