/*
 * Holds the outcome of an HTTP request: a nested HttpStatus plus text status and error strings,
 * each with a serialized name fixed by RuntimeName. toString renders the object as JSON through
 * JsonSerializer.
 */
package com.rendara.smartpod.http;

import app.annotation.RuntimeName;

import json.JsonSerializer;

public class HttpResponse {
    @RuntimeName("status")
    public HttpStatus status;
    @RuntimeName("textStatus")
    public String textStatus;
    @RuntimeName("errorThrown")
    public String errorThrown;

    public HttpResponse(HttpStatus status, String textStatus, String errorThrown) {
        this.status = status;
        this.textStatus = textStatus;
        this.errorThrown = errorThrown;
    }

    public HttpResponse() {
    }

    @Override
    public String toString() {
        return new JsonSerializer().serialize(this);
    }
}
