/*
 * Shared byte widths of Java float and short values.
 */
package com.zaltatec.skynormalwall;

public class Constants {
    public static final int BYTES_PER_FLOAT = 4;
    public static final int BYTES_PER_SHORT = 2;
}
