/*
 * Declares an empty abstract class with no members, so it cannot be instantiated.
 */
package com.rendara.dcm6.copilot;

 public abstract class CoPilotHelper {
}
