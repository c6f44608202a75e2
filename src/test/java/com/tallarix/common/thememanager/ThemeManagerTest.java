/*
 * Checks the ThemeManager singleton. A theme set active comes back as the same instance. Its
 * Settings keep a per-perspective views lock, answer false for a perspective never set, and report
 * the global views lock as false.
 */
package com.tallarix.common.thememanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tallarix.common.thememanager.rcp.Settings;
import com.tallarix.common.thememanager.rcp.Theme;

import org.junit.Test;

public class ThemeManagerTest {

	@Test
	public void holdsTheActiveThemeAndTheLocks() throws Exception {
		// zip() with no arguments gives a theme that has no keys.
		Theme theme = Theme.getTheme("active", TestThemes.zip());
		ThemeManager.getInstance().setActiveTheme(theme);
		assertSame(theme, ThemeManager.getInstance().getActiveTheme());

		Settings settings = ThemeManager.getInstance().getSettings();
		settings.setPerspectiveViewsLocked("locked", true);
		assertTrue(settings.isPerspectiveViewsLocked("locked"));
		assertFalse(settings.isPerspectiveViewsLocked("never.set"));
		assertFalse(settings.isViewsLocked());
	}
}
