package storage;

/** Replaces the VPN SDK's partner API client storage type. */
public interface StorageHolder {
}
