/*
 * Common entry point through which each controller here is handed an inbound message.
 */
package dsc.controller;

import dsc.DscMessage;

public interface MessageHandler {
    public void handleMessage(DscMessage message);
}
