/*
 * Declares an empty abstract class with no members, so it cannot be instantiated.
 */
package com.rendara.analytics.proto.outerclass;

public abstract class ProtoOuterTypeLowerQ0 {
}
