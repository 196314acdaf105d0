/*
 * After a completed payment, adds one item of the paid type and uses it at once, so the net count
 * stays the same.
 */
package com.game;

class ItemUseCallback extends PayCallback {
	final GoldRacePanel panel;
	private final int itemType;

	ItemUseCallback(GoldRacePanel goldRacePanel, int itemType) {
		panel = goldRacePanel;
		this.itemType = itemType;
	}

	@Override
	public void onComplete() {
		GoldRacePanel.addItemCount(itemType, 1);
		panel.useItem(itemType);
	}
}
