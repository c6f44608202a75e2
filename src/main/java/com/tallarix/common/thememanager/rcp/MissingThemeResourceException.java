/*
 * Checked exception that Theme throws when no part supplies a value; its message names the kind
 * and the key.
 */
package com.tallarix.common.thememanager.rcp;

public class MissingThemeResourceException extends Exception {
    public MissingThemeResourceException(String resourceType, String resourceName){
        super("Missing theme resource " + resourceType + " => " + resourceName);
    }
}
