/*
 * An editor whose control is a single multi-line text showing the part name, which init takes from
 * the input's name. It never reports changes, so save and save-as have nothing to do.
 */
package com.tallarix.common.thememanager.example;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

/**
 * A text editor that keeps nothing.
 */
public class ExampleEditor extends EditorPart {

	public static final String ID = "com.tallarix.common.thememanager.example.editor";

	private Text text;

	public void init(IEditorSite site, IEditorInput input) {
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	public void createPartControl(Composite parent) {
		text = new Text(parent, SWT.MULTI);
		text.setText(getPartName());
	}

	public void setFocus() {
		// This relies on createPartControl having run, because text stays null until then.
		text.setFocus();
	}

	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}
}
