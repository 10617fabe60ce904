/*
 * Asks CoPilot for one generic-data value and reports it through OnGenericDataReceived. execute
 * registers this object's onGenericDataReceived method as a message listener and then sends the
 * request for mGenericDataId. No connection, a failed registration or a failed send each call
 * onError, and a failed send also unregisters. onGenericDataReceived reads the id and payload of
 * each incoming message, ignores other ids, and for a match reports success or error and then
 * unregisters.
 */
package com.rendara.dcm6.copilot;

import android.util.Log;

import com.alk.sdk.AlkMsg;
import com.rendara.smartpod.FileLogger;

public class CoPilotGetGenericDataHandler {

	public static final String TAG = CoPilotGetGenericDataHandler.class.getSimpleName();
	private final OnGenericDataReceived mCallback;

	private final int mGenericDataId;

	public CoPilotGetGenericDataHandler(int genericDataId, OnGenericDataReceived callback) {
		mGenericDataId = genericDataId;
		mCallback = callback;
	}

	public void execute() {
		FileLogger.printLog(Log.DEBUG, TAG, "execute()");
		if (CoPilotFacade.getInstance().isConnected()) {
			// true registers the named method on this object, and the same call with false later
			// removes it.
			int updateOptionsResult = AlkMsg.Msg_UpdateOptions(-251657963, true, false,
					"onGenericDataReceived", 0, this);
			if (updateOptionsResult > 0) {
				int sendGenericDataResult = AlkMsg.Msg_SendGenericData(mGenericDataId, -1, -1, -1);
				if (sendGenericDataResult <= 0) {
					FileLogger.printLog(Log.DEBUG, TAG, "execute(); Msg_SendGenericData() failed. sendGenericDataResult: " + sendGenericDataResult);
					AlkMsg.Msg_UpdateOptions(-251657963, false, false, "onGenericDataReceived",
							0, this);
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

		// With no callback, results are only logged.
		if (mCallback != null) {
			mCallback.onError();
		}
	}

	public void onGenericDataReceived(int messageData, int messageSize) {
		FileLogger.printLog(Log.DEBUG, TAG, "onGenericDataReceived()");
		int[] lGenericId = new int[1];
		int[] lPayload = new int[1];
		int genericDataResult = AlkMsg.Msg_GenericDataGet(messageData, lGenericId, lPayload);
		// The id is compared before the result code, so a reply for another id calls nothing and
		// leaves the listener registered.
		if (lGenericId[0] == mGenericDataId) {
			FileLogger.printLog(Log.DEBUG, TAG, "onGenericDataReceived(); mGenericDataId: " + mGenericDataId + ", lPayload: " + lPayload[0]);
			if (genericDataResult > 0) {
				onSuccess(lPayload[0]);
			} else {
				onError();
			}
			AlkMsg.Msg_UpdateOptions(-251657963, false, false, "onGenericDataReceived", 0,
					this);
		}
	}

	protected void onSuccess(int genericData) {
		FileLogger.printLog(Log.DEBUG, TAG, "onSuccess()");
		if (mCallback != null) {
			mCallback.onSuccess(genericData);
		}
	}

	public interface OnGenericDataReceived {

		public void onError();

		public void onSuccess(int genericData);

	}

}
