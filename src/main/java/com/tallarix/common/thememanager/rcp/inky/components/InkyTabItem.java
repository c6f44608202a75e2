/*
 * Wraps one CTabItem for the workbench presentation. The constructor creates the tab at the given
 * index in the folder and stores this item as the tab's data. That stored data is how
 * InkyTabFolder and DefaultTabFolder map a CTabItem back to its InkyTabItem. The tab's text,
 * tooltip, close button and image are recomputed by update from the copied PartInfo and the
 * folder's current look. This happens whenever the info changes or the folder calls updateItems.
 */
package com.tallarix.common.thememanager.rcp.inky.components;

import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.ui.internal.presentations.util.AbstractTabItem;
import org.eclipse.ui.internal.presentations.util.PartInfo;

/**
 * A tab of an Inky tab folder, showing a part's name, image and tooltip in the folder's look.
 */
@SuppressWarnings("restriction")
public class InkyTabItem extends AbstractTabItem {

	private InkyTabFolder folder;
	private CTabItem      tab;
	private PartInfo      info = new PartInfo();
	/**
	 * Holds the presentation's own data, kept apart from the CTabItem's data, which must stay this
	 * item.
	 */
	private Object        data;
	private boolean       closeable;

	public InkyTabItem(InkyTabFolder folder, int index, boolean closeable) {
		this.folder = folder;
		this.closeable = closeable;
		// The index is passed on to CTabItem, so it must lie between 0 and the folder's current
		// item count.
		tab = new CTabItem(folder, SWT.NONE, index);
		tab.setData(this);
		update();
	}

	public CTabItem getTab() {
		return tab;
	}

	/**
	 * Display coordinates, as the presentation hit-tests with display points.
	 */
	@Override
	public Rectangle getBounds() {
		return Geometry.toDisplay(folder, tab.getBounds());
	}

	/**
	 * The presentation reuses one PartInfo for every tab, so its values are copied.
	 */
	@Override
	public void setInfo(PartInfo info) {
		this.info.name = info.name;
		this.info.toolTip = info.toolTip;
		this.info.image = info.image;
		update();
	}

	/**
	 * Applies the folder's look: all-caps text, the close button, and the theme's icons in place
	 * of the part's image when the folder uses custom icons.
	 */
	void update() {
		// A part without a name gets an empty text; with all caps on, "Console" becomes "CONSOLE".
		String name = info.name == null ? "" : info.name;
		tab.setText(folder.isAllCaps() ? name.toUpperCase() : name);
		tab.setToolTipText(info.toolTip);
		// A tab shows a close button only when both the presentation's close flag and the theme
		// allow it.
		tab.setShowClose(closeable && folder.isShowClose());
		if (folder.isCustomIcons()) {
			// The selection is read at the moment update runs, so every tab has to be updated
			// after a selection change, as InkyTabFolder does.
			tab.setImage(folder.getSelection() == tab ? folder.getSelectedIcon() : folder.getIcon());
		} else {
			tab.setImage(info.image);
		}
	}

	@Override
	public void dispose() {
		tab.dispose();
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public void setData(Object data) {
		this.data = data;
	}
}
