package com.rendara.dcm6.copilot;

/**
 * Shows CoPilot screen 9.
 */
class ShowScreen9Command extends ShowScreenCommand {
	/**
	 * Screen id 9 is passed to Msg_ShowGUI through the inherited execute().
	 */
	ShowScreen9Command() {
		super(9);
	}
}
