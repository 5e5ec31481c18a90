/*
 * Pumps the workbench's SWT event loop so the workbench stays usable while the test runner waits.
 */
package com.zalrilio.XC800.wbs.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/** Not a test: the README's start runs it to keep the workbench open until File > Exit, or for -Dopen seconds. */
public class StartIT {

	@Test
	public void open() throws Exception {
		long seconds = Long.getLong("open"), end = System.currentTimeMillis() + seconds * 1000;
		// A value of 0 for open turns off the deadline, so only closing the workbench ends the
		// loop.
		while (!PlatformUI.getWorkbench().isClosing() && (seconds == 0 || System.currentTimeMillis() < end)) {
			// Sleeping only when no event was pending keeps the idle loop from spinning.
			if (!Display.getCurrent().readAndDispatch()) {
				Thread.sleep(20);
			}
		}
	}
}
