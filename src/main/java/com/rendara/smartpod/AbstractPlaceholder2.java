/*
 * Declares an empty abstract class; it adds no fields or methods to subclasses.
 */
package com.rendara.smartpod;

public abstract class AbstractPlaceholder2 {
}
