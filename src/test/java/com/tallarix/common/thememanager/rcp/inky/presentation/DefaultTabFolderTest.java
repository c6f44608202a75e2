/*
 * Tests DefaultTabFolder by joining it to the workbench's PresentablePartFolder with dynamic-proxy
 * parts, then clicking, selecting and resizing under a live Display. Each test starts from an
 * empty active theme, builds a folder with build, and pumps the event loop with flush after every
 * input so layout and queued work settle. Workbench notifications collect in events, and
 * event(type) finds one and clears the list, so each check sees only what the last action fired.
 * part, flush and click are static so EmptyTabFolderTest reuses them.
 */
package com.tallarix.common.thememanager.rcp.inky.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tallarix.common.thememanager.TestThemes;
import com.tallarix.common.thememanager.ThemeManager;
import com.tallarix.common.thememanager.rcp.Theme;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.IWorkbenchPreferenceConstants;
import org.eclipse.ui.internal.preferences.PreferenceStoreAdapter;
import org.eclipse.ui.internal.presentations.util.PresentablePartFolder;
import org.eclipse.ui.internal.presentations.util.TabFolderEvent;
import org.eclipse.ui.internal.presentations.util.TabFolderListener;
import org.eclipse.ui.presentations.IPartMenu;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Inky folders under a real Display, driven with real mouse clicks, as the workbench's
 * presentation joins them to its parts.
 */
@SuppressWarnings("restriction")
public class DefaultTabFolderTest {

    /**
     * Shared by all tests and by pixel, which grabs screen contents through it.
     */
    static Display display = Display.getDefault();

    /**
     * Opened fresh before each test and disposed after, taking the folder and part controls with
     * it.
     */
    Shell shell;

    /**
     * Replaced on each build call, so tabs(), button and pixel always refer to the latest folder.
     */
    DefaultTabFolder folder;

    /**
     * The workbench-side wrapper that inserts, selects and sizes parts and maps each part to its
     * tab.
     */
    PresentablePartFolder parts;

    /**
     * Filled by the listener added in build and emptied by each event call.
     */
    ArrayList<TabFolderEvent> events = new ArrayList<TabFolderEvent>();

    @Before
    public void openShell() throws Exception {
        // Every test begins with an empty theme, so a look set by an earlier test does not carry
        // over to the next.
        ThemeManager.getInstance().setActiveTheme(Theme.getTheme("plain", TestThemes.zip()));
        shell = new Shell(display);
        shell.setBounds(0, 0, 600, 400);
        shell.open();
    }

    @After
    public void closeShell() {
        shell.dispose();
    }

    /**
     * A part as the workbench hands it to the presentation: a control beside the folder, an
     * optional toolbar and view menu.
     */
    static IPresentablePart part(final Composite parent, final String name, final boolean closeable, final Control toolbar, final IPartMenu menu) {
        // A real Text control gives the folder something to lay out and lets tests read the bounds
        // the presentation gave the part.
        final Text control = new Text(parent, SWT.MULTI);
        // The proxy implements only IPresentablePart, and every call on it ends in invoke below.
        return (IPresentablePart) Proxy.newProxyInstance(IPresentablePart.class.getClassLoader(), new Class<?>[] { IPresentablePart.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String called = method.getName();
                        // setBounds and setVisible are passed on to the Text. Any other call only
                        // returns a value.
                        if (called.equals("setBounds")) {
                            control.setBounds((Rectangle) args[0]);
                        } else if (called.equals("setVisible")) {
                            control.setVisible((Boolean) args[0]);
                        }
                        // The title is the name and the tooltip is the name plus " tip", so
                        // "First" gives "First tip". Unlisted methods answer false for boolean, 0
                        // for int and null otherwise, so those primitive returns never unbox null.
                        return called.equals("getName") || called.equals("getTitle") ? name
                                : called.equals("getTitleToolTip") ? name + " tip"
                                : called.equals("getTitleStatus") ? ""
                                : called.equals("isCloseable") ? closeable
                                : called.equals("getControl") ? control
                                : called.equals("getToolBar") ? toolbar
                                : called.equals("getMenu") ? menu
                                : method.getReturnType() == boolean.class ? false
                                : method.getReturnType() == int.class ? 0 : null;
                    }
                });
    }

    /**
     * Creates the folder in this shell and inserts the parts at 0, 1 and onward in the order
     * given, then selects the first. At least one part is needed, since presentableParts[0] is
     * read.
     */
    void build(int style, boolean isEditor, IPresentablePart... presentableParts) {
        folder = new DefaultTabFolder(shell, style, true, true, isEditor);
        parts = new PresentablePartFolder(folder);
        for (int i = 0; i < presentableParts.length; i++) {
            parts.insert(presentableParts[i], i);
        }
        parts.select(presentableParts[0]);
        // Starts restored. buttonsBecomeTheWorkbenchsEvents later changes the state to reach the
        // Restore button.
        folder.setState(IStackPresentationSite.STATE_RESTORED);
        // Bounds go through the part folder, which sizes the tab folder and the selected part's
        // content.
        parts.setBounds(new Rectangle(10, 10, 500, 300));
        // The steps above run before this listener exists, so nothing they fire is recorded in
        // events.
        folder.addListener(new TabFolderListener() {
            public void handleEvent(TabFolderEvent e) {
                events.add(e);
            }
        });
        flush();
    }

    /**
     * The folder's control is a CTabFolder, and tests read items, colours and sizes straight from
     * it.
     */
    CTabFolder tabs() {
        return (CTabFolder) folder.getControl();
    }

    /**
     * Ten rounds of draining the queue and sleeping 20 ms, about 200 ms in all. Work queued during
     * one drain or by a timer still runs before the test checks.
     */
    static void flush() {
        for (int i = 0; i < 10; i++) {
            while (display.readAndDispatch()) {
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption is rethrown unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** A left click at x, y of the control, as the control receives it. */
    static void click(Control control, int x, int y) {
        // Down then up with button 1, each sent straight to the control's listeners with no OS
        // event involved. flush then runs whatever they queued.
        for (int type : new int[] { SWT.MouseDown, SWT.MouseUp }) {
            Event event = new Event();
            event.button = 1;
            event.x = x;
            event.y = y;
            control.notifyListeners(type, event);
        }
        flush();
    }

    static void select(Widget widget) {
        // A bare Selection event with no position or detail, as a toolbar button press.
        widget.notifyListeners(SWT.Selection, new Event());
        flush();
    }

    /** The folder's own button with the given tooltip: Minimize, Maximize, Restore or the chevron's. */
    ToolItem button(String toolTip) {
        // Hidden toolbars are skipped, so a button is found only while its bar is showing.
        for (Control child : tabs().getChildren()) {
            if (child instanceof ToolBar && child.isVisible()) {
                for (ToolItem item : ((ToolBar) child).getItems()) {
                    if (toolTip.equals(item.getToolTipText())) {
                        return item;
                    }
                }
            }
        }
        throw new AssertionError("no button " + toolTip);
    }

    /** The event of that type among those fired since the last call. */
    TabFolderEvent event(int type) {
        // Returns the first match in the order fired. The finally clears the list whether a match
        // is found or the assertion is thrown.
        try {
            for (TabFolderEvent event : events) {
                if (event.type == type) {
                    return event;
                }
            }
            throw new AssertionError("no event " + type);
        } finally {
            events.clear();
        }
    }

    @Test
    public void viewStackShowsTabsToolbarMenuAndContent() {
        // Giving the first part a toolbar and a menu makes the folder show the view toolbar and a
        // pane menu button for it.
        ToolBar toolbar = new ToolBar(shell, SWT.FLAT);
        new ToolItem(toolbar, SWT.PUSH).setText("Act");
        IPartMenu menu = new IPartMenu() {
            public void showMenu(Point location) {
            }
        };
        IPresentablePart first = part(shell, "First", true, toolbar, menu);
        IPresentablePart second = part(shell, "Second", true, null, null);
        build(SWT.TOP | SWT.BORDER, false, first, second);

        CTabItem[] items = tabs().getItems();
        assertEquals("First", items[0].getText());
        assertEquals("First tip", items[0].getToolTipText());
        assertEquals("Second", items[1].getText());
        assertSame(items[0], tabs().getSelection());

        // The toolbar sits in the tab row, the content below it.
        Rectangle tabArea = folder.getTabArea();
        // Mapping to null turns shell coordinates into display coordinates, the space getTabArea
        // is compared in.
        Rectangle toolbarBounds = display.map(shell, null, toolbar.getBounds());
        // The toolbar's top-left corner must fall inside the tab row, and the toolbar must have
        // some width.
        assertTrue(tabArea + " " + toolbarBounds, tabArea.contains(toolbarBounds.x, toolbarBounds.y) && toolbarBounds.width > 0);
        Rectangle content = display.map(shell, null, first.getControl().getBounds());
        // Content starts at or below the tab row and keeps more than 200 of the folder's 300
        // pixels of height.
        assertTrue(content.y >= tabArea.y + tabArea.height && content.height > 200);

        // The first child of the toolbar parent is the pane menu button. Pressing it reports the
        // selected tab, which is first's.
        select(folder.getToolbarParent().getChildren()[0]);
        assertEquals(parts.getTab(first), event(TabFolderEvent.EVENT_PANE_MENU).tab);

        Rectangle secondTab = items[1].getBounds();
        // 8 pixels into the second tab and halfway down lands on its label, away from the close
        // button at the right end.
        click(tabs(), secondTab.x + 8, secondTab.y + secondTab.height / 2);
        assertEquals(parts.getTab(second), event(TabFolderEvent.EVENT_TAB_SELECTED).tab);

    }

    /** Clicks the close button at the right end of a tab. */
    void clickClose(CTabItem item) {
        // Uses the same spot as InkyTabFolderTest: 12 pixels in from the right edge, halfway down.
        Rectangle bounds = item.getBounds();
        click(tabs(), bounds.x + bounds.width - 12, bounds.y + bounds.height / 2);
    }

    @Test
    public void buttonsBecomeTheWorkbenchsEvents() {
        IPresentablePart first = part(shell, "First", true, null, null);
        IPresentablePart second = part(shell, "Second", true, null, null);
        build(SWT.TOP | SWT.BORDER, false, first, second);

        // Closing is left to the workbench, which removes the tab once the part agrees.
        clickClose(tabs().getItem(0));
        assertSame(parts.getTab(first), event(TabFolderEvent.EVENT_CLOSE).tab);
        // Both tabs remain. The click only reports the part, and nothing here removes it.
        assertEquals(2, tabs().getItemCount());

        select(button("Minimize"));
        // event throws if no event of that type was fired, which is the whole check for each
        // button.
        event(TabFolderEvent.EVENT_MINIMIZE);
        select(button("Maximize"));
        event(TabFolderEvent.EVENT_MAXIMIZE);
        // Once maximized, the button to find is Restore. Minimized also shows Restore, and both
        // states fire EVENT_RESTORE.
        folder.setState(IStackPresentationSite.STATE_MAXIMIZED);
        select(button("Restore"));
        event(TabFolderEvent.EVENT_RESTORE);
        folder.setState(IStackPresentationSite.STATE_MINIMIZED);
        select(button("Restore"));
        event(TabFolderEvent.EVENT_RESTORE);
        folder.setState(IStackPresentationSite.STATE_RESTORED);

        // Too narrow for both tabs: the chevron asks for the part list below itself.
        parts.setBounds(new Rectangle(10, 10, 150, 300));
        flush();
        // The chevron is found by its tooltip, and it shows only once the 150-pixel width cannot
        // fit both tabs.
        ToolItem chevron = button("Show List");
        select(chevron);
        event(TabFolderEvent.EVENT_SHOW_LIST);
        Rectangle chevronBounds = display.map(chevron.getParent(), null, chevron.getBounds());
        // The part list opens at the chevron's bottom-left corner in display coordinates: its x,
        // and its y plus its height.
        assertEquals(new Point(chevronBounds.x, chevronBounds.y + chevronBounds.height), folder.getPartListLocation());
    }

    @Test
    public void editorStackFollowsItsPreferenceAndTabPosition() {
        IPresentablePart editor = part(shell, "Editor", true, null, null);
        // An editor stack with its tabs at the bottom. Its second part is not closeable.
        build(SWT.BOTTOM | SWT.BORDER, true, editor, part(shell, "Pinned", false, null, null));
        assertEquals(SWT.BOTTOM, folder.getTabPosition());
        // With bottom tabs, the tab area lies at least 200 pixels below the top of the editor's
        // content.
        assertTrue(folder.getTabArea().y >= display.map(shell, null, editor.getControl().getBounds()).y + 200);
        // Close buttons follow each part's isCloseable, shown for Editor and hidden for Pinned.
        assertTrue(tabs().getItem(0).getShowClose());
        assertFalse(tabs().getItem(1).getShowClose());

        PreferenceStore store = new PreferenceStore();
        store.setDefault(IWorkbenchPreferenceConstants.SHOW_MULTIPLE_EDITOR_TABS, true);
        // The listener applies the preference as soon as it is created, so the default true gives
        // many tabs. It then follows changes, and false switches the folder to single-tab mode.
        new DefaultMultiTabListener(new PreferenceStoreAdapter(store), IWorkbenchPreferenceConstants.SHOW_MULTIPLE_EDITOR_TABS, folder);
        assertFalse(tabs().getSingle());
        store.setValue(IWorkbenchPreferenceConstants.SHOW_MULTIPLE_EDITOR_TABS, false);
        assertTrue(tabs().getSingle());
    }

    /**
     * Copies the control's current on-screen pixels into an image and reads one back. The palette
     * turns the raw value into RGB whether the data is direct or indexed.
     */
    static RGB pixel(Control control, int x, int y) {
        Image shot = new Image(display, control.getSize().x, control.getSize().y);
        GC gc = new GC(control);
        gc.copyArea(shot, 0, 0);
        gc.dispose();
        ImageData data = shot.getImageData();
        // The image is freed once its data is read, and the ImageData stays usable after that.
        shot.dispose();
        return data.palette.getRGB(data.getPixel(x, y));
    }

    @Test
    public void foldersTakeTheActiveThemesLook() throws Exception {
        // Every colour is distinct, so each RGB or pixel read back shows which key it came from.
        Theme theme = Theme.getTheme("look", TestThemes.zip("rcp.view.tab.text.color", "112233", "rcp.view.tab.selected.text.color", "445566",
                "rcp.view.background.color", "778899", "rcp.view.border.color", "00FF00", "rcp.view.border.separator.color", "FF0000",
                "rcp.view.tab.height.integer", "40", "rcp.view.tab.font", "Serif", "rcp.view.tab.font.size", "15",
                "rcp.view.tab.allcaps.boolean", "true", "rcp.view.tab.showclose.boolean", "false", "rcp.view.tab.icon.custom.boolean", "true",
                "rcp.view.tab.icon.selected.image", "000001.png", "rcp.view.tab.icon.image", "000002.png",
                "rcp.view.tab.background.image", "0000AA.png", "rcp.view.toolbar.background.image", "00AA00.png",
                "rcp.window.background.color", "0000FF", "rcp.window.foreground.color", "FFFF00", "rcp.folder.margin.size.integer", "7",
                "rcp.editor.tab.height.integer", "50"));
        ThemeManager.getInstance().setActiveTheme(theme);
        IPresentablePart first = part(shell, "First", true, null, null);
        IPresentablePart second = part(shell, "Second", true, null, null);
        build(SWT.TOP | SWT.BORDER, false, first, second);

        CTabItem[] items = tabs().getItems();
        // 40 and 15 come straight from the view tab height and font size keys.
        assertEquals(40, tabs().getTabHeight());
        assertEquals(15, tabs().getFont().getFontData()[0].getHeight());
        // allcaps turns "First" into "FIRST", and showclose false hides the close button.
        assertEquals("FIRST", items[0].getText());
        assertFalse(items[0].getShowClose());
        // With custom icons the selected tab gets the selected image and the others the plain one,
        // the same instances the theme hands out.
        assertSame(theme.getImageSWT("rcp.view.tab.icon.selected.image"), items[0].getImage());
        assertSame(theme.getImageSWT("rcp.view.tab.icon.image"), items[1].getImage());
        parts.select(second);
        flush();
        // After second is selected, its tab switches to the selected icon.
        assertSame(theme.getImageSWT("rcp.view.tab.icon.selected.image"), items[1].getImage());
        assertEquals(new RGB(0x11, 0x22, 0x33), tabs().getForeground().getRGB());
        assertEquals(new RGB(0x44, 0x55, 0x66), tabs().getSelectionForeground().getRGB());
        assertEquals(new RGB(0x77, 0x88, 0x99), tabs().getBackground().getRGB());
        Control paneMenuButton = folder.getToolbarParent().getChildren()[0];
        // The pane menu button takes the window colours: blue background and yellow foreground.
        assertEquals(new RGB(0, 0, 0xFF), paneMenuButton.getBackground().getRGB());
        assertEquals(new RGB(0xFF, 0xFF, 0), paneMenuButton.getForeground().getRGB());

        Rectangle client = tabs().getClientArea();
        Rectangle content = display.map(shell, tabs(), second.getControl().getBounds());
        // The margin of 7 comes off every side. A client area 300 wide, for example, gives content
        // 286 wide that starts 7 in.
        assertEquals(new Rectangle(client.x + 7, client.y + 7, client.width - 14, client.height - 14), content);
        // One pixel above the client area, 3 pixels in, is the separator colour, red.
        assertEquals(new RGB(0xFF, 0, 0), pixel(tabs(), client.x + 3, client.y - 1));
        // Column 0, just below the client top, is the border colour, green.
        assertEquals(new RGB(0, 0xFF, 0), pixel(tabs(), 0, client.y + 3));
        Rectangle unselected = items[0].getBounds();
        // Near the bottom of the first tab, now unselected, the tab background image 0000AA shows.
        assertEquals(new RGB(0, 0, 0xAA), pixel(tabs(), unselected.x + 2, unselected.y + unselected.height - 2));
        // At 300, 3 in the tab row, the toolbar background image 00AA00 shows.
        assertEquals(new RGB(0, 0xAA, 0), pixel(tabs(), 300, 3));

        // The editor keys serve editor folders; what the theme lacks keeps the folder's own look.
        build(SWT.TOP | SWT.BORDER, true, part(shell, "Editor", true, null, null));
        // A CTabFolder with no theme applied gives the default colours to compare against.
        CTabFolder plain = new CTabFolder(shell, SWT.NONE);
        // 50 comes from the editor height key. The view keys, allcaps and showclose among them, do
        // not touch editor folders.
        assertEquals(50, tabs().getTabHeight());
        assertEquals("Editor", tabs().getItem(0).getText());
        assertTrue(tabs().getItem(0).getShowClose());
        assertEquals(plain.getForeground().getRGB(), tabs().getForeground().getRGB());
        assertEquals(plain.getBackground().getRGB(), tabs().getBackground().getRGB());
    }
}
