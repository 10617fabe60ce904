package com.rendara.dcm6.copilot;

import com.alk.sdk.AlkMsg;

/**
 * Base class for ShowScreen commands.
 */
class ShowScreenCommand extends CoPilotCommand {
	private final int screenId;
	private String errorMessage;
	private int result;

	/**
	 * Base constructor for all show screen commands.
	 * 
	 * @param screenId - id of the screen to show.
	 */
	ShowScreenCommand(final int screenId) {
		this.screenId = screenId;
	}

	@Override
	public boolean execute() {
		// A result of zero or less counts as failure and sets the message. Completion is reported
		// in both cases before returning.
		result = AlkMsg.Msg_ShowGUI(screenId, null, 0, -1, -1);
		if (result <= 0) {
			errorMessage = "Msg_ShowGUI screenId " + this.screenId + " FAILED with: " + result;
		}

		onCommandComplete();
		
		return result > 0;
	}
	@Override
	public String getErrorMsg() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return "ShowScreenCommand";
	}
}
