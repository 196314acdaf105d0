/*
 * Manages one stretch of road filled with gold coins. Coins come from pools built up front: one
 * coin row, 50 pool coins and 10 fixed coins, each registered with the collision system and
 * parented to a single region node so that move() shifts them together. generate() lays out the
 * row, a random grid from the pool and possibly a bonus coin. A coin counts as free while its
 * model is hidden, and reset() returns the coins for reuse.
 */
package com.game;

import java.util.Random;

public class GoldRegion implements GameContextAware {
	private int bonusValue;
	private GameContext scene;
	private Random random;
	private CoinRow[] lineSystems;
	private GoldCoin[] goldPool;
	private GoldCoin[] fixedGoldPool;
	private GoldCoin bonusGold = null;
	private SceneNode regionNode;
	private float width;
	private float length;
	private Vector3 position = new Vector3();
	/**
	 * Static, so calling setBonusChance on any region changes the chance for all of them.
	 */
	private static int bonusChance;
	private GoldCollisionSystem collision;

	public GoldRegion(GameContext scene, GoldCollisionSystem collision,
			float width, float length) {
		GameLog.info("create gold region, width: " + width);
		GameLog.info("create gold region, len: " + length);

		this.width = width;
		this.length = length;
		regionNode = SceneNode.create();
		random = new Random();
		this.scene = scene;
		this.collision = collision;

		initGoldLines();
		initGoldPool();

		initFixedGolds();
	}

	private void addGoldLine(int index, float offsetX, float offsetY,
			float offsetZ, int count, int spaceFactor, float scale) {
		lineSystems[index].resetRoot();
		lineSystems[index].setPosition(offsetX, offsetY, offsetZ);
		lineSystems[index].setAmount(count);
		lineSystems[index].hideCoins();
		lineSystems[index].setScale(scale);
		lineSystems[index].setFirstVisible(spaceFactor, true);

		GameLog.info("gold line gold pos: "
				+ lineSystems[index].getCoins()[0].getModel().getPosition());
	}

	private void initFixedGolds() {
		fixedGoldPool = new GoldCoin[10];
		for (int i = 0; i < fixedGoldPool.length; i++) {
			fixedGoldPool[i] = GoldCoin.create(1.0f, 1000);
			fixedGoldPool[i].getModel().setVisible(false);
			getScene().getWorld().add(fixedGoldPool[i].getModel());
			fixedGoldPool[i].getModel().setRenderLayer(1);
			fixedGoldPool[i].getModel().setCollisionListener(collision);
			fixedGoldPool[i].getModel().setParent(regionNode);
		}

	}

	private void initGoldPool() {
		goldPool = new GoldCoin[50];
		for (int i = 0; i < goldPool.length; i++) {
			goldPool[i] = GoldCoin.create(1.0f, 100);
			goldPool[i].getModel().setVisible(false);
			getScene().getWorld().add(goldPool[i].getModel());
			goldPool[i].getModel().setRenderLayer(1);
			goldPool[i].getModel().setCollisionListener(collision);
			goldPool[i].getModel().setParent(regionNode);
		}

	}

	private void initGoldLines() {
		lineSystems = new CoinRow[1];

		for (int i = 0; i < 1; i++) {
			lineSystems[i] = new CoinRow(15,
					1.0f, 80.0f, 100);
			lineSystems[i].setVisible(false);
			lineSystems[i].addAllTo(getScene().getWorld());
			lineSystems[i].attachCoins(collision);
			lineSystems[i].setValue(1);
			lineSystems[i].getRoot().setParent(regionNode);
		}
	}

	private void maybeSpawnBonus() {
		// bonusChance is the chance in percent of spawning a bonus coin
		if (bonusGold == null && random.nextInt(100) + 1 <= bonusChance) {
			// Requires a hidden fixed coin, since findFreeFixedGold returns null when all 10 are
			// shown. bonusGold then stays set until reset(), so there is at most one bonus coin
			// per reset.
			bonusGold = findFreeFixedGold();
			bonusGold.getModel().setVisible(true);
			bonusGold.setScale(30f);
			bonusGold.setValue(bonusValue);
			bonusGold.getModel().translate(0, 0, 0);

		}
	}

	private void spawnGoldLine() {
		GameLog.info("gen gold line 1");
		GameLog.info("gen gold line 2");
		// offsetX comes out as 50 or -50, because nextInt(1) is 0. offsetZ is 0, a quarter or a
		// half of the region length.
		int direction = random.nextBoolean() ? -1 : 1;
		float offsetX = 50 * (random.nextInt(1) + 1)
				* direction;
		float offsetY = 0.0f;
		float offsetZ = length / 4 * random.nextInt(3);
		addGoldLine(0, offsetX, offsetY, offsetZ, 1000, 15, 4.0f);
	}

	private void spawnGoldGrid() {

		int newlineInterval = 150;
		// Walks a grid every 150 units along the length and every 50 units across, with a 50-unit
		// margin on the left and a 30-unit margin on the right. Each cell gets a coin when the
		// roll is 1 to 49, so 49 cells in 100 on average.
		for (int z = 0; z < length; z += newlineInterval) {
			for (int x = (int) (-width / 2 + 50); x < width
					/ 2 - 30; x += 50) {
				int num = random.nextInt(100) + 1;
				if (num >= 50) {
					continue;
				}
				GoldCoin coin = findFreePoolGold();
				// Stops the whole grid once all 50 pool coins are in use.
				if (coin == null) {
					return;
				}
				coin.getModel().setVisible(true);
				coin.setPosition(x, 0, z);
				// Integer division makes the scale 0 to 5, and 0 becomes 2, so the scale ends up
				// from 1 to 5. For example, a roll of 27 gives scale 3 and a value of 3 * 250 =
				// 750.
				float scale = num / 9;
				if (scale < 1.0f) {
					scale = 2;
				}
				coin.setScale(scale);
				coin.setValue(remap(scale));
			}
		}
	}

	private int remap(float value) {
		return (int) (value * 250);
	}

	private GoldCoin findFreeFixedGold() {
		for (int i = 0; i < fixedGoldPool.length; i++) {
			if (!fixedGoldPool[i].getModel().isVisible()) {
				return fixedGoldPool[i];
			}
		}
		return null;
	}

	private GoldCoin findFreePoolGold() {
		for (int i = 0; i < goldPool.length; i++) {
			if (!goldPool[i].getModel().isVisible()) {
				return goldPool[i];
			}
		}
		return null;
	}

	public void destroy() {
		// Unlinks every coin from the world and the collision system. The region node is then
		// dropped, so move() must not be called afterwards.
		for (int i = 0; i < 1; i++) {
			lineSystems[i].destroy(getScene().getWorld(), collision);
		}

		int poolSize = 50;
		for (int i = 0; i < poolSize; i++) {
			goldPool[i].detach(getScene().getWorld(), collision);
		}
		for (int i = 0; i < fixedGoldPool.length; i++) {
			fixedGoldPool[i].detach(getScene().getWorld(), collision);
		}

		regionNode = null;
	}

	public void move(float x, float y, float z) {
		regionNode.translate(x, y, z);
		// Keeps a running offset alongside the node, because getPosition reports this sum rather
		// than reading the node.
		position.set(position.x + x, position.y + y, position.z + z);
	}

	public void setBonusChance(int chance) {
		bonusChance = chance;
	}

	@Override
	public void attachGameContext(GameContext scene) {
		this.scene = scene;

	}

	public void generate() {
		spawnGoldLine();
		spawnGoldGrid();
		maybeSpawnBonus();
	}

	public void setBonusValue(int value) {
		bonusValue = value;
	}

	public GameContext getScene() {
		return this.scene;
	}

	public CoinRow getFirstLine() {
		return lineSystems[0];
	}

	public Vector3 getPosition() {
		return position;
	}

	/**
	 * Resets the pool and fixed coins and frees the bonus slot; the coin row is not touched here.
	 */
	public void reset() {
		for (int i = 0; i < goldPool.length; i++) {
			goldPool[i].reset();
		}
		for (int i = 0; i < fixedGoldPool.length; i++) {
			fixedGoldPool[i].reset();
		}
		bonusGold = null;
	}

	public GoldCoin getBonusGold() {
		return bonusGold;
	}

	public GoldCoin[] getGoldPool() {
		return goldPool;
	}
}
