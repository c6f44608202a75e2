/*
 * Checks EmptyTabFolder, built with true and given one untitled view through the workbench's
 * PresentablePartFolder. It should carry SWT.BORDER, show no tabs, have a tab area of zero height,
 * and size the view's control to exactly its client area. It reuses DefaultTabFolderTest's proxy
 * part and event pump.
 */
package com.tallarix.common.thememanager.rcp.inky.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.presentations.util.PresentablePartFolder;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.junit.Test;

@SuppressWarnings("restriction")
public class EmptyTabFolderTest {

    /**
     * A standalone view without a title: its content fills the bordered folder.
     */
    @Test
    public void contentFillsTheFolder() {
        Shell shell = new Shell(Display.getDefault());
        shell.setBounds(0, 0, 400, 300);
        EmptyTabFolder folder = new EmptyTabFolder(shell, true);
        PresentablePartFolder parts = new PresentablePartFolder(folder);
        IPresentablePart view = DefaultTabFolderTest.part(shell, "View", false, null, null);
        parts.insert(view, 0);
        parts.select(view);
        folder.setState(IStackPresentationSite.STATE_RESTORED);
        shell.open();
        // Bounds are set after the shell opens, and flush lets the layout run before the checks.
        parts.setBounds(new Rectangle(10, 10, 300, 200));
        DefaultTabFolderTest.flush();

        Composite control = (Composite) folder.getControl();
        assertTrue((control.getStyle() & SWT.BORDER) != 0);
        assertEquals(0, folder.getItemCount());
        assertEquals(0, folder.getTabArea().height);
        // The client area is mapped into shell coordinates because the proxy's Text is a child of
        // the shell, not of the folder.
        Rectangle client = Display.getDefault().map(control, shell, control.getClientArea());
        assertEquals(client, view.getControl().getBounds());
        shell.dispose();
    }
}
