/*
 * A list of generic-information items, each built from one detail record of a CoPilot reply: a
 * message id, a sub-index, two numbers and two byte buffers.
 */
package com.rendara.dcm6.copilot;

import java.util.ArrayList;

public class CoPilotGenericInfoResult extends ArrayList<CoPilotGenericInfoResult.CoPilotGenericInfoItem> {

	public static class CoPilotGenericInfoItem {

		public final byte[] firstBytes;
		public final double firstValue;
		public final int msgId;
		public final byte[] secondBytes;
		public final double secondValue;
		public final int subIndex;

		/**
		 * Each numeric field takes element 0 of its one-slot array and becomes 0 if that array is
		 * null; the byte arrays are stored as given.
		 */
		public CoPilotGenericInfoItem(int[] msgID, int[] subIndex, double[] firstValue, double[] secondValue, byte[] firstBytes, byte[] secondBytes) {

			this.msgId = msgID != null ? msgID[0] : 0;
			this.subIndex = subIndex != null ? subIndex[0] : 0;
			this.firstValue = firstValue != null ? firstValue[0] : 0d;
			this.secondValue = secondValue != null ? secondValue[0] : 0d;
			this.firstBytes = firstBytes;
			this.secondBytes = secondBytes;
		}

	}

}
