/*
 * Both fields hold resource ids and stay at 0 until set.
 */
package unnamed;

/**
 * What an empty list's row shows: a text and an image resource.
 */
public class EmptyLayoutConfig {
    public int textRes;
    public int imageRes;
}
