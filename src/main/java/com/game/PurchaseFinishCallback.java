package com.game;

class PurchaseFinishCallback extends CheckablePayCallback {

    final CarSelectActivity owner;
    private final int carIndex;

    PurchaseFinishCallback(CarSelectActivity owner, final int carIndex) {
        this.owner = owner;
        this.carIndex = carIndex;
    }

    /**
     * On success, unlock the car, take its gold price, then refresh the money view so it shows the
     * new balance.
     */
    @Override
    public void onPaySuccess() {
        owner.unlockCar(carIndex);
        owner.deductCarPrice();
        owner.updateMoneyView();
        PurchaseSuccessDialog.show(owner);
    }

    @Override
    public boolean isCheckable() {
        return true;
    }
}
