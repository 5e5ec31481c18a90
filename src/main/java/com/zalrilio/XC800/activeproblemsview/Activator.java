/*
 * Plugin lifecycle for the problems view. start records the running instance for getDefault and,
 * when DebugUtils.mode is set, initializes debug logging. stop disposes that logging before
 * clearing the instance.
 */
package com.zalrilio.XC800.activeproblemsview;

import com.zalrilio.XC800.utilities.DebugUtils;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault returns null before start and after stop.
		plugin = this;
		if (DebugUtils.mode) {
			DebugUtils.initialize();
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		DebugUtils.dispose();
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
