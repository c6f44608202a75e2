/*
 * Keeps one shared manager that holds the active Theme and a Settings object. Its static helpers
 * find the themes folder under the platform install location, list the theme names in it, and load
 * one theme by name through Theme.getTheme.
 */
package com.tallarix.common.thememanager;

import com.tallarix.common.thememanager.rcp.Settings;
import com.tallarix.common.thememanager.rcp.Theme;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.runtime.Platform;

public class ThemeManager {

	private static ThemeManager  instance;

	private Theme         activeTheme   = null;
	private Settings      settings      = null;

	private ThemeManager(){
		settings = new Settings();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ThemeManager getInstance() {
		if(instance == null){
			instance = new ThemeManager();
		}
		return instance;
	}
	
	public Theme getActiveTheme() {
		return activeTheme;
	}
	
	public void setActiveTheme(Theme theme){
		activeTheme = theme;
	}
	
	public Settings getSettings() {
		return settings;
	}
	
	public static File getThemeDirectory(){
		return new File( Platform.getInstallLocation().getURL().getFile(), "themes");
	}
	
	public static ArrayList<String> getInstalledThemes(){
		File themeDir = getThemeDirectory();
		File[] files = themeDir.listFiles();
		ArrayList<String> installedThemes = new ArrayList<String>();
		if(files != null){
			for(File file : files){
				if(file.getName().endsWith(".theme")){
					// Strips the suffix: "dark.theme" gives "dark", and "a.b.theme" gives "a.b"
					// because only the last dot is cut.
					installedThemes.add(file.getName().substring(0, file.getName().lastIndexOf(".")));
				}
			}
		}
		return installedThemes;
	}
	
	public static Theme getInstalledTheme(String themeName){
		return Theme.getTheme(themeName);
	}
}
