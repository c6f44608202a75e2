/*
 * Ties a boolean workbench preference to a DefaultTabFolder with the value inverted: true turns
 * single-tab mode off, false turns it on.
 */
package com.tallarix.common.thememanager.rcp.inky.presentation;

import org.eclipse.ui.internal.preferences.AbstractBooleanListener;
import org.eclipse.ui.internal.preferences.IDynamicPropertyMap;

public final class DefaultMultiTabListener extends AbstractBooleanListener {
	
	private DefaultTabFolder folder;
	
    public DefaultMultiTabListener(IDynamicPropertyMap workbenchPreferences, String singleTabPreference, DefaultTabFolder folder) {
    	this.folder = folder;
        // The folder is assigned before attach, because handleValue dereferences it and may run
        // once attached; true is the default value.
        attach(workbenchPreferences, singleTabPreference, true);
    }

    protected void handleValue(boolean value) {
    	folder.setSingleTab(!value);       
    }
}
