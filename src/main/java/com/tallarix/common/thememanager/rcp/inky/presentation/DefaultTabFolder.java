/*
 * Adapts an InkyTabFolder to the workbench presentation's AbstractTabFolder. Tab items are
 * InkyTabItems. The folder's close, state, chevron and selection events become TabFolderEvents
 * through fireEvent, and layout places the content, toolbar and view menu. The active theme is
 * read only once, in the constructor. The top right of the tab row holds toolbarArea, which is
 * sized for the part's toolbar and the menu button, with the toolbar moved over it. Layout runs
 * again on a folder resize, an area move, and toolbar or menu changes.
 */
package com.tallarix.common.thememanager.rcp.inky.presentation;

import com.tallarix.common.thememanager.ThemeManager;
import com.tallarix.common.thememanager.rcp.Theme;
import com.tallarix.common.thememanager.rcp.ThemeConstants;
import com.tallarix.common.thememanager.rcp.inky.components.InkyTabFolder;
import com.tallarix.common.thememanager.rcp.inky.components.InkyTabFolder2Adapter;
import com.tallarix.common.thememanager.rcp.inky.components.InkyTabFolderEvent;
import com.tallarix.common.thememanager.rcp.inky.components.InkyTabItem;

import java.util.ArrayList;

import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.internal.presentations.util.AbstractTabFolder;
import org.eclipse.ui.internal.presentations.util.AbstractTabItem;
import org.eclipse.ui.internal.presentations.util.PartInfo;
import org.eclipse.ui.internal.presentations.util.TabFolderEvent;
import org.eclipse.ui.presentations.IStackPresentationSite;

/**
 * 
 * Tab folder of the Inky view and editor stacks, in the look of the active theme
 * 
 */
@SuppressWarnings("restriction")
public class DefaultTabFolder extends AbstractTabFolder {

    /**
     * The folder serves as the control given to the workbench, the content parent and the parent
     * of toolbarArea.
     */
    private InkyTabFolder folder;

    /**
     * Top right of the tab row: the part's toolbar, laid over it, and the view menu button, both in
     * the window's colours.
     */
    private Composite toolbarArea;

    private Button paneMenuButton;

    /**
     * The content stays null until setContent is called, and layout leaves it alone until then.
     */
    private Control content;

    private boolean allowMin;

    private boolean allowMax;

    private boolean isEditor;

    /**
     * The margin is the number of pixels kept free on each side of the content, taken from
     * GLOBAL_FOLDER_MARGIN_SIZE with a default of 0.
     */
    private int margin;

    /**
     * This stays null until the chevron is first pressed; after that it holds the position of the
     * last chevron list.
     */
    private Point partListLocation;

    /**
     * Turns the Inky folder's buttons into the workbench's tab folder events.
     */
    private PaneFolderButtonListener buttonListener = new PaneFolderButtonListener() {

        @Override
        public void stateButtonPressed(int this_button) {
            // The stack state constant is turned into the matching TabFolderEvent id.
            fireEvent(TabFolderEvent.stackStateToEventId(this_button));
        }

        @Override
        public void closeButtonPressed(InkyTabItem this_item) {
            fireEvent(TabFolderEvent.EVENT_CLOSE, this_item);
        }

        @Override
        public void showList(InkyTabFolderEvent event) {
            // The list opens below the chevron. Its bounds are in folder coordinates, so a chevron
            // at (300, 2) that is 18 high gives the folder point (300, 20), which is then
            // converted to display coordinates.
            partListLocation = folder.toDisplay(event.x, event.y + event.height);
            fireEvent(TabFolderEvent.EVENT_SHOW_LIST, getSelection(), partListLocation);
        }
    };

    /**
     * The toolbarArea and paneMenuButton must exist before applyTheme runs, because applyTheme
     * colours the button.
     */
    public DefaultTabFolder(Composite parent, int style, boolean allowMin, boolean allowMax, boolean isEditor) {
        this.allowMin = allowMin;
        this.allowMax = allowMax;
        this.isEditor = isEditor;
        folder = new InkyTabFolder(parent, style);
        folder.setMinimizeVisible(allowMin);
        folder.setMaximizeVisible(allowMax);
        folder.addInkyTabFolder2Listener(new InkyTabFolder2Adapter() {

            @Override
            public void close(InkyTabFolderEvent e) {
                // The workbench closes the part, and removes the tab only if the part agrees.
                e.doit = false;
                buttonListener.closeButtonPressed(e.item);
            }

            @Override
            public void minimize(InkyTabFolderEvent e) {
                buttonListener.stateButtonPressed(IStackPresentationSite.STATE_MINIMIZED);
            }

            @Override
            public void maximize(InkyTabFolderEvent e) {
                buttonListener.stateButtonPressed(IStackPresentationSite.STATE_MAXIMIZED);
            }

            @Override
            public void restore(InkyTabFolderEvent e) {
                buttonListener.stateButtonPressed(IStackPresentationSite.STATE_RESTORED);
            }

            @Override
            public void showList(InkyTabFolderEvent e) {
                // Clearing doit stops the CTabFolder from showing its own list, because the
                // workbench shows its part list instead.
                e.doit = false;
                buttonListener.showList(e);
            }
        });
        folder.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The selected CTabItem is mapped back to its InkyTabItem through the tab's data.
                fireEvent(TabFolderEvent.EVENT_TAB_SELECTED, (InkyTabItem) e.item.getData());
            }
        });

        toolbarArea = new Composite(folder, SWT.NONE);
        toolbarArea.setLayout(new ToolbarAreaLayout());
        // The folder reports a changed client area as a resize, and moves the area with the tabs.
        Listener relayout = new Listener() {
            @Override
            public void handleEvent(Event this_event) {
                layout(false);
            }
        };
        folder.addListener(SWT.Resize, relayout);
        toolbarArea.addListener(SWT.Move, relayout);
        paneMenuButton = new Button(toolbarArea, SWT.ARROW | SWT.DOWN | SWT.FLAT);
        // The button stays hidden until enablePaneMenu(true) is called, and a hidden button takes
        // no width in ToolbarAreaLayout.
        paneMenuButton.setVisible(false);
        paneMenuButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                fireEvent(TabFolderEvent.EVENT_PANE_MENU, getSelection(), getPaneMenuLocation());
            }
        });
        // The CTabFolder places this area at the right end of the tab row, at the size given by
        // ToolbarAreaLayout.computeSize.
        folder.setTopRight(toolbarArea);

        applyTheme();
        attachListeners(folder, false);
    }

    /**
     * Reads the ThemeConstants keys from the active theme: the editor keys for an editor folder,
     * else the view keys, and the global ones. A key the theme lacks keeps the folder's own look.
     * The theme owns the colours, fonts and images it returns.
     */
    private void applyTheme() {
        Theme theme = ThemeManager.getInstance().getActiveTheme();
        folder.setForeground(theme.getColorSWT(key(ThemeConstants.VIEW_TAB_TEXT_COLOR), folder.getForeground(), false));
        folder.setSelectionForeground(theme.getColorSWT(key(ThemeConstants.VIEW_SELECTED_TAB_TEXT_COLOR), folder.getSelectionForeground(), false));
        folder.setTabBackgroundImage(theme.getImageSWT(key(ThemeConstants.VIEW_TAB_BACKGROUND_IMAGE), null, false));
        folder.setToolbarBackgroundImage(theme.getImageSWT(key(ThemeConstants.VIEW_TOOLBAR_BACKGROUND_IMAGE), null, false));
        folder.setSelectionBackground(theme.getImageSWT(key(ThemeConstants.VIEW_SELECTED_TAB_BACKGROUND_IMAGE), null, false));
        // A height of -1 lets the CTabFolder work out the tab height from its font.
        folder.setTabHeight(theme.getInteger(key(ThemeConstants.VIEW_TAB_HEIGHT), -1));
        folder.setFont(theme.getFontSWT(key(ThemeConstants.VIEW_TAB_FONT), folder.getFont(), false));
        folder.setAllCaps(theme.getBoolean(key(ThemeConstants.VIEW_TAB_ALL_CAPS), false));
        folder.setShowClose(theme.getBoolean(key(ThemeConstants.VIEW_TAB_SHOW_CLOSE), true));
        folder.setBackground(theme.getColorSWT(key(ThemeConstants.VIEW_BACKGROUND_COLOR), folder.getBackground(), false));
        folder.setBorderColor(theme.getColorSWT(key(ThemeConstants.VIEW_BORDER_COLOR), null, false));
        folder.setBorderSeparatorColor(theme.getColorSWT(key(ThemeConstants.VIEW_BORDER_SEPARATOR_COLOR), null, false));
        folder.setCustomIcons(theme.getBoolean(key(ThemeConstants.VIEW_USE_CUSTOM_TAB_ICONS), false),
                theme.getImageSWT(key(ThemeConstants.VIEW_TAB_SELECTED_ICON), null, false),
                theme.getImageSWT(key(ThemeConstants.VIEW_TAB_ICON), null, false));
        // The window colours set on the button are copied to the part's toolbar by
        // ToolbarAreaLayout.
        paneMenuButton.setBackground(theme.getColorSWT(ThemeConstants.GLOBAL_WINDOW_BACKGROUND_COLOR, paneMenuButton.getBackground(), false));
        paneMenuButton.setForeground(theme.getColorSWT(ThemeConstants.GLOBAL_WINDOW_FOREGROUND_COLOR, paneMenuButton.getForeground(), false));
        // The margin is applied only when layout places the content.
        margin = theme.getInteger(ThemeConstants.GLOBAL_FOLDER_MARGIN_SIZE, 0);
    }

    /**
     * The editor keys are the view keys with "rcp.editor." in place of "rcp.view.".
     */
    private String key(String viewKey) {
        return isEditor ? viewKey.replace("rcp.view.", "rcp.editor.") : viewKey;
    }

    public void setSingleTab(boolean singleTab) {
        folder.setSingle(singleTab);
    }

    public void setMinimumCharacters(int minimumCharacters) {
        folder.setMinimumCharacters(minimumCharacters);
    }

    /**
     * The presentation takes this as the stack's minimum: the tab row and the border, as the tabs
     * give way to the chevron.
     */
    @Override
    public Point computeSize(int widthHint, int heightHint) {
        // A hint that is given is returned unchanged.
        return trimSize(folder, widthHint, heightHint);
    }

    /**
     * The control's trim around an empty client area, where no hint is given.
     */
    static Point trimSize(Composite control, int widthHint, int heightHint) {
        // This is the trim around a client area of zero size. For example, a 24 pixel tab row and
        // 1 pixel borders would give (2, 26) when no hints are given.
        Rectangle trim = control.computeTrim(0, 0, 0, 0);
        return new Point(widthHint == SWT.DEFAULT ? trim.width : widthHint, heightHint == SWT.DEFAULT ? trim.height : heightHint);
    }

    @Override
    public AbstractTabItem add(int index, int flags) {
        // The SWT.CLOSE bit in the flags decides whether the tab may show a close button.
        return new InkyTabItem(folder, index, (flags & SWT.CLOSE) != 0);
    }

    @Override
    public Composite getContentParent() {
        return folder;
    }

    @Override
    public void setContent(Control newContent) {
        content = newContent;
        layout(false);
    }

    @Override
    public AbstractTabItem[] getItems() {
        ArrayList<AbstractTabItem> items = new ArrayList<AbstractTabItem>();
        for (CTabItem item : folder.getItems()) {
            // Each tab's data is its InkyTabItem, because every tab is made through add.
            items.add((InkyTabItem) item.getData());
        }
        return items.toArray(new AbstractTabItem[0]);
    }

    @Override
    public AbstractTabItem getSelection() {
        // The result is null when the folder has no selected tab.
        return folder.getSelection() == null ? null : (InkyTabItem) folder.getSelection().getData();
    }

    @Override
    public void setSelection(AbstractTabItem toSelect) {
        // The presentation clears the selection while it removes the current tab; the folder
        // then selects a neighbour on its own.
        if (toSelect != null) {
            // InkyTabFolder.setSelection also refreshes the tab icons.
            folder.setSelection(((InkyTabItem) toSelect).getTab());
        }
    }

    /**
     * The tabs show each part's info already; the selected part has no title area of its own.
     */
    @Override
    public void setSelectedInfo(PartInfo info) {
    }

    @Override
    public void enablePaneMenu(boolean enabled) {
        paneMenuButton.setVisible(enabled);
        // A full layout is needed because showing or hiding the button changes the preferred width
        // of the area.
        layout(true);
    }

    @Override
    public Point getPaneMenuLocation() {
        Rectangle bounds = paneMenuButton.getBounds();
        // The menu opens at the bottom left corner of the button, in display coordinates.
        return toolbarArea.toDisplay(bounds.x, bounds.y + bounds.height);
    }

    @Override
    public Point getPartListLocation() {
        // Before any chevron press, the superclass position is used.
        return partListLocation == null ? super.getPartListLocation() : partListLocation;
    }

    @Override
    public Composite getToolbarParent() {
        return toolbarArea;
    }

    @Override
    public Control getControl() {
        return folder;
    }

    @Override
    public void setToolbar(Control toolbar) {
        super.setToolbar(toolbar);
        // A new toolbar changes the size of the area, so cached sizes are flushed.
        layout(true);
    }

    @Override
    public void flushToolbarSize() {
        layout(true);
    }

    /**
     * Lays out the tab row, the toolbar and the content, which keeps the theme's margin.
     */
    @Override
    public void layout(boolean flushCache) {
        // The folder is laid out first so that its client area and the position of the top right
        // area are current before the toolbar and content are placed.
        folder.layout(flushCache);
        toolbarArea.layout(flushCache);
        if (content != null) {
            Rectangle area = folder.getClientArea();
            // With a margin of 4 and a client area of (0, 24, 200, 100), the content gets (4, 28,
            // 192, 92). Math.max keeps a size at 0 when the client area is smaller than twice the
            // margin.
            content.setBounds(area.x + margin, area.y + margin, Math.max(0, area.width - 2 * margin), Math.max(0, area.height - 2 * margin));
        }
    }

    @Override
    public Rectangle getTabArea() {
        // The result is in display coordinates, matching InkyTabItem.getBounds.
        return Geometry.toDisplay(folder, folder.getTabRowBounds());
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        // Setting both flags each time means maximizing clears minimized, and restoring clears
        // both.
        folder.setMinimized(state == IStackPresentationSite.STATE_MINIMIZED);
        folder.setMaximized(state == IStackPresentationSite.STATE_MAXIMIZED);
    }

    @Override
    public void showMinMax(boolean show) {
        // This can only hide buttons, never show a button that the constructor disallowed.
        folder.setMinimizeVisible(allowMin && show);
        folder.setMaximizeVisible(allowMax && show);
    }

    @Override
    public void setTabPosition(int tabPosition) {
        folder.setTabPosition(tabPosition);
        // The content moves with the tab row, so the layout is redone.
        layout(true);
    }

    @Override
    public int getTabPosition() {
        return folder.getTabPosition();
    }

    /**
     * Sizes the top right area to the toolbar and the view menu button, and lays the toolbar,
     * which belongs to the part and so is not a child of this area, over its left side.
     */
    private class ToolbarAreaLayout extends Layout {

        @Override
        protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
            // The width is the button plus the toolbar, and the height is the taller of the two,
            // capped by the tab height. A 16 by 16 button, a 60 by 22 toolbar and tabs 20 high
            // give (76, 20).
            Point size = paneMenuButton.getVisible() ? paneMenuButton.computeSize(SWT.DEFAULT, SWT.DEFAULT) : new Point(0, 0);
            if (getToolbar() != null) {
                Point toolbarSize = getToolbar().computeSize(SWT.DEFAULT, SWT.DEFAULT);
                size.x += toolbarSize.x;
                size.y = Math.max(size.y, toolbarSize.y);
            }
            // The folder hides a top right control that is taller than its tabs.
            size.y = Math.min(size.y, folder.getTabHeight());
            return size;
        }

        @Override
        protected void layout(Composite composite, boolean flushCache) {
            Rectangle area = composite.getClientArea();
            int buttonWidth = paneMenuButton.getVisible() ? paneMenuButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x : 0;
            // The button sits flush right and takes the full height of the area.
            paneMenuButton.setBounds(area.width - buttonWidth, 0, buttonWidth, area.height);
            Control toolbar = getToolbar();
            if (toolbar != null) {
                // The toolbar takes the button's colours, which are the window colours from
                // applyTheme.
                toolbar.setBackground(paneMenuButton.getBackground());
                toolbar.setForeground(paneMenuButton.getForeground());
                // Clipped to the folder, which moves the area out of sight when it lacks room.
                Rectangle bounds = composite.getBounds();
                // The area's bounds are in folder coordinates, since the folder is its parent.
                // With the area at (300, 0, 76, 20), a 16 pixel button and a folder 350 wide, the
                // toolbar gets (300, 0, 50, 20) once clipped.
                bounds.width -= buttonWidth;
                bounds = bounds.intersection(new Rectangle(0, 0, folder.getSize().x, folder.getSize().y));
                // The bounds are converted through display coordinates because the toolbar's
                // parent is not the folder.
                toolbar.setBounds(Geometry.toControl(toolbar.getParent(), Geometry.toDisplay(folder, bounds)));
                // This puts the toolbar at the top of its siblings' z-order so they do not cover
                // it.
                toolbar.moveAbove(null);
            }
        }
    }
}
