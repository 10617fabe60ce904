package com.rendara.dcm6.copilot;

/**
 * Implemented by CoPilotPlugin and registered through CoPilotFacade.addConnectionEventListener.
 */
public interface OnConnectionEventListener {
    
    /**
     * Called to notify listeners of connection state changes. 
     */
    public void onConnectionEvent(CoPilotConnectionEvent event);

}
