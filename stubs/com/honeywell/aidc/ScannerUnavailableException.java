// Stand-in for the Honeywell AIDC SDK (see AidcManager).
package com.honeywell.aidc;

public class ScannerUnavailableException extends Exception {
    public ScannerUnavailableException(String message) {
        super(message);
    }
}
