/*
 * Holds one fixed integer view identifier as a compile-time constant.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int VIEW_ID = 2131296311;
}
