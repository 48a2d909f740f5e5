package app.vpn.async;

// Type of the API client's credentials storage.
public interface TaskMarker {}
