/*
 * Defines the key strings that callers pass to Theme getters for window, view and editor styling.
 * Every key starts with "rcp." and ends with the kind of value it names: .color, .image, .font,
 * .integer or .boolean.
 */
package com.tallarix.common.thememanager.rcp;

public class ThemeConstants {
    
    /**
     * Window-level keys, which carry no view or editor segment in their names.
     */
    public static final String GLOBAL_WINDOW_BACKGROUND_COLOR        = "rcp.window.background.color";
    public static final String GLOBAL_WINDOW_FOREGROUND_COLOR        = "rcp.window.foreground.color";
    /**
     * This key ends in .integer, so its value is meant to be read with getInteger.
     */
    public static final String GLOBAL_FOLDER_MARGIN_SIZE             = "rcp.folder.margin.size.integer";
    
    /**
     * View tab appearance, with separate keys for the normal and selected states of text color and
     * background image.
     */
    public static final String VIEW_TAB_TEXT_COLOR                   = "rcp.view.tab.text.color";
    public static final String VIEW_TAB_BACKGROUND_IMAGE             = "rcp.view.tab.background.image";
    public static final String VIEW_TOOLBAR_BACKGROUND_IMAGE         = "rcp.view.toolbar.background.image";
    public static final String VIEW_SELECTED_TAB_TEXT_COLOR          = "rcp.view.tab.selected.text.color";
    public static final String VIEW_SELECTED_TAB_BACKGROUND_IMAGE    = "rcp.view.tab.selected.background.image";
    
    /**
     * Tab height as an integer, a tab font, and two boolean switches.
     */
    public static final String VIEW_TAB_HEIGHT                       = "rcp.view.tab.height.integer";
    public static final String VIEW_TAB_FONT                         = "rcp.view.tab.font";
    public static final String VIEW_TAB_ALL_CAPS                     = "rcp.view.tab.allcaps.boolean";
    public static final String VIEW_TAB_SHOW_CLOSE                   = "rcp.view.tab.showclose.boolean";
    
    /**
     * Colors for the view body, its border and the border separator.
     */
    public static final String VIEW_BACKGROUND_COLOR                 = "rcp.view.background.color";
    public static final String VIEW_BORDER_COLOR                     = "rcp.view.border.color";
    public static final String VIEW_BORDER_SEPARATOR_COLOR           = "rcp.view.border.separator.color";
    
    /**
     * A boolean switch for custom tab icons, plus one image for the selected tab and one for other
     * tabs.
     */
    public static final String VIEW_USE_CUSTOM_TAB_ICONS             = "rcp.view.tab.icon.custom.boolean";
    public static final String VIEW_TAB_SELECTED_ICON                = "rcp.view.tab.icon.selected.image";
    public static final String VIEW_TAB_ICON                         = "rcp.view.tab.icon.image";

    
    /**
     * The editor keys repeat the view set with "rcp.editor." in place of "rcp.view.", so views and
     * editors can be styled apart.
     */
    public static final String EDITOR_TAB_TEXT_COLOR                 = "rcp.editor.tab.text.color";
    public static final String EDITOR_TAB_BACKGROUND_IMAGE           = "rcp.editor.tab.background.image";
    public static final String EDITOR_TOOLBAR_BACKGROUND_IMAGE        = "rcp.editor.toolbar.background.image";
    public static final String EDITOR_SELECTED_TAB_TEXT_COLOR        = "rcp.editor.tab.selected.text.color";
    public static final String EDITOR_SELECTED_TAB_BACKGROUND_IMAGE  = "rcp.editor.tab.selected.background.image";
    
    /**
     * Editor tab height, font and two boolean switches, matching the view keys of the same shape.
     */
    public static final String EDITOR_TAB_HEIGHT                     = "rcp.editor.tab.height.integer";
    public static final String EDITOR_TAB_FONT                       = "rcp.editor.tab.font";
    public static final String EDITOR_TAB_ALL_CAPS                   = "rcp.editor.tab.allcaps.boolean";
    public static final String EDITOR_TAB_SHOW_CLOSE                 = "rcp.editor.tab.showclose.boolean";
    
    /**
     * Colors for the editor body, its border and the border separator.
     */
    public static final String EDITOR_BACKGROUND_COLOR               = "rcp.editor.background.color";
    public static final String EDITOR_BORDER_COLOR                   = "rcp.editor.border.color";
    public static final String EDITOR_BORDER_SEPARATOR_COLOR         = "rcp.editor.border.separator.color";
    
    /**
     * A switch for custom editor tab icons, plus the two icon image keys.
     */
    public static final String EDITOR_USE_CUSTOM_TAB_ICONS           = "rcp.editor.tab.icon.custom.boolean";
    public static final String EDITOR_TAB_SELECTED_ICON              = "rcp.editor.tab.icon.selected.image";
    public static final String EDITOR_TAB_ICON                       = "rcp.editor.tab.icon.image";
}
