/*
 * One class backs every example view. Each view shows its part name in a wrapping text, and every
 * view except the standalone one adds a Clear action that empties that text.
 */
package com.tallarix.common.thememanager.example;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

/**
 * Every view of the example: a text, and an action in the view's toolbar and menu, which a
 * standalone view without a title has no place for.
 */
public class ExampleView extends ViewPart {

	private Text text;

	public void createPartControl(Composite parent) {
		text = new Text(parent, SWT.MULTI | SWT.WRAP);
		text.setText(getPartName());
		// The test checks only the suffix of the view id, so any view whose id ends in
		// "standalone" gets no action.
		if (getViewSite().getId().endsWith("standalone")) {
			return;
		}
		Action clear = new Action("Clear") {
			public void run() {
				text.setText("");
			}
		};
		getViewSite().getActionBars().getToolBarManager().add(clear);
		getViewSite().getActionBars().getMenuManager().add(clear);
	}

	public void setFocus() {
		text.setFocus();
	}
}
