/*
 * Builds a row of gold coins cloned from the shared "gold" model, spaced interval apart along z
 * and parented to one root node so the row moves as a unit. The other methods apply a single
 * setting to each coin in turn. After destroy both coins and coinRoot are null, so the row must
 * not be used again.
 */
package com.game;

public class CoinRow {
    private GoldCoin[] coins;
    private SceneNode coinRoot;

    public CoinRow(int lineSize, float scale, float interval, int value) {
        this.coins = new GoldCoin[lineSize];
        GameLog.info("gold position: " + ((SceneNode) ResourceManager.models.get("gold")).getPosition());
        this.coinRoot = SceneNode.create();
        for (int n = 0; n < lineSize; n++) {
            this.coins[n] = GoldCoin.create(scale, value);
            // Coin n sits at z = n * interval from the root; with an interval of 40, coin 3 is at
            // 120.
            this.coins[n].setPosition(0, 0, n * interval);
            this.coins[n].setParent(this.coinRoot);
        }
    }

    public void hideCoins() {
        for (GoldCoin coin : this.coins) {
            coin.getModel().hide();
        }
    }

    public void setScale(float scale) {
        for (GoldCoin goldCoin : this.coins) {
            goldCoin.setScale(scale);
        }
    }

    public void setPosition(float x, float y, float z) {
        // Moves only the root; the coins follow through their parent link.
        this.coinRoot.translate(x, y, z);
    }

    /**
     * Sets the model tag, whereas setAmount changes each coin's value and its user data.
     */
    public void setValue(int value) {
        for (GoldCoin goldCoin : this.coins) {
            goldCoin.getModel().setTag(value);
        }
    }

    /**
     * Count is clamped to the row length; zero or a negative count changes nothing.
     */
    public void setFirstVisible(int count, boolean visible) {
        if (count >= this.coins.length) {
            count = this.coins.length;
        }
        for (int n = 0; n < count; n++) {
            this.coins[n].getModel().setVisible(visible);
        }
    }

    public void attachCoins(CollisionListener l) {
        for (GoldCoin coin : this.coins) {
            coin.getModel().setListener(l);
        }
    }

    public void addAllTo(EffectContext context) {
        for (GoldCoin goldCoin : this.coins) {
            context.addNode(goldCoin.getModel());
        }
    }

    public void destroy(EffectContext context, CollisionListener l) {
        // Every coin is detached from the context and the listener before the references are
        // dropped.
        DebugUtil.assertNotNull(this.coins);
        for (GoldCoin g : this.coins) {
            DebugUtil.assertNotNull(g);
            g.detach(context, l);
        }
        this.coins = null;
        this.coinRoot = null;
    }

    public void setVisible(boolean b) {
        for (GoldCoin goldCoin : this.coins) {
            goldCoin.getModel().setVisible(b);
        }
    }

    public void resetRoot() {
        this.coinRoot.clear();
    }

    public void setAmount(int amount) {
        for (GoldCoin goldCoin : this.coins) {
            goldCoin.setValue(amount);
        }
    }

    public GoldCoin[] getCoins() {
        return this.coins;
    }

    public SceneNode getRoot() {
        return this.coinRoot;
    }
}
