/*
 * Carries a tab and the bounds of the control that raised the event. InkyTabFolder fills the
 * public fields from the SWT event and returns the event so that the folder can read doit back.
 */
package com.tallarix.common.thememanager.rcp.inky.components;

import org.eclipse.swt.events.TypedEvent;

/**
 * Sent by an Inky tab folder to InkyTabFolderListener and InkyTabFolder2Listener. The bounds are
 * those of the control that raised the event (the chevron for showList), in folder coordinates.
 */
public class InkyTabFolderEvent extends TypedEvent {

	private static final long serialVersionUID = 1L;

	/** The tab the event is about, or null. */
	public InkyTabItem item;

	/** Cleared by a listener to veto the action, for example to keep a closing tab. */
	public boolean doit = true;

	public int x;
	public int y;
	public int width;
	public int height;

	public InkyTabFolderEvent(InkyTabFolder source) {
		super(source);
		// The TypedEvent(Object) constructor only sets the source, so widget and display are
		// filled in here for listeners.
		widget = source;
		display = source.getDisplay();
	}
}
