// Stand-in for a Kotlin string-template helper.
package text;

public final class StringHelper {
    private StringHelper() {}

    public static String surround(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
