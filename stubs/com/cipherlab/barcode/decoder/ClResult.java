// Stand-in for the CipherLab barcode API's result codes (no registry serves the API).
package com.cipherlab.barcode.decoder;

public enum ClResult {
    S_OK, S_ERR
}
