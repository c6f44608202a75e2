/*
 * Drives an InkyTabFolder with synthetic clicks on each tab's close button. The close listener's
 * veto decides which tab survives. Both items are closeable, but only the first is vetoed. So the
 * two clicks leave one tab and one itemClosed notification, for the second item, whose CTabItem is
 * disposed.
 */
package com.tallarix.common.thememanager.rcp.inky.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

@SuppressWarnings("restriction")
public class InkyTabFolderTest {

	/**
	 * A tab's close button asks close first: a veto keeps the tab, else it is closed and
	 * itemClosed follows.
	 */
	@Test
	public void closeButtonClosesUnlessVetoed() {
		Shell shell = new Shell(Display.getDefault());
		InkyTabFolder folder = new InkyTabFolder(shell, SWT.TOP);
		folder.setBounds(0, 0, 400, 200);
		final InkyTabItem kept = new InkyTabItem(folder, 0, true);
		InkyTabItem closed = new InkyTabItem(folder, 1, true);
		final ArrayList<InkyTabItem> itemsClosed = new ArrayList<InkyTabItem>();
		folder.addInkyTabFolder2Listener(new InkyTabFolder2Adapter() {
			@Override
			public void close(InkyTabFolderEvent e) {
				// doit set to false keeps the tab, and only kept gets that answer.
				e.doit = e.item != kept;
			}
		});
		folder.addInkyTabFolderListener(new InkyTabFolderAdapter() {
			@Override
			public void itemClosed(InkyTabFolderEvent e) {
				itemsClosed.add(e.item);
			}
		});
		shell.open();

		for (InkyTabItem item : new InkyTabItem[] { kept, closed }) {
			// Each tab is selected before its click, so the test aims at the tab that is showing
			// as selected.
			folder.setSelection(item.getTab());
			Rectangle bounds = item.getTab().getBounds();
			for (int type : new int[] { SWT.MouseDown, SWT.MouseUp }) {
				Event event = new Event();
				event.button = 1;
				// 12 pixels in from the tab's right edge and halfway down is where the close
				// button is hit.
				event.x = bounds.x + bounds.width - 12;
				event.y = bounds.y + bounds.height / 2;
				// Down then up at the same point, sent straight to the folder's listeners, makes
				// one click.
				folder.notifyListeners(type, event);
			}
		}
		CTabItem[] left = folder.getItems();
		assertEquals(1, left.length);
		assertSame(kept.getTab(), left[0]);
		assertEquals(1, itemsClosed.size());
		assertSame(closed, itemsClosed.get(0));
		assertTrue(closed.getTab().isDisposed());
		shell.dispose();
	}
}
