/*
 * Listener with a single callback that the scan result list fires after each selection change.
 */
package app.callback;

/**
 * Told by the scan result list whenever the user selects or unselects a photo.
 */
public interface ScanCallback {
    void onSelectionChanged();
}
