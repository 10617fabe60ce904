/*
 * Stores a connection event as an ordinal of AlkMsg.ConnEventType plus an extra int.
 */
package com.rendara.dcm6.copilot;

import com.alk.sdk.AlkMsg;

public class CoPilotConnectionEvent{
	private final int extra;
	private final int typeIndex;

	public CoPilotConnectionEvent(int enumIndex, int info) {
		typeIndex = enumIndex;
		extra = info;
	}

	public AlkMsg.ConnEventType getEventType(){
		// An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
		return AlkMsg.ConnEventType.values()[typeIndex];
	}

}
