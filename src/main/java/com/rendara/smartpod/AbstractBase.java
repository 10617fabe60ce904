/*
 * An empty abstract class with no members, so subclasses inherit nothing.
 */
package com.rendara.smartpod;

abstract public class AbstractBase {
}
