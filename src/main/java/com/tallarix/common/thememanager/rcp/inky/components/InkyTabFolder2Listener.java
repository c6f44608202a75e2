/*
 * Declares five callbacks, close, minimize, maximize, restore and showList, each taking an
 * InkyTabFolderEvent, typed as an SWT event listener.
 */
package com.tallarix.common.thememanager.rcp.inky.components;

import org.eclipse.swt.internal.SWTEventListener;

public interface InkyTabFolder2Listener extends SWTEventListener {

	public void close(InkyTabFolderEvent e);
	public void minimize(InkyTabFolderEvent e);
	public void maximize(InkyTabFolderEvent e);
	public void restore(InkyTabFolderEvent e);
	public void showList(InkyTabFolderEvent e);
	
}
