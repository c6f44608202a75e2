/*
 * Gives empty bodies for all five InkyTabFolder2Listener callbacks, so a subclass overrides only
 * the events it needs.
 */
package com.tallarix.common.thememanager.rcp.inky.components;

public class InkyTabFolder2Adapter implements InkyTabFolder2Listener {

	@Override
	public void close(InkyTabFolderEvent e) {}

	@Override
	public void minimize(InkyTabFolderEvent e) {}

	@Override
	public void maximize(InkyTabFolderEvent e) {}

	@Override
	public void restore(InkyTabFolderEvent e) {}

	@Override
	public void showList(InkyTabFolderEvent e) {}

}
