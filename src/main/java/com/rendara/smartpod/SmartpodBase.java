/*
 * Declares an empty abstract class with no members, state or behaviour.
 */
package com.rendara.smartpod;

public abstract class SmartpodBase {
}
