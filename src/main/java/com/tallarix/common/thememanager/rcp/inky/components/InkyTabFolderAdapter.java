/*
 * No-op InkyTabFolderListener, so subclasses override itemClosed only when needed.
 */
package com.tallarix.common.thememanager.rcp.inky.components;

public class InkyTabFolderAdapter implements InkyTabFolderListener {

	@Override
	public void itemClosed(InkyTabFolderEvent e) {
	}

}
