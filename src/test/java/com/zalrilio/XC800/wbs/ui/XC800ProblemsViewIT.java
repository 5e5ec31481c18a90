/*
 * Integration tests that drive the XC800 problems view in a running workbench. Each test creates
 * projects holding a main.c, puts problem markers on it and registers the "ActiveProject" working
 * set. It then opens the view and compares the first-column text of the tree's top-level rows.
 * tearDown hides the view, removes the working set and deletes every project, so each test starts
 * from an empty workspace.
 */
package com.zalrilio.XC800.wbs.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.zalrilio.XC800.activeproblemsview.Activator;
import com.zalrilio.XC800.utilities.DebugUtils;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

public class XC800ProblemsViewIT {

	private static final String VIEW = "com.ifx.xc800.XC800ProblemsView";
	private final IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	private final IWorkingSetManager sets = PlatformUI.getWorkbench().getWorkingSetManager();

	@After
	public void tearDown() throws Exception {
		// Hiding the view makes the next test's showView create it again, which repeats its init.
		page.hideView(page.findView(VIEW));
		IWorkingSet set = sets.getWorkingSet("ActiveProject");
		if (set != null) {
			sets.removeWorkingSet(set);
		}
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			// Passing true forces deletion even when resources are out of sync with the file
			// system.
			project.delete(true, null);
		}
	}

	private static IFile file(String project) throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(project);
		p.create(null);
		p.open(null);
		IFile file = p.getFile("main.c");
		// main.c is created empty, and the tests only attach markers to it.
		file.create(new ByteArrayInputStream(new byte[0]), true, null);
		return file;
	}

	private static void mark(IFile file, int severity, String message) throws Exception {
		file.createMarker(IMarker.PROBLEM, Map.of(IMarker.SEVERITY, severity, IMarker.MESSAGE, message));
	}

	/** The "Active Project" filter shows this working set's markers, and none without it. */
	private void activeProject(IFile file) {
		sets.addWorkingSet(sets.createWorkingSet("ActiveProject", new IAdaptable[] { file.getProject() }));
	}

	/** Opens the view and returns its rows' first column once its update has shown any. */
	private String[] shown() throws Exception {
		XC800ProblemsView view = (XC800ProblemsView) page.showView(VIEW);
		Tree tree = ((TreeViewer) view.getSite().getSelectionProvider()).getTree();
		// Pumps SWT events for up to 20 seconds and stops as soon as the tree has any top-level
		// item. If no item appears, the method returns an empty array.
		for (long end = System.currentTimeMillis() + 20000; tree.getItemCount() == 0
				&& System.currentTimeMillis() < end;) {
			if (!tree.getDisplay().readAndDispatch()) {
				Thread.sleep(20);
			}
		}
		// Column 0 holds the marker message that the assertions compare.
		return Arrays.stream(tree.getItems()).map(item -> item.getText(0)).toArray(String[]::new);
	}

	@Test
	public void listsProblemMarkersErrorsFirst() throws Exception {
		IFile file = file("A");
		mark(file, IMarker.SEVERITY_WARNING, "a warning");
		mark(file, IMarker.SEVERITY_ERROR, "b error");
		activeProject(file);
		// The warning is created first, so getting the error first shows that rows are ordered by
		// severity, not by creation.
		assertArrayEquals(new String[] { "b error", "a warning" }, shown());
	}

	@Test
	public void activeProjectFilterDefault() throws Exception {
		IFile a = file("A");
		mark(a, IMarker.SEVERITY_ERROR, "in A");
		// Project B gets a marker but is left out of the working set, so its row must not appear.
		mark(file("B"), IMarker.SEVERITY_ERROR, "in B");
		activeProject(a);
		assertArrayEquals(new String[] { "in A" }, shown());
	}

	@Test
	public void logsInitAndExceptions() throws Exception {
		// Opening the view runs its init, which must log matching Entering and Exiting lines.
		page.showView(VIEW);
		Exception exception = new Exception();
		DebugUtils.logException(exception);
		// getDefault is non-null only after Activator.start has run. debug.log is read from the
		// plugin's state location.
		String log = Files.readString(Activator.getDefault().getStateLocation().append("debug.log").toPath());
		String init = "Function :" + XC800ProblemsView.class.getName() + "-init\n";
		assertTrue(log.contains("Entering " + init) && log.contains("Exiting " + init));
		// The expected block has each stack frame's string form on its own line, between the START
		// and END markers.
		String frames = String.join("\n", Arrays.stream(exception.getStackTrace()).map(String::valueOf).toList());
		assertTrue(log.contains("***START of Exception Info\n" + frames + "\n***END of Exception Info"));
	}
}
