/*
 * A tab folder with no tab row. One Composite, bordered if requested, serves as the control, the
 * content parent and the toolbar parent. On every resize and on setContent, layout gives the
 * content the composite's whole client area. Items are created but never listed, and selection,
 * selected info and pane menu calls do nothing. The tab area is an empty rectangle at the
 * control's origin.
 */
package com.tallarix.common.thememanager.rcp.inky.presentation;

import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.internal.presentations.util.AbstractTabFolder;
import org.eclipse.ui.internal.presentations.util.AbstractTabItem;
import org.eclipse.ui.internal.presentations.util.PartInfo;

/**
 *
 * Tab folder without a tab area, for standalone views without a title: the part's content fills it
 * 
 */
@SuppressWarnings("restriction")
public class EmptyTabFolder extends AbstractTabFolder {

    private Composite control;

    /**
     * The content stays null until setContent is called, and layout leaves it alone until then.
     */
    private Control content;

    public EmptyTabFolder(Composite parent, boolean showBorder) {
        control = new Composite(parent, showBorder ? SWT.BORDER : SWT.NONE);
        control.addListener(SWT.Resize, new Listener() {
            @Override
            public void handleEvent(Event this_event) {
                // Every resize gives the content the new client area.
                layout(false);
            }
        });
    }

    /**
     * The stack's minimum is its border.
     */
    @Override
    public Point computeSize(int widthHint, int heightHint) {
        // With no hints, the result is the border's width on both sides, for example (2, 2) for a
        // 1 pixel border, or (0, 0) with no border.
        return DefaultTabFolder.trimSize(control, widthHint, heightHint);
    }

    /**
     * The item holds no part, so the folder lists no items and has no selection: a part list of
     * null parts would keep the workbench from minimizing the stack.
     */
    @Override
    public AbstractTabItem add(int index, int flags) {
        return new EmptyTabItem();
    }

    @Override
    public Composite getContentParent() {
        return control;
    }

    @Override
    public void setContent(Control newContent) {
        content = newContent;
        layout(false);
    }

    @Override
    public AbstractTabItem[] getItems() {
        return new AbstractTabItem[0];
    }

    @Override
    public AbstractTabItem getSelection() {
        return null;
    }

    @Override
    public void setSelection(AbstractTabItem toSelect) {
    }

    @Override
    public void setSelectedInfo(PartInfo info) {
    }

    @Override
    public void enablePaneMenu(boolean enabled) {
    }

    @Override
    public Composite getToolbarParent() {
        return control;
    }

    @Override
    public Control getControl() {
        return control;
    }

    @Override
    public Rectangle getTabArea() {
        // The rectangle has zero size at the control's top left, in display coordinates, so it
        // contains no point.
        return Geometry.toDisplay(control, new Rectangle(0, 0, 0, 0));
    }

    @Override
    public void layout(boolean flushCache) {
        if (content != null) {
            // The client area lies inside the border when showBorder is set.
            content.setBounds(control.getClientArea());
        }
    }
}
