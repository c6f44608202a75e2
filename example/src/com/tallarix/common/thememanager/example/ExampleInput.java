/*
 * An editor input that consists of a name, which also serves as its tooltip. Equality and hash
 * code depend on that name alone, so two inputs with the same name count as the same input.
 */
package com.tallarix.common.thememanager.example;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * An editor input that is only a name.
 */
public class ExampleInput implements IEditorInput {

	private String name;

	public ExampleInput(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getToolTipText() {
		return name;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		return null;
	}

	public boolean equals(Object other) {
		// A null name would make equals and hashCode throw, so every input needs a name.
		return other instanceof ExampleInput && ((ExampleInput) other).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}
}
