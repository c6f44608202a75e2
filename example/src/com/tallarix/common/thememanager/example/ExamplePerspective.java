/*
 * Builds the example layout around the editor area, using view ids made from one shared prefix.
 */
package com.tallarix.common.thememanager.example;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Two views stacked in one folder, a third view in a stack of its own, a standalone view without a
 * title, and the editor area.
 */
public class ExamplePerspective implements IPerspectiveFactory {

	private static final String VIEW = "com.tallarix.common.thememanager.example.";

	public void createInitialLayout(IPageLayout layout) {
		IFolderLayout folder = layout.createFolder("left", IPageLayout.LEFT, 0.3f, layout.getEditorArea());
		folder.addView(VIEW + "one");
		folder.addView(VIEW + "two");
		// Each ratio is the share given to the top or left side of its split: 0.3 of the width for
		// the folder, 0.65 of the height above view three, and 0.75 of the width to the left of
		// the standalone view.
		layout.addView(VIEW + "three", IPageLayout.BOTTOM, 0.65f, layout.getEditorArea());
		layout.addStandaloneView(VIEW + "standalone", false, IPageLayout.RIGHT, 0.75f, layout.getEditorArea());
	}
}
