/*
 * Resolves named theme values (booleans, integers, fonts, images, colors and input streams) across
 * an ordered list of theme parts, with the base part first and extension parts after it; the first
 * non-null answer wins. Every kind except input streams has its own cache, and that cache also
 * records misses as null, so a missing key is searched once and then throws
 * MissingThemeResourceException on every call. Instances come only from the static getTheme
 * factories. The getters that take a default turn a miss into that default, and the SWT variants
 * can also dispose the default when a theme value is returned instead. dispose releases the cached
 * SWT objects.
 */
package com.tallarix.common.thememanager.rcp;

import com.tallarix.common.thememanager.ThemeManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class Theme {

	/**
	 * AWT and SWT values are cached apart, so a key read both ways is resolved once for each kind.
	 * A null value marks a key that was already searched and not found.
	 */
	private HashMap<String, Color>                         colorCache        = new HashMap<String, Color>();
	private HashMap<String, org.eclipse.swt.graphics.Color> swtColorCache    = new HashMap<String, org.eclipse.swt.graphics.Color>();
	
    private HashMap<String, Font>                          fontCache         = new HashMap<String, Font>();
    private HashMap<String, org.eclipse.swt.graphics.Font>  swtFontCache     = new HashMap<String, org.eclipse.swt.graphics.Font>();
    
    private HashMap<String, Image>                          imageCache        = new HashMap<String, Image>();
    private HashMap<String, org.eclipse.swt.graphics.Image>  swtImageCache    = new HashMap<String, org.eclipse.swt.graphics.Image>();
    
    private HashMap<String, Boolean>                        booleanCache       = new HashMap<String, Boolean>();
    private HashMap<String, Integer>                        integerCache       = new HashMap<String, Integer>();
    
    private String name = null;
    
    /**
     * Lookup order is list order and stops at the first part that answers, so the base part wins
     * over any extension that defines the same key.
     */
    private ArrayList<ThemeResource> themeResources = null;
    
    private Theme(String name, ArrayList<ThemeResource> themeResources) {
    	this.name = name;
    	this.themeResources = themeResources;
    }
    
    /**
     * Builds a theme from files in the themes folder, with <name>.theme as the base and every file
     * that starts with "<name>." and ends with ".ptheme" as an extension. For "dark",
     * "dark.blue.ptheme" matches but "darker.ptheme" does not, because the dot after the name is
     * required. listFiles gives no fixed order, so precedence among extensions follows whatever
     * order the folder listing returns.
     */
    public static Theme getTheme(String themeName){
    	ArrayList<ThemeResource> themeParts = new ArrayList<ThemeResource>();
    	File themeDir  = ThemeManager.getThemeDirectory();    	
    	File themeBase = new File(themeDir, themeName + ".theme");
    	
    	File[] themeExtensions = themeDir.listFiles(new FilenameFilter(){
    		public boolean accept(File dir, String name){
    			if(name.endsWith(".ptheme") && name.startsWith(themeName + ".")){
    				return true;
    			}else{
    				return false;
    			}
    		}
    	});
    	
    	// The base is added before the extensions so that it takes precedence in every lookup.
    	themeParts.add(ThemeResource.getThemeResource(themeBase));
    	// listFiles returns null when the directory is missing or unreadable: no extensions.
    	if(themeExtensions != null){
    		for(File themeExtension : themeExtensions){
    			themeParts.add(ThemeResource.getThemeResource(themeExtension));
    		}
    	}
    	
    	return new Theme(themeName, themeParts);
    }
    
    /**
     * Builds a theme from a single base URL with no extensions.
     */
    public static Theme getTheme(String themeName, URL themeBase){
    	return getTheme(themeName, themeBase, null);
    }
    
    /**
     * The base URL comes first, then the extensions in array order, and that order is also the
     * lookup precedence; a null array adds no extensions.
     */
    public static Theme getTheme(String themeName, URL themeBase, URL[] themeExtensions){
    	ArrayList<ThemeResource> themeParts = new ArrayList<ThemeResource>();
    	
    	themeParts.add(ThemeResource.getThemeResource(themeBase));
    	if(themeExtensions != null){
    		for(URL resourceURL : themeExtensions){
        		themeParts.add(ThemeResource.getThemeResource(resourceURL));
        	}
    	}
    	
    	return new Theme(themeName, themeParts);
    }

	public String getName() {
		return name;
	}
    
    /**
     * Private, so it is reached only through the overload that takes a default. A miss in the
     * cache triggers a search of the parts in order, and the first non-null answer is cached; if
     * no part answers, null is cached so that later calls throw without searching again.
     */
    private Boolean getBoolean(String name) throws MissingThemeResourceException {
    	// containsKey is used rather than a null check on get, because a key cached as null has
    	// already been searched and must not be searched again.
    	if(!booleanCache.containsKey(name)){
    		for(ThemeResource themeResource : themeResources){
    			Boolean bool = themeResource.getBoolean(name);
    			if(bool != null){
    				booleanCache.put(name, bool);
    				break;
    			}
    		}
    		// still not found
    		// check to see if its been added to cache already
    		if(!booleanCache.containsKey(name)){
    			booleanCache.put(name, null);
    		}
    	}
    	Boolean cacheEntry = booleanCache.get(name);
    	if(cacheEntry == null){
    		throw new MissingThemeResourceException("Boolean", name);
    	}
    	return cacheEntry;
    }
    
    /**
     * The only public boolean lookup, so callers always supply the value to return on a miss.
     */
    public Boolean getBoolean(String name, boolean defaultValue) {
    	try {
    		return getBoolean(name);
    	} catch (MissingThemeResourceException e) {
    		return defaultValue;
    	}
    }
    
    /**
     * Uses the same cached first-match lookup as getBoolean, over AWT colors; a miss throws with
     * the kind label "Color".
     */
    public Color getColor(String name) throws MissingThemeResourceException {
    	if(!colorCache.containsKey(name)){
    		for(ThemeResource themeResource : themeResources){
    			Color color = themeResource.getColor(name);
    			if(color != null){
    				colorCache.put(name, color);
    				break;
    			}
    		}
    		// still not found
    		// check to see if its been added to cache already
    		if(!colorCache.containsKey(name)){
    			colorCache.put(name, null);
    		}
    	}
    	Color cacheEntry = colorCache.get(name);
    	if(cacheEntry == null){
    		throw new MissingThemeResourceException("Color", name);
    	}
    	return cacheEntry;
    }
    
    /**
     * Returns defaultValue on a miss, which may itself be null.
     */
    public Color getColor(String name,  Color defaultValue) {
    	try {
    		return getColor(name);
    	} catch (MissingThemeResourceException e) {
    		return defaultValue;
    	}
    }

    /**
     * Uses the same lookup for SWT colors; the returned color stays in swtColorCache and is
     * released by dispose. A miss uses the same "Color" label as the AWT lookup.
     */
    public org.eclipse.swt.graphics.Color getColorSWT(String name) throws MissingThemeResourceException {
        if(!swtColorCache.containsKey(name)){
            for(ThemeResource themeResource : themeResources){
                org.eclipse.swt.graphics.Color color = themeResource.getColorSWT(name);
                if(color != null){
                	swtColorCache.put(name, color);
                    break;
                }
            }
            // still not found
            // check to see if its been added to cache already
            if(!swtColorCache.containsKey(name)){
            	swtColorCache.put(name, null);
            }
        }
        org.eclipse.swt.graphics.Color cacheEntry = swtColorCache.get(name);
        if(cacheEntry == null){
            throw new MissingThemeResourceException("Color", name);
        }
        return cacheEntry;
    }
    
    /**
     * The finally block runs on both paths and disposes defaultValue only when the theme supplied
     * a value, canDeallocateDefault is true and the default is not null. For example, if the key
     * exists and the caller passes a new color with true, the theme color is returned and the
     * unused default is disposed. On a miss the default is returned intact and is not cached, so
     * dispose never releases it.
     */
    public org.eclipse.swt.graphics.Color getColorSWT(String name,  org.eclipse.swt.graphics.Color defaultValue, boolean canDeallocateDefault) {
    	boolean useDefaultValue = false;
    	try {
    		return getColorSWT(name);
    	} catch (MissingThemeResourceException e) {
    	    // Set before the return so that the finally block sees the miss and keeps the default
    	    // alive.
    	    useDefaultValue = true;
    		return defaultValue;
    	} finally {
    	    if(!useDefaultValue && canDeallocateDefault && (defaultValue != null)){
    	        defaultValue.dispose();
    	    }
    	}
    }
    
    /**
     * Uses the same cached first-match lookup over AWT images, with the kind label "Image".
     */
    public Image getImage(String name) throws MissingThemeResourceException {
    	if(!imageCache.containsKey(name)){
    		for(ThemeResource themeResource : themeResources){
    			Image image = themeResource.getImage(name);
    			if(image != null){
    				imageCache.put(name, image);
    				break;
    			}
    		}
    		// still not found
    		// check to see if its been added to cache already
    		if(!imageCache.containsKey(name)){
    			imageCache.put(name, null);
    		}
    	}
    	Image cacheEntry = imageCache.get(name);
    	if(cacheEntry == null){
    		throw new MissingThemeResourceException("Image", name);
    	}
    	return cacheEntry;
    }
    
    public Image getImage(String name, Image defaultValue) {
    	try {
    		return getImage(name);
    	} catch (MissingThemeResourceException e) {
    		return defaultValue;
    	}
    }
    
    /**
     * Uses the same lookup for SWT images; found images stay cached until dispose.
     */
    public org.eclipse.swt.graphics.Image getImageSWT(String name) throws MissingThemeResourceException {
        if(!swtImageCache.containsKey(name)){
            for(ThemeResource themeResource : themeResources){
                org.eclipse.swt.graphics.Image image = themeResource.getImageSWT(name);
                if(image != null){
                	swtImageCache.put(name, image);
                    break;
                }
            }
            // still not found
            // check to see if its been added to cache already
            if(!swtImageCache.containsKey(name)){
            	swtImageCache.put(name, null);
            }
        }
        org.eclipse.swt.graphics.Image cacheEntry = swtImageCache.get(name);
        if(cacheEntry == null){
            throw new MissingThemeResourceException("Image", name);
        }
        return cacheEntry;
    }
    
    /**
     * Follows the same disposal rule as getColorSWT: an unused default is disposed only when the
     * theme supplied an image and canDeallocateDefault is true.
     */
    public org.eclipse.swt.graphics.Image getImageSWT(String name, org.eclipse.swt.graphics.Image defaultValue, boolean canDeallocateDefault) { 
    	boolean useDefaultValue = false;
		try {
    		return getImageSWT(name);
    	} catch (MissingThemeResourceException e) {
    	    useDefaultValue = true;
    		return defaultValue;
    	} finally {
            if(!useDefaultValue && canDeallocateDefault && (defaultValue != null)){
                defaultValue.dispose();
            }
        }
    }
    
    /**
     * Uses the same cached first-match lookup over AWT fonts, with the kind label "Font".
     */
    public Font getFont(String name) throws MissingThemeResourceException {
    	if(!fontCache.containsKey(name)){
    		for(ThemeResource themeResource : themeResources){
    			Font font = themeResource.getFont(name);
    			if(font != null){
    				fontCache.put(name, font);
    				break;
    			}
    		}
    		// still not found
    		// check to see if its been added to cache already
    		if(!fontCache.containsKey(name)){
    			fontCache.put(name, null);
    		}
    	}
    	Font cacheEntry = fontCache.get(name);
    	if(cacheEntry == null){
    		throw new MissingThemeResourceException("Font", name);
    	}
    	return cacheEntry;
    }
    
    public Font getFont(String name, Font defaultValue) {
    	try {
    		return getFont(name);
    	} catch (MissingThemeResourceException e) {
    		return defaultValue;
    	}
    }
    
    /**
     * Uses the same lookup for SWT fonts; found fonts stay cached until dispose.
     */
    public org.eclipse.swt.graphics.Font getFontSWT(String name) throws MissingThemeResourceException {
        if(!swtFontCache.containsKey(name)){
            for(ThemeResource themeResource : themeResources){
                org.eclipse.swt.graphics.Font font = themeResource.getFontSWT(name);
                if(font != null){
                	swtFontCache.put(name, font);
                    break;
                }
            }
            // still not found
            // check to see if its been added to cache already
            if(!swtFontCache.containsKey(name)){
            	swtFontCache.put(name, null);
            }
        }
        org.eclipse.swt.graphics.Font cacheEntry = swtFontCache.get(name);
        if(cacheEntry == null){
            throw new MissingThemeResourceException("Font", name);
        }
        return cacheEntry;
    }
    
    /**
     * Follows the same disposal rule as getColorSWT, applied to fonts.
     */
    public org.eclipse.swt.graphics.Font getFontSWT(String name, org.eclipse.swt.graphics.Font defaultValue, boolean canDeallocateDefault) {
    	boolean useDefaultValue = false;
		try {
    		return getFontSWT(name);
    	} catch (MissingThemeResourceException e) {
    	    useDefaultValue = true;
    		return defaultValue;
    	} finally {
            if(!useDefaultValue && canDeallocateDefault && (defaultValue != null)){
                defaultValue.dispose();
            }
        }
    }

    /**
     * Uses the same cached first-match lookup over integers, with the kind label "Integer".
     */
    public Integer getInteger(String name) throws MissingThemeResourceException {
    	if(!integerCache.containsKey(name)){
    		for(ThemeResource themeResource : themeResources){
    			Integer integer = themeResource.getInteger(name);
    			if(integer != null){
    				integerCache.put(name, integer);
    				break;
    			}
    		}
    		// still not found
    		// check to see if its been added to cache already
    		if(!integerCache.containsKey(name)){
    			integerCache.put(name, null);
    		}
    	}
    	Integer cacheEntry = integerCache.get(name);
    	if(cacheEntry == null){
    		throw new MissingThemeResourceException("Integer", name);
    	}
    	return cacheEntry;
    }
    
    public Integer getInteger(String name, Integer defaultValue) {
    	try {
    		return getInteger(name);
    	} catch (MissingThemeResourceException e) {
    		return defaultValue;
    	}
    }

    /**
     * Streams are not cached, so each call asks the parts again in order and returns the first
     * non-null stream it gets.
     */
    public InputStream getInputStream(String name) throws MissingThemeResourceException {
        for(ThemeResource themeResource : themeResources){
       		InputStream inputStream = themeResource.getInputStream(name);
       		if(inputStream != null){
       			return inputStream;
       		}
        }
        throw new MissingThemeResourceException("InputStream", name);
    }

    /**
     * Only the SWT caches are disposed, since AWT objects have no dispose. SWT objects returned by
     * the getters stay in these caches and are disposed here. After this call, values taken from
     * this theme are no longer usable. A cached miss is null and skipped.
     */
    public void dispose(){
        for(org.eclipse.swt.graphics.Color color : swtColorCache.values()){
            if(color != null) color.dispose();
        }
        for(org.eclipse.swt.graphics.Font font : swtFontCache.values()){
            if(font != null) font.dispose();
        }
        for(org.eclipse.swt.graphics.Image image : swtImageCache.values()){
            if(image != null) image.dispose();
        }
    }
    
}
