package com.rendara.dcm6.copilot;

/**
 * Package-private. CoPilotPlugin treats eventType 1 as success and any other value as failure.
 */
interface OnLicenseEventListener {
    
    /**
     * Called to notify listeners of a CoPilot license event.
     * eventType = 1 if the license event is successful; otherwise errorCode and errorMessage describe the failure.
     */
    public void onLicenseEvent(int eventType, int errorCode, String errorMessage);

}
