/*
 * Empty interface with no methods, implemented by UploadTimeStore.
 */
package app.sdk;

public interface Marker {
}
