/*
 * Starts the example. It reads an optional theme name from the application arguments and makes
 * that theme active through ThemeManager. It then runs a workbench whose advisor opens the example
 * perspective and, once startup has finished, two editors. The display is disposed whenever the
 * workbench returns, whatever the outcome.
 */
package com.tallarix.common.thememanager.example;

import com.tallarix.common.thememanager.ThemeManager;

import java.util.Arrays;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Lists the installed themes, activates the one named by "-theme NAME" and runs the workbench.
 */
public class ExampleApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		int index = Arrays.asList(args).indexOf("-theme");
		// The default "inky" is used when "-theme" is absent and also when it is the last
		// argument, since no name follows it; for the arguments {"-theme", "x"} the index is 0 and
		// the name is "x".
		String themeName = index >= 0 && index + 1 < args.length ? args[index + 1] : "inky";

		Display display = PlatformUI.createDisplay();
		System.out.println("Installed themes: " + ThemeManager.getInstalledThemes());
		// This runs before the workbench exists, because each Inky tab folder reads the active
		// theme only when it is built.
		ThemeManager.getInstance().setActiveTheme(ThemeManager.getInstalledTheme(themeName));
		System.out.println("Active theme: " + ThemeManager.getInstance().getActiveTheme().getName());
		try {
			return PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {

				public String getInitialWindowPerspectiveId() {
					return "com.tallarix.common.thememanager.example.perspective";
				}

				public void postStartup() {
					IWorkbenchPage page = getWorkbenchConfigurer().getWorkbench().getActiveWorkbenchWindow().getActivePage();
					try {
						page.openEditor(new ExampleInput("First Editor"), ExampleEditor.ID);
						page.openEditor(new ExampleInput("Second Editor"), ExampleEditor.ID);
					} catch (PartInitException e) {
						e.printStackTrace();
					}
				}
			}) == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
	}
}
