/*
 * Builds the workbench's stack presentations and sashes for the Inky theme. Each presentation
 * method first paints the parent composite with the active theme's window background, then wraps a
 * tab folder in a TabbedStackPresentation with the standard editor or view system menu.
 * Constructing the factory also creates and installs InkyPresentationHooks, which from then on
 * react to paint and window events. Tab positions come from workbench preferences held in static
 * fields, while minimum tab title lengths are read again on every call.
 */
package com.tallarix.common.thememanager.rcp.inky.presentation;

import com.tallarix.common.thememanager.ThemeManager;
import com.tallarix.common.thememanager.rcp.Settings;
import com.tallarix.common.thememanager.rcp.ThemeConstants;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.ui.IWorkbenchPreferenceConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.presentations.util.PresentablePartFolder;
import org.eclipse.ui.internal.presentations.util.StandardEditorSystemMenu;
import org.eclipse.ui.internal.presentations.util.StandardViewSystemMenu;
import org.eclipse.ui.internal.presentations.util.TabbedStackPresentation;
import org.eclipse.ui.presentations.AbstractPresentationFactory;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackPresentation;

@SuppressWarnings("restriction")
public class InkyPresentationFactory extends AbstractPresentationFactory {

    /**
     * Static initialisers run once when the class loads, so later changes to the editor or view
     * tab position preference are not picked up by presentations created afterwards.
     */
    private static int editorTabPosition = WorkbenchPlugin.getDefault().getPreferenceStore().getInt(IWorkbenchPreferenceConstants.EDITOR_TAB_POSITION);

    private static int viewTabPosition = WorkbenchPlugin.getDefault().getPreferenceStore().getInt(IWorkbenchPreferenceConstants.VIEW_TAB_POSITION);

    private Settings settings = ThemeManager.getInstance().getSettings();

    private InkyPresentationHooks hooks;

    public InkyPresentationFactory() {
        super();
        // Inky theme specific hooks
        hooks = new InkyPresentationHooks(this);
        // Installation calls Display.getCurrent(), so the factory has to be constructed on the UI
        // thread; the display and workbench listeners are registered as soon as this constructor
        // runs.
        hooks.installHooks();
    }

    @Override
    public StackPresentation createEditorPresentation(Composite parent, IStackPresentationSite site) {
        // The theme colour lookup is given the system widget background as its fallback argument;
        // the same call is repeated in every presentation method.
        parent.setBackground(ThemeManager.getInstance().getActiveTheme().getColorSWT(ThemeConstants.GLOBAL_WINDOW_BACKGROUND_COLOR, Display.getCurrent()
                .getSystemColor(SWT.COLOR_WIDGET_BACKGROUND), false));
        
        // The tab position from the preference is combined with SWT.BORDER for every editor
        // folder.
        int style = editorTabPosition | SWT.BORDER;
        
        DefaultTabFolder folder = new DefaultTabFolder(parent, style, site.supportsState(IStackPresentationSite.STATE_MINIMIZED),
                site.supportsState(IStackPresentationSite.STATE_MAXIMIZED), true);

        folder.setSingleTab(false);

        IPreferenceStore store = PlatformUI.getPreferenceStore();
        // The editor minimum-character preference is applied only when the store holds it and its
        // value is zero or more; otherwise setMinimumCharacters is never called.
        if (store.contains(IWorkbenchPreferenceConstants.EDITOR_MINIMUM_CHARACTERS)) {
            int minimumCharacters = store.getInt(IWorkbenchPreferenceConstants.EDITOR_MINIMUM_CHARACTERS);
            if (minimumCharacters >= 0) {
                folder.setMinimumCharacters(minimumCharacters);
            }
        }
        
        PresentablePartFolder partFolder = new PresentablePartFolder(folder);

        TabbedStackPresentation result = new TabbedStackPresentation(site, partFolder, new StandardEditorSystemMenu(site));
        // The multi-tab listener is created only for what its constructor does with the
        // preferences and folder; no reference to it is kept here.
        new DefaultMultiTabListener(result.getApiPreferences(), IWorkbenchPreferenceConstants.SHOW_MULTIPLE_EDITOR_TABS, folder);
        return result;
    }

    @Override
    public StackPresentation createViewPresentation(Composite parent, IStackPresentationSite site) {
        parent.setBackground(ThemeManager.getInstance().getActiveTheme().getColorSWT(ThemeConstants.GLOBAL_WINDOW_BACKGROUND_COLOR, Display.getCurrent()
                .getSystemColor(SWT.COLOR_WIDGET_BACKGROUND), false));
        
        int style = viewTabPosition | SWT.BORDER;
        
        DefaultTabFolder folder = new DefaultTabFolder(parent, style, site.supportsState(IStackPresentationSite.STATE_MINIMIZED),
                site.supportsState(IStackPresentationSite.STATE_MAXIMIZED), false);

        IPreferenceStore store = PlatformUI.getPreferenceStore();
        // Unlike the editor case there is no contains() check, so an unset view preference reads
        // as the store's integer default of 0, which passes the check and is applied.
        int minimumCharacters = store.getInt(IWorkbenchPreferenceConstants.VIEW_MINIMUM_CHARACTERS);
        if (minimumCharacters >= 0) {
            folder.setMinimumCharacters(minimumCharacters);
        }

        PresentablePartFolder partFolder = new PresentablePartFolder(folder);
        
        return new TabbedStackPresentation(site, partFolder, new StandardViewSystemMenu(site));
    }

    @Override
    public StackPresentation createStandaloneViewPresentation(Composite parent, IStackPresentationSite site, boolean showTitle) {
        // With a title the standalone view is identical to a normal view presentation; only the
        // untitled case uses an EmptyTabFolder, passed straight to the presentation without a
        // PresentablePartFolder wrapper.
        if (showTitle) {
            return createViewPresentation(parent, site);
        }
        
        parent.setBackground(ThemeManager.getInstance().getActiveTheme().getColorSWT(ThemeConstants.GLOBAL_WINDOW_BACKGROUND_COLOR, Display.getCurrent()
                .getSystemColor(SWT.COLOR_WIDGET_BACKGROUND), false));
        
        EmptyTabFolder folder = new EmptyTabFolder(parent, true);

        return new TabbedStackPresentation(site, folder, new StandardViewSystemMenu(site));
    }

    @Override
    public Sash createSash(Composite parent, int style) {
    
    // Only the horizontal and vertical orientation bits survive the mask; every other bit in style
    // is dropped before it reaches the SWT Sash constructor.
    int swtOrientation = style &
            (SASHORIENTATION_HORIZONTAL | SASHORIENTATION_VERTICAL);
        return new Sash(parent, swtOrientation);
    }
}
