package com.rendara.dcm6.copilot;

import android.util.Log;

import com.alk.sdk.AlkMsg;
import com.rendara.smartpod.FileLogger;

/**
 * Command for deactivating a license.
 */
public class DeactivateLicenseCommand extends CoPilotCommand {
	 private static final String TAG  = "e";
    private String errorMsg = null;
    private Integer result = null;
    private final String productKey;
    private final AlkMsg.EActivationOptions deactivationOption;

    /**
     * Deactivates the license using the given product key.
     *
		 * @param productKey -  the product key for the license to deactivate.
		 * @param deactivationOption - the options for the deactivation
     */
    DeactivateLicenseCommand(final String productKey,  final AlkMsg.EActivationOptions deactivationOption) {
		 this.productKey = productKey;
		 this.deactivationOption = deactivationOption;
    }

    /**
     * A null or empty key, or a null option, fails without calling CoPilot and leaves result null,
     * but completion is still reported. Only a positive result counts as success, and any other
     * value is logged with its code.
     */
    @Override
    public boolean execute() {
        //Sanity check
        if (productKey == null || productKey.isEmpty() || deactivationOption == null) {
            errorMsg = "Product key or deactivation option is null or empty. " +
                    "Activation Option: " + deactivationOption;
            onCommandComplete();

            return false;
        }

        // Deactivate the license with the given product key
        result = AlkMsg.Msg_DeactivateLicense(productKey, deactivationOption.getValue());
        if (result > 0) {
            FileLogger.printLog(3, TAG,
                "AlkMsg.Msg_DeactivateLicense was successful with result: " + result);
        } else {
            errorMsg = "AlkMsg.Msg_DeactivateLicense failed with error: " + result;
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
