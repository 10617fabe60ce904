package com.rendara.dcm6.copilot;

import android.os.SystemClock;

/**
 * Shows CoPilot screen 12 after a delay.
 */
class DelayedShowScreenCommand extends ShowScreenCommand {
	DelayedShowScreenCommand() {
		super(12);
	}

	/**
	 * The sleep blocks whichever thread runs execute for 3000 ms.
	 */
	@Override
	public boolean execute() {
		// Wait 3 seconds before showing the screen.
		SystemClock.sleep(3000);
		return super.execute();
	}
}
