/*
 * Holds one process-wide login state, which starts as UNKNOWN in the static initializer. All reads
 * and writes go through the synchronized getState and setState, and every convenience method
 * delegates to them, so updates made on one thread are seen consistently by others.
 */
package com.rendara.smartpod;

public enum LoginState {
	LOGGED_IN,
	LOGGED_OFF,
	UNKNOWN;
	
	private static LoginState currentState;

	static {
		currentState = LoginState.UNKNOWN;
	}

	public static synchronized LoginState getState() {
		return currentState;
	}
	
	public static boolean isLoggedIn() {
		return getState() == LOGGED_IN;
	}
	
	public static boolean isLoggedOff() {
		return getState() == LOGGED_OFF;
	}
	
	/**
	 * Sets the login state explicitly.
	 */
	public static void setLoggedIn() {
		setState(LOGGED_IN);
	}

	/**
	 * Sets the login state explicitly.
	 */
	public static void setLoggedOff() {
		setState(LOGGED_OFF);
	}
	
	public static void restoreLoggedIn() {
		setState(LOGGED_IN);
	}
	
	public static void restoreLoggedOff() {
		setState(LOGGED_OFF);
	}
	
	public static synchronized void setState(LoginState state) {
		currentState = state;
	}
}
