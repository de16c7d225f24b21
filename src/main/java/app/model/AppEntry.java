/*
 * Mutable holder for one scanned photo's path and its selected flag, which starts false.
 */
package app.model;

/**
 * One photo found by the scan: label is its path, enabled whether the user selected it.
 */
public final class AppEntry {
    public String label;
    public boolean enabled = false;

    public AppEntry(String kind, String label) {
        this.label = label;
    }
}
