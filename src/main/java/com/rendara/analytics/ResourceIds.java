/*
 * Declares a final class with no members, which the private constructor keeps from being
 * instantiated.
 */
package com.rendara.analytics;

public final class ResourceIds {

    // Prevent instantiation
    private ResourceIds() {}

}
