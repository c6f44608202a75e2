/*
 * Adapter for tab folder button callbacks: every method is an empty default, so subclasses
 * override only the events they handle.
 */
package com.tallarix.common.thememanager.rcp.inky.presentation;

import com.tallarix.common.thememanager.rcp.inky.components.InkyTabFolderEvent;
import com.tallarix.common.thememanager.rcp.inky.components.InkyTabItem;

public abstract class PaneFolderButtonListener {

    public void stateButtonPressed(int this_button) {}

    public void closeButtonPressed(InkyTabItem this_item) {}

    public void showList(InkyTabFolderEvent event) {}
}
