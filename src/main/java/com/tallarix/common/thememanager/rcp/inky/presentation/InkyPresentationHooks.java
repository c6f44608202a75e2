/*
 * Keeps sash appearance in line with the views-locked flag of the theme manager's shared Settings.
 * The constructor builds three listeners; installHooks then registers a display-wide paint filter
 * and a workbench window listener, and removeHooks unregisters those same two instances. Each
 * window opened after installation gets the perspective listener, which copies a perspective's
 * stored lock state into the global views-locked flag when it is activated or changed. The paint
 * filter reads that flag and, on every paint event, walks all shells to recolour sashes and enable
 * or disable them.
 */
package com.tallarix.common.thememanager.rcp.inky.presentation;

import com.tallarix.common.thememanager.ThemeManager;
import com.tallarix.common.thememanager.rcp.Settings;
import com.tallarix.common.thememanager.rcp.ThemeConstants;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * RCP presentation factory hooks specific to Inky theme
 * 
 */
public class InkyPresentationHooks {

    //
    // Listeners
    //

    private Listener sashListener;

    private IWindowListener windowListener;

    private IPerspectiveListener perspectiveListener;

    //
    // Data
    //

    private Settings settings;

    /**
     * Constructor
     * @param factory
     */
    public InkyPresentationHooks(InkyPresentationFactory factory) {
        this.settings = ThemeManager.getInstance().getSettings();

        // Create listeners
        createSashListener();
        createWindowListener();
        createPerspectiveListener();
    }

    public void installHooks() {
        // Display.getCurrent() returns null off the UI thread, so both installHooks and
        // removeHooks must be called on it.
        Display.getCurrent().addFilter(SWT.Paint, sashListener);
        PlatformUI.getWorkbench().addWindowListener(windowListener);
    }

    public void removeHooks() {
        Display.getCurrent().removeFilter(SWT.Paint, sashListener);
        PlatformUI.getWorkbench().removeWindowListener(windowListener);
    }

    /**
     * Listener on paint events that refreshes the sashes of all shells for the views locked state
     */
    private void createSashListener() {
        sashListener = new Listener() {

            @Override
            public void handleEvent(Event this_event) {
                // The filter fires for every paint of any widget on the display, and each firing
                // walks every shell's full control tree, so a lock change takes effect on the next
                // repaint of anything.
                for (Shell element : Display.getCurrent().getShells()) {
                    updateView(element, settings.isViewsLocked());
                }
            }
        };
    }

    /**
     * Perspective changes update the views locked state from the perspective's setting
     */
    private void createPerspectiveListener() {
        perspectiveListener = new IPerspectiveListener() {

            @Override
            public void perspectiveActivated(IWorkbenchPage this_page, IPerspectiveDescriptor this_perspective) {
              // The per-perspective value overwrites the global flag, so switching from a locked
              // perspective to an unlocked one, for example, re-enables the sashes at the next
              // paint.
              settings.setViewsLocked(settings.isPerspectiveViewsLocked(this_perspective.getId()));
            }

            @Override
            public void perspectiveChanged(IWorkbenchPage this_page, IPerspectiveDescriptor this_perspective, String this_changeId) {
               settings.setViewsLocked(settings.isPerspectiveViewsLocked(this_perspective.getId()));
            }
        };
    }

    /**
     * Windows need to add perspective listeners
     */
    private void createWindowListener() {
        windowListener = new IWindowListener() {

            @Override
            public void windowActivated(IWorkbenchWindow this_window) {
            }

            @Override
            public void windowClosed(IWorkbenchWindow this_window) {
            }

            @Override
            public void windowDeactivated(IWorkbenchWindow this_window) {
            }

            @Override
            public void windowOpened(IWorkbenchWindow this_window) {
                // Windows already open when installHooks runs never pass through here, so they
                // receive no perspective listener from this class.
                this_window.addPerspectiveListener(perspectiveListener);
            }
        };
    }
    
    /**
     * Update the sashes' background and make them inactive when the views are locked
     * Recursively finds Sashes from composites
     * @param c
     * @param isLocked
     */
    private void updateView(Composite c, boolean isLocked) {
        // Sashes are updated but not descended into; any other Composite is searched depth-first,
        // while plain controls are skipped.
        for(Control child : c.getChildren()) {
            if(child instanceof Sash) {
                child.setBackground(ThemeManager.getInstance().getActiveTheme().getColorSWT(ThemeConstants.GLOBAL_WINDOW_BACKGROUND_COLOR, Display.getCurrent()
                        .getSystemColor(SWT.COLOR_WIDGET_BACKGROUND), false));
                // A disabled sash receives no user input, which keeps a locked layout from being
                // dragged.
                child.setEnabled(!isLocked);
            }else {
                if( child instanceof Composite) {
                    updateView((Composite)child, isLocked);
                }
            }
        }
    }
}
