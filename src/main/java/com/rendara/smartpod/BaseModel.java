/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.rendara.smartpod;

public abstract class BaseModel {
}
