/*
 * Listener with a single itemClosed callback taking an InkyTabFolderEvent.
 */
package com.tallarix.common.thememanager.rcp.inky.components;

import org.eclipse.swt.internal.SWTEventListener;

public interface InkyTabFolderListener extends SWTEventListener {

	public void itemClosed(InkyTabFolderEvent e);
	
}
