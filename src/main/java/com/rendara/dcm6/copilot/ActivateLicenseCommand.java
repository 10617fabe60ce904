package com.rendara.dcm6.copilot;

import android.util.Log;

import com.alk.sdk.AlkMsg;
import com.rendara.smartpod.FileLogger;

/**
 * Command for activating a license.
 */
public class ActivateLicenseCommand extends CoPilotCommand {
	private static final String TAG  = "a";
	private String errorMsg = null;
	private Integer result = null;
	private final String productKey;
	private final AlkMsg.EActivationOptions activationOption;

	/**
	 * Activates the license using the given product key.
	 * 
	 * @param productKey -  the product key for the license to activate.
	 * @param activationOption - activation option for the license.
	 */
	ActivateLicenseCommand(final String productKey, final AlkMsg.EActivationOptions activationOption) {
		this.productKey = productKey;
		this.activationOption = activationOption;
	}

	
	/**
	 * A null or empty key, or a null option, fails without calling CoPilot and leaves result null.
	 * onCommandComplete still runs, so completion is always reported. Only a positive result
	 * counts as success.
	 */
	@Override
	public boolean execute() {
		// Sanity check
		if (productKey == null || productKey.isEmpty() ||
				activationOption == null) {
			errorMsg = "Product key or activation option is null or empty. " +
					"Activation Option: " + activationOption;
			onCommandComplete();

			return false;
		}

		// Activate the license with the given product key
		result = AlkMsg.Msg_ActivateLicense(productKey, activationOption.getValue());
		if (result > 0) {
			FileLogger.printLog(3, TAG,
				"AlkMsg.Msg_ActivateLicense was successful with result: " + result);
		} else {
			errorMsg = "AlkMsg.Msg_ActivateLicense failed with error: " + result;
			Log.e(TAG, errorMsg);
		}

		onCommandComplete();

		return result > 0;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public String toString() {
		return TAG;
	}
}
