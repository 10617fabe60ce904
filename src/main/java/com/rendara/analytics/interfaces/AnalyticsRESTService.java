package com.rendara.analytics.interfaces;

/**
 * Defines a contract for processing analytics-related messages
 */
public interface AnalyticsRESTService {
    /**
     * Process an analytics message with a specific format
     *
     * @param messageFormat The format type of the message
     * @param messageData Raw byte data of the message to be processed
     */
    void processMessage(String messageFormat, byte[] messageData);
}
