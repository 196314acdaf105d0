/*
 * Fires and flies the race's weapons. onEvent picks the acting car and, by event type, fires a
 * missile, drops a mine or applies a speed buff. Firing chooses a target once, builds the weapon
 * entity and records it in three index-aligned lists of weapon, target model and owner model.
 * update steers each targeted weapon toward its target and, on reaching it, removes the weapon,
 * stalls the target and sets its explosion flag; untargeted weapons fly on until they time out.
 * onRaceReset and onRaceDestroyed clear every weapon.
 */
package com.game;

import com.zgame.ttfc1.R;

import java.util.ArrayList;
import java.util.Random;

public class WeaponManager extends ContextModule {
    /**
     * Weapon entities. Entry i pairs with entry i of weaponTargets and weaponOwners, so all three
     * lists are added to and removed from together.
     */
    private ArrayList activeWeapons;
    /**
     * Target model for each weapon, or null for an unguided weapon.
     */
    private ArrayList weaponTargets;
    private ArrayList weaponOwners;
    /**
     * The player's effect component, used to toggle smoke, sparks and boost.
     */
    private EffectComponent effects;
    /**
     * One model per car counted by getCarCount, read from the level's entities array in the same
     * order.
     */
    private ModelComponent[] npcModels;
    private ModelComponent playerModel;
    /**
     * Feeds nextId. fireMine also logs it before the mine is created.
     */
    private int serialCounter = 0;
    private RaceScene race;
    
    public WeaponManager(RaceScene race) {
        super(race.getGameContext());
        this.race = race;
        this.activeWeapons = new ArrayList(64);
        this.weaponTargets = new ArrayList(64);
        this.weaponOwners = new ArrayList(64);
        this.npcModels = new ModelComponent[race.getCarCount()];
        
        for(int i = 0; i < this.npcModels.length; ++i) {
            this.npcModels[i] = (ModelComponent)race.getRaceLevel().entities[i].getComponent(ComponentType.MODEL3D);
        }
        
        this.playerModel = (ModelComponent)race.getRaceLevel().playerEntity.getComponent(ComponentType.MODEL3D);
        this.effects = (EffectComponent)race.getRaceLevel().playerEntity.getComponent(ComponentType.EFFECT);
    }
    
    private Entity createItem(String itemName) {
        Entity weapon = null;
        // Only the mine and missile names are recognised. Any other name leaves weapon null and
        // trips the assert.
        if (itemName.equals("道具：霹雳暴雷")) {
            weapon = createMine();
        } else if (itemName.equals("道具：流星飞弹")) {
            weapon = createMissile();
        }
        
        DebugUtil.assertNotNull(weapon);
        return weapon;
    }
    
    private void scheduleRemove(int weaponType) {
        // Runs on the view's thread, where WeaponRunnable maps type 1 to pausing hints and type 2
        // to stopping them.
        this.getGameContext().getView().post(new WeaponRunnable(this, weaponType));
    }
    
    private void removeWeapon(int index, ModelComponent modelComp) {
        // The model leaves the world first, then index is removed from all three lists. Later
        // weapons shift down one slot, which is why update steps i back after a removal.
        this.getGameContext().getWorld().removeModel(modelComp.getModel());
        this.activeWeapons.remove(index);
        this.weaponTargets.remove(index);
        this.weaponOwners.remove(index);
    }
    
    /**
     * Places the new weapon at the owner's position and orientation, copies the owner's speed,
     * adds it to the world and registers it. A null target is stored as a null entry.
     * update treats that entry as an unguided weapon that times out.
     */
    private void launchWeapon(String itemName, Entity owner, Entity target) {
        Entity entity = createItem(itemName);
        ModelComponent modelComp = (ModelComponent)entity.getComponent(ComponentType.MODEL3D);
        Vector3 boundingBox1 = modelComp.getPosition();
        ModelComponent ownerModelComp = (ModelComponent)owner.getComponent(ComponentType.MODEL3D);
        Vector3 boundingBox2 = ownerModelComp.getPosition();
        // Example: a weapon at (0,0,0) and an owner at (10,0,5) give an offset of (10,0,5), which
        // moves the weapon onto the owner.
        Vector3 offset = boundingBox2.subtract(boundingBox1);
        modelComp.getModel().translate(offset);
        MoveComponent ownerMoveComp = (MoveComponent)owner.getComponent(ComponentType.MOVE);
        MoveComponent moveComp = (MoveComponent)entity.getComponent(ComponentType.MOVE);
        moveComp.setSpeed(ownerMoveComp.speed);
        modelComp.setOrientation(ownerModelComp.getForward(), ownerModelComp.getUp());
        this.getGameContext().getWorld().addModel(modelComp.getModel());
        ModelComponent targetModelComp = null;
        if (target != null) {
            targetModelComp = (ModelComponent)target.getComponent(ComponentType.MODEL3D);
        } else {
            GameLog.info("mine fire, no dest");
        }
        
        this.activeWeapons.add(entity);
        this.weaponTargets.add(targetModelComp);
        this.weaponOwners.add(ownerModelComp);
    }
    
    private boolean isNear(ModelComponent modelComp, Vector3 position) {
        Vector3 boundingBox = modelComp.getPosition();
        float distance = boundingBox.distance(position);
        // Hit radius: a weapon closer than 20 units to the target counts as a hit.
        return distance < 20.0F;
    }
    
    /**
     * Uses the counter, then increments it, so names run prefix0, prefix1 and so on. onRaceReset
     * resets the counter, so names repeat across races.
     */
    private String nextId(String prefix) {
        return prefix + this.serialCounter++;
    }
    
    private int weaponType(Entity target) {
        int type = 0;
        // Names from nextId begin with the item name, so a prefix test gives the type: mine 2,
        // missile 1, anything else 0.
        if (target.getName().startsWith("道具：霹雳暴雷")) {
            type = 2;
        } else if (target.getName().startsWith("道具：流星飞弹")) {
            type = 1;
        }
        
        return type;
    }
    
    private Entity findMineTarget(Entity mine) {
        int count = 0;
        ModelComponent mineModelComp = (ModelComponent)mine.getComponent(ComponentType.MODEL3D);
        Vector3 minePosition = mineModelComp.getPosition();
        Vector3 mineBounds = mineModelComp.getForward();
        // The parameter is the firing car. At most one NPC and the player become candidates, so
        // only the first two slots are ever filled.
        Entity[] possibleTargets = new Entity[this.race.getCarCount()];
        
        for(int i = 0; i < this.race.getCarCount(); ++i) {
            // Skips the firing car's own model when the firer is an NPC.
            if (this.npcModels[i] != mineModelComp) {
                Entity carEntity = this.race.getCar(i);
                Vector3 carPosition = this.npcModels[i].getPosition();
                Vector3 relativePosition = carPosition.subtract(minePosition);
                // a mine only targets a car within range that is behind it
                if (!(minePosition.distance(carPosition) > 2000.0F) && !(mineBounds.angle(relativePosition) < Math.PI / 2)) {
                    GameLog.info("attack npc " + i);
                    possibleTargets[0] = carEntity;
                    count = 1;
                    // The search stops at the first NPC that qualifies, in index order.
                    break;
                }
            }
        }
        
        // The player is a candidate unless the player fired the mine.
        if (mineModelComp != this.playerModel) {
            Vector3 playerPosition = this.playerModel.getPosition();
            Vector3 playerRelativePosition = playerPosition.subtract(minePosition);
            if (minePosition.distance(playerPosition) < 2000.0F && mineBounds.angle(playerRelativePosition) > Math.PI / 2) {
                possibleTargets[count] = this.race.getPlayer();
                ++count;
            }
        }
        
        Entity selectedTarget = null;
        if (count > 0) {
            // A new Random seeded from the clock picks the target. With count 1 the index is
            // always 0; with count 2 the parity of the draw picks the NPC or the player.
            int randomIndex = (new Random(System.currentTimeMillis())).nextInt(100) % count;
            selectedTarget = possibleTargets[randomIndex];
        }
        
        return selectedTarget;
    }
    
    /**
     * Only removes models and empties activeWeapons; onRaceReset clears the other two lists.
     */
    private void clearWeapons() {
        for (Entity weapon : ((ArrayList<Entity>)activeWeapons)) {
            ModelComponent modelComp = (ModelComponent)weapon.getComponent(ComponentType.MODEL3D);
            this.getGameContext().getWorld().removeModel(modelComp.getModel());
        }
        
        this.activeWeapons.clear();
    }
    
    private Entity createMissile() {
        Entity missile = Entity.create(this.nextId("道具：流星飞弹"), this.getGameContext());
        ModelComponent modelComp = new ModelComponent();
        modelComp.setModel(((SceneNode)ResourceManager.models.get("missile")).cloneNode());
        modelComp.getModel().scale(2.0F);
        missile.addComponent(modelComp);
        MoveComponent moveComp = new MoveComponent();
        moveComp.setup(600.0F, 2400.0F, 10.0F);
        missile.addComponent(moveComp);
        missile.addComponent(new TimeTracker());
        return missile;
    }
    
    private Entity findMissileTarget(Entity missile) {
        ModelComponent missileModelComp = (ModelComponent)missile.getComponent(ComponentType.MODEL3D);
        Vector3 missilePosition = missileModelComp.getPosition();
        Vector3 missileBounds = missileModelComp.getForward();
        Entity targetEntity = null;
        // Starts at the 3000-unit range, so only cars nearer than that are kept. Each closer NPC
        // in front lowers the limit.
        float minDistance = 3000.0F;
        
        for(int i = 0; i < this.race.getCarCount(); ++i) {
            if (this.npcModels[i] != missileModelComp) {
                Entity carEntity = this.race.getCar(i);
                Vector3 carPosition = this.npcModels[i].getPosition();
                Vector3 relativePosition = carPosition.subtract(missilePosition);
                float distance = missilePosition.distance(carPosition);
                // An angle of at most 90 degrees to the forward vector means the car is ahead. At
                // equal distance the earlier NPC stays chosen, and a car exactly 3000 units away
                // is never chosen.
                if (!(distance > minDistance) && !(missileBounds.angle(relativePosition) > Math.PI / 2)) {
                    if (distance < minDistance) {
                        targetEntity = carEntity;
                        minDistance = distance;
                    }
                }
            }
        }
        
        if (this.playerModel != missileModelComp) {
            Vector3 playerPosition = this.playerModel.getPosition();
            Vector3 playerRelativePosition = playerPosition.subtract(missilePosition);
            float playerDistance = missilePosition.distance(playerPosition);
            if (playerDistance < 3000.0F && missileBounds.angle(playerRelativePosition) < Math.PI / 2) {
                // The player replaces the chosen NPC only when strictly closer.
                if (playerDistance < minDistance) {
                    targetEntity = this.race.getPlayer();
                }
            }
        }
        
        if (targetEntity != null) {
            GameLog.info("attack npc " + targetEntity.getName());
        } else {
            GameLog.info("attack no npc");
        }
        
        return targetEntity;
    }
    
    private Entity createMine() {
        Entity mine = Entity.create(this.nextId("道具：霹雳暴雷"), this.getGameContext());
        ModelComponent modelComp = new ModelComponent();
        modelComp.setModel(((SceneNode)ResourceManager.models.get("mine")).cloneNode());
        modelComp.getModel().scale(3.0F);
        modelComp.getModel().setVisible(true);
        mine.addComponent(modelComp);
        MoveComponent moveComp = new MoveComponent();
        moveComp.setup(600.0F, 2000.0F, 10.0F);
        mine.addComponent(moveComp);
        mine.addComponent(new TimeTracker());
        return mine;
    }
    
    private void playMineSound() {
        SoundPlayer player = SoundPlayer.getInstance();
        player.playSound(R.raw.minehitted);
    }
    
    public void onEvent(int eventType, Object[] params) {
        Entity subject;
        // With no params, or with a null first param, the player is the acting entity.
        if (params != null && params[0] != null) {
            subject = (Entity)params[0];
        } else {
            subject = this.race.getPlayer();
            DebugUtil.assertNotNull(subject);
        }
        
        DebugUtil.assertNotNull(subject);
        switch(eventType) {
            default:
                break;
            case 3302:
                fireMissile(subject);
                break;
            case 3303:
                fireMine(subject);
                break;
            case 3304:
                applySpeedBuff(subject);
        }
    }
    
    public void update(long deltaTime) {
        // count tracks guided weapons still aimed at the player this frame, and frame records
        // whether there were any. Example: one weapon on the player hits, so count goes 1 then 0
        // with frame 1, and smoke turns off.
        int count = 0;
        int frame = 0;
        
        for(int i = 0; i < this.activeWeapons.size(); ++i) {
            ModelComponent targetModelComp = (ModelComponent)this.weaponTargets.get(i);
            ModelComponent ownerModelComp = (ModelComponent)this.weaponOwners.get(i);
            Entity weaponEntity = (Entity)this.activeWeapons.get(i);
            ModelComponent weaponModelComp = (ModelComponent)weaponEntity.getComponent(ComponentType.MODEL3D);
            MoveComponent moveComp = (MoveComponent)weaponEntity.getComponent(ComponentType.MOVE);
            if (targetModelComp != null) {
                if (targetModelComp == this.playerModel) {
                    ++count;
                    frame = 1;
                }
                
                Vector3 targetPosition = targetModelComp.getPosition();
                moveComp.update(targetPosition, deltaTime);
                weaponModelComp.getModel().rotateY(0.16666667F);
                // On a hit, the target gets skid marks and its speed is zeroed.
                if (this.isNear(weaponModelComp, targetPosition)) {
                    this.removeWeapon(i, weaponModelComp);
                    // The next weapon has moved into slot i.
                    --i;
                    this.playMineSound();
                    if (targetModelComp == this.playerModel) {
                        --count;
                    }
                    
                    EffectComponent effectComp = (EffectComponent)targetModelComp.getComponent(ComponentType.EFFECT);
                    effectComp.exploding = true;
                    // Hints change only when the hitting weapon belongs to the player.
                    if (ownerModelComp == this.playerModel) {
                        this.scheduleRemove(this.weaponType(weaponEntity));
                    }
                    
                    if (targetModelComp == this.playerModel) {
                        this.race.getCameraShaker().triggerShake();
                    }
                    
                    MoveComponent targetMoveComp = (MoveComponent)targetModelComp.getComponent(ComponentType.MOVE);
                    targetMoveComp.speed = 0.0F;
                }
            } else {
                // Unguided weapons update their own speed. Missiles move forward and mines move
                // backward from the owner's facing, and they are removed after more than 2000 ms
                // of flight.
                moveComp.updateSpeed(deltaTime);
                if (weaponEntity.getName().startsWith("道具：流星飞弹")) {
                    moveComp.moveForward(deltaTime);
                } else {
                    moveComp.moveBackward(deltaTime);
                }
                
                TimeTracker timeTracker = (TimeTracker)weaponEntity.getComponent(ComponentType.TIME);
                timeTracker.addTime(deltaTime);
                if (timeTracker.getTime() > 2000L) {
                    this.removeWeapon(i, weaponModelComp);
                    --i;
                }
            }
        }
        
        if (frame != 0 && count == 0) {
            this.effects.smoke = false;
        }
        
    }
    
    void fireMine(Entity subject) {
        // The logged number is the id the new mine will receive, because nextId has not run yet.
        GameLog.info("mine fire: mine_" + this.serialCounter);
        Entity lastDest = this.findMineTarget(subject);
        this.launchWeapon("道具：霹雳暴雷", subject, lastDest);
        if (lastDest != null) {
            Object component = lastDest.getComponent(ComponentType.MODEL3D);
            if (component == this.playerModel) {
                // Smoke goes on when the player is the target. update turns it off once the last
                // weapon aimed at the player has hit.
                this.effects.smoke = true;
            }
        }
    }
    
    @Override
    public void onRaceDestroyed() {
        // Reuses onRaceReset so weapon models leave the world before unloading.
        this.onRaceReset();
        super.onRaceDestroyed();
    }
    
    void fireMissile(Entity subject) {
        Entity target = this.findMissileTarget(subject);
        this.launchWeapon("道具：流星飞弹", subject, target);
        if (target != null) {
            Object targetModel = target.getComponent(ComponentType.MODEL3D);
            if (targetModel == this.playerModel) {
                this.effects.smoke = true;
            }
        }
    }
    
    @Override
    public void onRaceReset() {
        // Clearing all three lists together keeps them aligned for the next race.
        this.clearWeapons();
        this.weaponOwners.clear();
        this.weaponTargets.clear();
        this.serialCounter = 0;
    }
    
    void applySpeedBuff(Entity target) {
        BuffComponent buffComp = (BuffComponent)target.getComponent(ComponentType.BUFF);
        // The buff applies to any car, but only the player's own effect flags change.
        buffComp.activate(BufferType.SPEED);
        if (target == this.race.getPlayer()) {
            this.effects.sparks = true;
            this.effects.boost = true;
        }
    }
}
