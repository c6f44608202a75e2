/*
 * Stands in for a tab item with no visible footprint: every setter discards its argument and every
 * getter reports nothing.
 */
package com.tallarix.common.thememanager.rcp.inky.presentation;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.ui.internal.presentations.util.AbstractTabItem;
import org.eclipse.ui.internal.presentations.util.PartInfo;

/**
 *
 * Placeholder tab item that takes up no space and holds no data
 * 
 */
public class EmptyTabItem extends AbstractTabItem {

    @Override
    public Rectangle getBounds() {
        // A new zero-width, zero-height rectangle at the origin is built on each call, so no
        // instance is shared between callers.
        return new Rectangle(0,0,0,0);
    }

    @Override
    public void setInfo(PartInfo info) {

    }

    @Override
    public void dispose() {

    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void setData(Object data) {

    }
}
