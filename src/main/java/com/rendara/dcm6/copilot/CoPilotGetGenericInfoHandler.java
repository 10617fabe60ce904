/*
 * Asks CoPilot for a set of generic-information records and delivers them one by one and as a
 * whole through OnGenericInfoReceived. execute follows the same steps as the generic-data handler:
 * it checks the connection, registers onGenericInfoReceived as a listener, and sends the request
 * for mGenericInfoId. It calls onError on any failure and unregisters if the send fails. A reply
 * is parsed into a parser instance, whose header gives the id and item count. Each index is then
 * read into a CoPilotGenericInfoItem, and callers get onItemSuccess per item followed by one
 * onSuccess with all items read.
 */
package com.rendara.dcm6.copilot;

import android.util.Log;

import com.alk.sdk.AlkMsg;
import com.rendara.smartpod.FileLogger;

public class CoPilotGetGenericInfoHandler {

	public static final String TAG = CoPilotGetGenericInfoHandler.class.getSimpleName();

	private final OnGenericInfoReceived mCallback;
	private final int mGenericInfoId;

	public CoPilotGetGenericInfoHandler(int genericInfoId, OnGenericInfoReceived callback) {
		mGenericInfoId = genericInfoId;
		mCallback = callback;
	}

	public void execute() {
		FileLogger.printLog(Log.DEBUG, TAG, "execute()");
		if (CoPilotFacade.getInstance().isConnected()) {
			int updateOptionsResult = AlkMsg.Msg_UpdateOptions(-251657947, true,
					false, "onGenericInfoReceived", 0, this);
			if (updateOptionsResult > 0) {
				int sendGenericInfoResult = AlkMsg.Msg_RequestGenericInformation(mGenericInfoId, -1, -1, -1);
				if (sendGenericInfoResult <= 0) {
					FileLogger.printLog(Log.DEBUG, TAG, "execute(); Msg_RequestGenericInformation() failed. sendGenericInfoResult: "
							+ sendGenericInfoResult);
					AlkMsg.Msg_UpdateOptions(-251657947, false, false,
							"onGenericInfoReceived", 0, this);
					onError();
				}
			} else {
				FileLogger.printLog(Log.DEBUG, TAG, "execute(); Msg_UpdateOptions() failed. updateOptionsResult: " + updateOptionsResult);
				onError();
			}
		} else {
			FileLogger.printLog(Log.DEBUG, TAG, "execute(); Not connected to CoPilot.");
			onError();
		}
	}

	protected void onError() {
		FileLogger.printLog(Log.DEBUG, TAG, "onError()");
		if (mCallback != null) {
			mCallback.onError();
		}
	}

	public void onGenericInfoReceived(int messageData, int messageSize) {
		FileLogger.printLog(Log.DEBUG, TAG, "onGenericInfoReceived()");
		// Unregisters only when the reply for this id arrives or the header fails. A reply for
		// another id is ignored and the listener stays registered.

		final int[] msgID = new int[1];
		final int[] subIndex = new int[1];
		final int[] count = new int[1];
		// A parser is created for every incoming message and deleted in the finally block,
		// including when the header fails or the id does not match.
		final int parserInstance = AlkMsg.Msg_GenericInformationParse(messageData, messageSize);
		try {
			final int headerResult = AlkMsg.Msg_GenericInformationGetHeader(parserInstance, msgID, subIndex, count);
			if (headerResult > 0) {
				if (msgID[0] == mGenericInfoId) {
					FileLogger.printLog(Log.DEBUG, TAG, "onGenericInfoReceived(); mGenericInfoId: " + mGenericInfoId);
					// The listener is removed before the details are read, so the item and result
					// callbacks run after unregistering.
					AlkMsg.Msg_UpdateOptions(-251657947, false, false, "onGenericInfoReceived", 0,
							this);
					final CoPilotGenericInfoResult coPilotGenericInfoResult = new CoPilotGenericInfoResult();
					// count[0] comes from the header; a count of zero or less gives an empty
					// result that still goes to onSuccess.
					for (int index = 0; index < count[0]; index++) {

						final int[] msgID2 = new int[1];
						final int[] subIndex2 = new int[1];
						final double[] firstValue2 = new double[1];
						final double[] secondValue2 = new double[1];
						// Each record gets new 128-byte buffers, and their lengths are passed to
						// the read; the item keeps these arrays.
						final byte[] firstBytes = new byte[128];
						final byte[] secondBytes = new byte[128];
						int result = AlkMsg.Msg_GenericInformationGetDetails(parserInstance, index, msgID2, subIndex2, firstValue2, secondValue2,
								firstBytes, firstBytes.length, secondBytes, secondBytes.length);
						// Records that fail to read are skipped and the loop goes on, so with a
						// count of 3 and index 1 failing, the result holds 2 items.
						if (result > 0) {
							CoPilotGenericInfoResult.CoPilotGenericInfoItem coPilotGenericInfoItem = new CoPilotGenericInfoResult.CoPilotGenericInfoItem(
									msgID2, subIndex2, firstValue2, secondValue2, firstBytes, secondBytes);
							coPilotGenericInfoResult.add(coPilotGenericInfoItem);
							onItemSuccess(coPilotGenericInfoItem);
						} else if (result == 0) {
							Log.w(TAG, "onGenericInfoReceived(); Error: Unable to find MsgID from the cache list.");
						} else if (result == -1) {
							Log.w(TAG, "onGenericInfoReceived(); Error: Invalid index value.");
						}
					}
					// Called even when every record failed, with an empty list.
					onSuccess(coPilotGenericInfoResult);
				}
			} else {
				Log.e(TAG, "onGenericInfoReceived(); Msg_GenericInformationGetHeader() failed. Unable to find MsgID from the cache list");
				AlkMsg.Msg_UpdateOptions(-251657947, false, false, "onGenericInfoReceived", 0,
						this);
				onError();
			}
		} finally {
			AlkMsg.Msg_ParserDelete(parserInstance);
		}
	}

	protected void onItemSuccess(CoPilotGenericInfoResult.CoPilotGenericInfoItem coPilotGenericInfoItem) {
		FileLogger.printLog(Log.DEBUG, TAG, "onItemSuccess()");
		if (mCallback != null) {
			mCallback.onItemSuccess(coPilotGenericInfoItem);
		}
	}

	protected void onSuccess(CoPilotGenericInfoResult coPilotGenericInfoResult) {
		FileLogger.printLog(Log.DEBUG, TAG, "onSuccess()");
		if (mCallback != null) {
			mCallback.onSuccess(coPilotGenericInfoResult);
		}
	}

	public interface OnGenericInfoReceived {

		public void onError();

		public void onItemSuccess(CoPilotGenericInfoResult.CoPilotGenericInfoItem coPilotGenericInfoItem);

		public void onSuccess(CoPilotGenericInfoResult coPilotGenericInfoResult);

	}

}
