/*
 * Three constants; ColumnConfig stores one as its vertical alignment, defaulting to LEFT.
 */
package app.table;

public enum Gravity {
    LEFT, RIGHT, CENTER
}
