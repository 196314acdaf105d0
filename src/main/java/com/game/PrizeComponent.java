package com.game;

/**
 * VehicleFactory adds this to the gold-race player only.
 */
public class PrizeComponent extends Component {
    public long prizeValue;
    
    @Override
    public ComponentType getType() {
        return ComponentType.PRIZE;
    }
}
