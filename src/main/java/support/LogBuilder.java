/*
 * Returns a new StringBuilder that starts with the given text.
 */
package support;

public final class LogBuilder {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
