/*
 * Stores view-locking flags: one global flag and one flag per perspective id, all unlocked at
 * start.
 */
package com.tallarix.common.thememanager.rcp;

import java.util.HashMap;

public class Settings {
	
	private HashMap<String, Boolean> perspectiveLockedMap = null;
	private boolean                  viewsLocked          = false;
	
	public Settings(){
		perspectiveLockedMap = new HashMap<String, Boolean>();
	}
	
	public boolean isViewsLocked() {
		return viewsLocked;
	}

	public void setViewsLocked(boolean viewsLocked) {
		this.viewsLocked = viewsLocked;
	}

    public void setPerspectiveViewsLocked(String perspectiveID, boolean viewsLocked) {
    	perspectiveLockedMap.put(perspectiveID, viewsLocked);
    }
    
    /**
     * An id that was never set reads as unlocked; the containsKey check avoids unboxing the null
     * that get returns for such an id.
     */
    public boolean isPerspectiveViewsLocked(String perspectiveID) {
    	if(perspectiveLockedMap.containsKey(perspectiveID)){
    		return perspectiveLockedMap.get(perspectiveID).booleanValue();
    	}else{
    		return false;
    	}
    }
}
