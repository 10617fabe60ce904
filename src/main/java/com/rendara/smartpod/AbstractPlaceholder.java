/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.rendara.smartpod;

public abstract class AbstractPlaceholder {
}
