/*
 * Keeps the player's buff component and one buff component per NPC car, each looked up once from
 * the race level's entities. It forwards every frame tick and every race reset to all of them.
 */
package com.game;

public class BuffSystem extends ContextModule {
	
	private BuffComponent playerBuff;
	private BuffComponent[] npcBuffs;
    public BuffSystem(Race race) {
        super(race.getGameContext());
        playerBuff = (BuffComponent) race.getLevel().playerEntity.getComponent(ComponentType.BUFF);
        DebugUtil.assertNotNull(playerBuff);
        GameLog.info("init buff system");
        
        // The array is sized by the race's car count, so the level must hold at least that many
        // entities, each with a BUFF component.
        npcBuffs = new BuffComponent[race.getCarCount()];
        for(int i = 0; i < npcBuffs.length; i++){
        	npcBuffs[i] = (BuffComponent)race.getLevel().entities[i].getComponent(ComponentType.BUFF);
        	DebugUtil.assertNotNull(npcBuffs);
        }
        
    }
   
    @Override
    public void update(long ts) {
    	playerBuff.update(ts);
    	
    	for(int i = 0; i < npcBuffs.length; i++){
    		npcBuffs[i].update(ts);
    	}
    	
    }
    @Override
    public void onRaceReset() {
        playerBuff.reset();
        
        for(int i = 0; i < npcBuffs.length; i++){
    		npcBuffs[i].reset();
    	}
        
    }
}
