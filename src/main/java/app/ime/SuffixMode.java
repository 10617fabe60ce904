/*
 * Four constants with no fields or behavior of their own.
 */
package app.ime;

public enum SuffixMode {
    Disable, SuffixData, PreffixData, NotSupport
}
