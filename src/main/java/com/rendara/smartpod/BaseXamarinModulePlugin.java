package com.rendara.smartpod;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the plugins that start an external module app for a result. The callback of each action
 * is kept until the module's result comes back, and then answered with the result code.
 */
public abstract class BaseXamarinModulePlugin extends CordovaPlugin
{
	private final Map<String, CallbackContext> pendingCallbacks = new HashMap<>();

	/**
	 * Keeps the callback for the action's result. An action that is still waiting for its module
	 * is refused.
	 */
	protected synchronized void validateAction(String action, CallbackContext callbackContext)
	{
		if (pendingCallbacks.containsKey(action))
		{
			throw new IllegalStateException("Action " + action + " is already in progress");
		}

		pendingCallbacks.put(action, callbackContext);
	}

	/**
	 * Answers the action's callback with the module's result code. A result without a waiting
	 * callback is only logged.
	 */
	protected synchronized void sendResult(String action, int resultCode)
	{
		CallbackContext callbackContext = pendingCallbacks.remove(action);

		if (callbackContext == null)
		{
			FileLogger.logWarning(SmartPODApplication.getAppContext(), getClass().getSimpleName(), "sendResult: no callback waiting for " + action);
			return;
		}

		callbackContext.success(resultCode);
	}

	protected synchronized void handleError(CallbackContext callbackContext, String action, Exception e)
	{
		FileLogger.logErrorWithThrowable(SmartPODApplication.getAppContext(), getClass().getSimpleName(), "Action " + action + " failed", e);

		if (pendingCallbacks.get(action) == callbackContext)
		{
			pendingCallbacks.remove(action);
		}

		callbackContext.error(e.getMessage());
	}
}
