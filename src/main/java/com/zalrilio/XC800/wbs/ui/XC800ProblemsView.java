/*
 * Problems view for markers produced by the content generator named in PROBLEMS_GENERATOR. When no
 * saved state exists, init builds a memento that makes severity the primary sort field before
 * passing it to the base view. It then registers an "Active Project" filter group as the default
 * for the preference key PROBLEMS_VIEW and saves the IDE plug-in's preferences.
 */
package com.zalrilio.XC800.wbs.ui;

import com.zalrilio.XC800.utilities.DebugUtils;

import java.io.StringReader;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;
import org.eclipse.ui.views.markers.MarkerSupportView;

public class XC800ProblemsView extends MarkerSupportView {

	public static final String PROBLEMS_GENERATOR = "com.zalrilio.xc800.problemsGenerator";
	public static final String PROBLEMS_VIEW = "org.eclipse.ui.internal.views.markers.CachedMarkerBuildercom.ifx.xc800.XC800ProblemsView";
	/**
	 * Filter definition used only as a preference default; its single group is scoped to the
	 * ActiveProject working set.
	 */
	private final String activeProjectFilter = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><filterGroups andFilters=\"false\"><filterGroup IMemento.internal.id=\"USER1271339879454\" enabled=\"true\" name=\"Active Project\" scope=\"4\" workingSet=\"ActiveProject\"><fieldFilter IMemento.internal.id=\"org.eclipse.ui.ide.severityAndDescriptionField\" containsModifier=\"CONTAINS\" containsText=\"\" selectedSeverities=\"7\"/><fieldFilter IMemento.internal.id=\"org.eclipse.ui.ide.markerType\"/></filterGroup></filterGroups>";

	public XC800ProblemsView() {

		// MarkerSupportView uses this id to pick the content generator that supplies the view's
		// markers.
		super(PROBLEMS_GENERATOR);
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		DebugUtils.logMethodEntry();
		if (memento == null) {
			// No saved state: start with the view sorted by severity
			StringReader reader = new StringReader(
					"<?xml version=\"1.0\" encoding=\"UTF-8\"?><view PRIMARY_SORT_FIELD=\"org.eclipse.ui.ide.severityAndDescriptionField\"/>");

			try {
				// If parsing fails, memento stays null and the base init receives null, the same
				// as having no saved state.
				memento = XMLMemento.createReadRoot(reader);
			} catch (WorkbenchException we) {
				DebugUtils.logException(we);
			}

		}
		super.init(site, memento);
		IPreferenceStore ipref = IDEWorkbenchPlugin.getDefault().getPreferenceStore();
		// setDefault only sets the fallback value; a value already stored under this key still
		// takes precedence.
		ipref.setDefault(PROBLEMS_VIEW, activeProjectFilter);
		IDEWorkbenchPlugin.getDefault().savePluginPreferences();
		DebugUtils.logMethodExit();
	}

	
}
