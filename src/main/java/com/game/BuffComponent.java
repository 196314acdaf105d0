/*
 * Holds at most one Buffer for the owning entity. activate accepts only SPEED: it refreshes the
 * buffer if it is active, or otherwise creates it and attaches it. update forwards elapsed time to
 * the buffer, and reset detaches it. itemUseRate is a stored value for other code to read.
 */
package com.game;

public class BuffComponent extends Component {
    private Buffer buff;
    private float itemUseRate;
    
    @Override
    public ComponentType getType() {
        return ComponentType.BUFF;
    }
    
    /**
     * The Buffer is created only on first use; later activations reuse the same object and attach
     * it to the owner again.
     */
    private void applyBuff(BufferType type) {
        if (buff == null) {
            buff = Buffer.create(type);
        }
        buff.attach(getOwner());
    }
    
    public void setItemUseRate(float itemUseRate) {
        this.itemUseRate = itemUseRate;
    }
    
    @Override
    public void update(long elapsedMsec) {
        if (buff != null) {
            buff.update(getOwner(), elapsedMsec);
        }
    }
    
    public void activate(BufferType type) {
        switch (type) {
        case SPEED:
            if (isBuffActive(type)) {
                findBuff(type).refresh();
            } else {
                applyBuff(type);
            }
            break;
        // Every type other than SPEED throws.
        default:
            throw new RuntimeException("不支持的Buffer类型：" + type);
        }
    }

    public Buffer findBuff(BufferType type) {
        return buff;
    }
    
    @Override
    public void reset() {
        // Detaches the buffer but keeps the object, so a later activate re-attaches it through
        // applyBuff instead of creating a new one.
        if (buff != null) {
            buff.detach(getOwner());
        }
    }
    
    public Buffer getBuff() {
        return buff;
    }

    public boolean isBuffActive(BufferType type) {
        return buff != null && buff.isActive();
    }

    
    public float getItemUseRate() {
        return itemUseRate;
    }
}
