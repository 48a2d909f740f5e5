package config;

/** Replaces the VPN SDK's event collector config: strings, tracker classes, overrides and transport setting classes. */
public class ConfigSource {
    public java.util.Map<String, String> configStrings = new java.util.HashMap<>();
    public java.util.List<app.config.vpn.ClassDescriptor<? extends tracker.TrackerDelegate>> configEntries = new java.util.ArrayList<>();
    public java.util.Map<String, String> configOverrides = new java.util.HashMap<>();
    public java.util.List<app.config.vpn.ClassDescriptor<? extends settings.TransportSettings>> configHandlers = new java.util.ArrayList<>();
}
