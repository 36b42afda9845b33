/*
 * Exposes a static helper that returns a class's simple name; the private constructor blocks
 * instances.
 */
package dortanex.tech.unfiled.utils;

public final class SdkUtils {
    private SdkUtils() {
    }

    public static String getFormattedClassName(Class<?> cls) {
        return cls.getSimpleName();
    }
}
