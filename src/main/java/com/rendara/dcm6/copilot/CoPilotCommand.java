/*
 * Base for commands that run, give an error message and report their completion to CoPilotFacade.
 */
package com.rendara.dcm6.copilot;

abstract class CoPilotCommand {

	abstract boolean execute();

	void onCommandComplete() {
		CoPilotFacade.getInstance().completedCommandEvent(this);
	}

	abstract String getErrorMsg();
}
