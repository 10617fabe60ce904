/*
 * Declares an empty abstract class; it has no fields, methods or constructors.
 */
package com.rendara.analytics.proto.outerclass;

public abstract class ProtoOuterTypeLowerP0 {
}
