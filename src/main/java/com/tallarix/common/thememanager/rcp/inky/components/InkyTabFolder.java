/*
 * A CTabFolder that draws through its own renderer and relays the folder's button events as
 * InkyTabFolderEvents. Every close, minimize, maximize, restore and chevron event goes first to
 * the InkyTabFolder2Listeners. A close that none of them vetoes then goes to the
 * InkyTabFolderListeners. For close and showList, the final doit decides whether the CTabFolder
 * goes ahead. The look setters only store values. The renderer reads the images and colours at
 * each paint. The caps, close and icon flags reach the tabs only when updateItems runs, which
 * happens on every selection.
 */
package com.tallarix.common.thememanager.rcp.inky.components;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabFolderRenderer;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The Inky tab folder: tabs with close buttons, minimize / maximize / restore buttons and a
 * chevron for the tabs that do not fit. Its buttons are reported to InkyTabFolder2Listener and
 * closed tabs to InkyTabFolderListener. Besides the colours, font and selected tab image that a
 * CTabFolder takes, it draws a tab background image, a tab row image, a border colour and a
 * separator between the tab row and the content. The images and colours stay the caller's.
 */
public class InkyTabFolder extends CTabFolder {

	/**
	 * Listeners are called in the order they were added; a listener added twice is called twice.
	 */
	private ArrayList<InkyTabFolder2Listener> folder2Listeners = new ArrayList<InkyTabFolder2Listener>();
	private ArrayList<InkyTabFolderListener>  folderListeners  = new ArrayList<InkyTabFolderListener>();

	/**
	 * A null image or colour means the renderer skips drawing that element.
	 */
	private Image   tabBackgroundImage     = null;
	private Image   toolbarBackgroundImage = null;
	private Color   borderColor            = null;
	private Color   borderSeparatorColor   = null;
	private boolean allCaps                = false;
	private boolean showClose              = true;
	private boolean customIcons            = false;
	private Image   selectedIcon           = null;
	private Image   icon                   = null;

	public InkyTabFolder(Composite parent, int style) {
		super(parent, style);
		setRenderer(new InkyTabFolderRenderer());
		// This lets unselected tabs show their images too, which the custom unselected icon needs.
		setUnselectedImageVisible(true);
		// A selection made by the user refreshes every tab so that the selected icon follows the
		// selection.
		addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event this_event) {
				updateItems();
			}
		});
		addCTabFolder2Listener(new CTabFolder2Listener() {

			@Override
			public void close(CTabFolderEvent this_event) {
				// The 2-listeners see the close first, with doit copied from the SWT event. The
				// item-closed listeners run only if doit still holds. Iterating a copy of the list
				// lets a listener add listeners without a ConcurrentModificationException.
				InkyTabFolderEvent event = fire(this_event, 0);
				if (event.doit) {
					for (InkyTabFolderListener listener : new ArrayList<InkyTabFolderListener>(folderListeners)) {
						listener.itemClosed(event);
					}
				}
				// Writing doit back means the CTabFolder removes the tab only if no listener
				// cleared it.
				this_event.doit = event.doit;
			}

			@Override
			public void minimize(CTabFolderEvent this_event) {
				fire(this_event, 1);
			}

			@Override
			public void maximize(CTabFolderEvent this_event) {
				fire(this_event, 2);
			}

			@Override
			public void restore(CTabFolderEvent this_event) {
				fire(this_event, 3);
			}

			@Override
			public void showList(CTabFolderEvent this_event) {
				// Clearing doit stops the CTabFolder from showing its own list of hidden tabs;
				// minimize, maximize and restore write nothing back.
				this_event.doit = fire(this_event, 4).doit;
			}
		});
	}

	/**
	 * Hands a CTabFolder event on as an InkyTabFolderEvent to close (0), minimize (1), maximize
	 * (2), restore (3) or showList (4) of every InkyTabFolder2Listener.
	 */
	private InkyTabFolderEvent fire(CTabFolderEvent source, int callback) {
		InkyTabFolderEvent event = new InkyTabFolderEvent(this);
		// Every tab of this folder must be created by InkyTabItem, which stores itself as the
		// tab's data; an event without a tab gives a null item.
		event.item = source.item == null ? null : (InkyTabItem) source.item.getData();
		event.doit = source.doit;
		event.x = source.x;
		event.y = source.y;
		event.width = source.width;
		event.height = source.height;
		for (InkyTabFolder2Listener listener : new ArrayList<InkyTabFolder2Listener>(folder2Listeners)) {
			switch (callback) {
			case 0: listener.close(event); break;
			case 1: listener.minimize(event); break;
			case 2: listener.maximize(event); break;
			case 3: listener.restore(event); break;
			// Any callback number other than 0 to 3 goes to showList.
			default: listener.showList(event);
			}
		}
		return event;
	}

	public void addInkyTabFolder2Listener(InkyTabFolder2Listener listener) {
		folder2Listeners.add(listener);
	}

	public void addInkyTabFolderListener(InkyTabFolderListener listener) {
		folderListeners.add(listener);
	}

	@Override
	public void setSelection(CTabItem item) {
		super.setSelection(item);
		// A call to setSelection does not raise SWT.Selection, so the refresh done by the
		// selection listener is repeated here.
		updateItems();
	}

	/**
	 * Reapplies the look to every tab, after the selection or the look changed.
	 */
	public void updateItems() {
		for (CTabItem item : getItems()) {
			if (item.getData() instanceof InkyTabItem) {
				((InkyTabItem) item.getData()).update();
			}
		}
		// The redraw repaints the tabs with their new text and icons.
		redraw();
	}

	/**
	 * The tab row, above or below the content, in the folder's coordinates.
	 */
	public Rectangle getTabRowBounds() {
		Rectangle client = getClientArea();
		Point size = getSize();
		// With tabs on top and a client area starting at y 24, the row runs from y 0 and is 24
		// high. With tabs at the bottom, a folder 200 high and a client area at y 2, 170 high, the
		// row starts at 172 and is 28 high.
		int top = getTabPosition() == SWT.TOP ? 0 : client.y + client.height;
		return new Rectangle(0, top, size.x, getTabPosition() == SWT.TOP ? client.y : size.y - top);
	}

	public void setTabBackgroundImage(Image image) {
		tabBackgroundImage = image;
	}

	public void setToolbarBackgroundImage(Image image) {
		toolbarBackgroundImage = image;
	}

	public void setBorderColor(Color color) {
		borderColor = color;
	}

	public void setBorderSeparatorColor(Color color) {
		borderSeparatorColor = color;
	}

	public boolean isAllCaps() {
		return allCaps;
	}

	public void setAllCaps(boolean allCaps) {
		this.allCaps = allCaps;
	}

	public boolean isShowClose() {
		return showClose;
	}

	public void setShowClose(boolean showClose) {
		this.showClose = showClose;
	}

	public boolean isCustomIcons() {
		return customIcons;
	}

	public Image getSelectedIcon() {
		return selectedIcon;
	}

	public Image getIcon() {
		return icon;
	}

	/**
	 * With customIcons set, the selected tab shows selectedIcon and the others icon, in place of
	 * their parts' images.
	 */
	public void setCustomIcons(boolean customIcons, Image selectedIcon, Image icon) {
		this.customIcons = customIcons;
		this.selectedIcon = selectedIcon;
		this.icon = icon;
	}

	/**
	 * Draws the theme's images under the unselected tabs and over the tab row, and its border and
	 * separator.
	 */
	private class InkyTabFolderRenderer extends CTabFolderRenderer {

		InkyTabFolderRenderer() {
			super(InkyTabFolder.this);
		}

		@Override
		protected void draw(int part, int state, Rectangle bounds, GC gc) {
			// A part of 0 or more is a tab index rather than a part constant. The image is drawn
			// before the default tab, so the tab's text is painted over it.
			if (part >= 0 && (state & SWT.SELECTED) == 0 && tabBackgroundImage != null) {
				fill(gc, tabBackgroundImage, bounds);
			}
			super.draw(part, state, bounds, gc);
			Rectangle row = getTabRowBounds();
			// The header is drawn by default first, and the toolbar image is then stretched over
			// the whole tab row.
			if (part == PART_HEADER && toolbarBackgroundImage != null) {
				fill(gc, toolbarBackgroundImage, row);
			}
			// The tab row is drawn over the body, and the selected tab last, over the tab row.
			if (part == PART_HEADER || (part >= 0 && (state & SWT.SELECTED) != 0)) {
				if (borderSeparatorColor != null) {
					gc.setForeground(borderSeparatorColor);
					// The separator runs along the row's last pixel row when tabs are on top and
					// its first when they are at the bottom; for a top row at y 0 that is 24 high,
					// the line is at y 23.
					int y = getTabPosition() == SWT.TOP ? row.y + row.height - 1 : row.y;
					gc.drawLine(0, y, row.width - 1, y);
				}
				if (borderColor != null && getBorderVisible()) {
					gc.setForeground(borderColor);
					// drawRectangle covers one pixel more than its width and height, so a 200 by
					// 100 folder is drawn with 199 and 99 to stay inside.
					gc.drawRectangle(0, 0, getSize().x - 1, getSize().y - 1);
				}
			}
		}

		private void fill(GC gc, Image image, Rectangle bounds) {
			Rectangle size = image.getBounds();
			// The whole image is scaled to the bounds rather than tiled.
			gc.drawImage(image, 0, 0, size.width, size.height, bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}
}
