/*
 * Empty marker interface; AdRequestHolder bounds its AdT type by it.
 */
package ads.internal;

public interface AdMarker {}
