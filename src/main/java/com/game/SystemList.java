/*
 * Holds up to 16 race systems in fixed slots and passes lifecycle callbacks to them in insertion
 * order.
 */
package com.game;

public class SystemList {
	public SystemList() {
		systems = new ContextModule[MAX_SYSTEMS];
	}
	
	public void clear() {
		// Replaces the slots without calling any callback, so destroyAll must run first if systems
		// need their destroy callback.
		systems = new ContextModule[MAX_SYSTEMS];
	}
	
	public void add(ContextModule system) {
		for (int i = 0; i < systems.length; ++i) {
			if (systems[i] == null) {
				systems[i] = system;
				return;
			}
		}
		
		// The seventeenth add throws; duplicates are not checked.
		throw new RuntimeException("超过最大允许的系统总数：" + MAX_SYSTEMS);
	}
	
	public void destroyAll() {
		for (int i = 0; i < MAX_SYSTEMS; ++i) {
			if (systems[i] != null) {
				systems[i].onRaceDestroyed();
			}
		}
	}
	
	public void resetAll() {
		for (int i = 0; i < MAX_SYSTEMS; ++i) {
			if (systems[i] != null) {
				systems[i].onRaceReset();
			}
		}
	}
	
	public void pauseAll() {
		for (int i = 0; i < MAX_SYSTEMS; ++i) {
			if (systems[i] != null) {
				systems[i].onRacePaused();
			}
		}
	}
	
	public void resumeAll() {
		for (int i = 0; i < MAX_SYSTEMS; ++i) {
			if (systems[i] != null) {
				systems[i].onResume();
			}
		}
	}
	
	private static final int MAX_SYSTEMS = 16;
	
	private ContextModule[] systems; 
}
