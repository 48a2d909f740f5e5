package settings;

/** Replaces the VPN SDK's transport settings type. */
public interface TransportSettings {
}
