/*
 * Holds a caller-supplied LoggerProvider and a component logger for the "common" component,
 * created at construction; both fields are final.
 */
package app.common;

import logging.ComponentLogger;
import logging.LogMessagePayload;

import shared.LoggerProvider;

public final class SharedLoggerHolder
{
    private final LoggerProvider loggerProvider;
    private final ComponentLogger commonLogger;

    public SharedLoggerHolder(final LoggerProvider loggerProvider) {
        this.commonLogger = LogMessagePayload.forComponent("common");
        this.loggerProvider = loggerProvider;
    }
}
