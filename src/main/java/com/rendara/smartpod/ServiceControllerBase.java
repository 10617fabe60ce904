/*
 * Declares an empty abstract base class with no members to inherit.
 */
package com.rendara.smartpod;

public abstract class ServiceControllerBase {
}
