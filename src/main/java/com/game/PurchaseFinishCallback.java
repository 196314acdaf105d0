package com.game;

class PurchaseFinishCallback extends CheckablePayCallback {

    final CarSelectActivity owner;
    private final int carIndex;

    PurchaseFinishCallback(CarSelectActivity owner, final int carIndex) {
        this.owner = owner;
        this.carIndex = carIndex;
    }

    /**
     * On success, take the car's gold price, unlock the car (which saves both), then refresh the
     * money view so it shows the new balance.
     */
    @Override
    public void onPaySuccess() {
        owner.deductCarPrice();
        owner.unlockCar(carIndex);
        owner.updateMoneyView();
        PurchaseSuccessDialog.show(owner);
    }

    @Override
    public boolean isCheckable() {
        return true;
    }
}
