/*
 * Holds an HTTP status code, its status text and the response body, with RuntimeName giving each
 * field's serialized name, and offers both a no-argument and a full constructor.
 */
package com.rendara.smartpod.http;

import app.annotation.RuntimeName;

public class HttpStatus {
    @RuntimeName(value = "status")
    public int status;
    @RuntimeName(value = "statusText")
    public String statusText;
    @RuntimeName(value = "responseText")
    public String responseText;

    public HttpStatus() {
    }

    public HttpStatus(int status, String statusText, String responseText) {
        this.status = status;
        this.statusText = statusText;
        this.responseText = responseText;
    }
}
