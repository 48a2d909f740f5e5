package source;

/** Replaces the VPN SDK's data source type. */
public interface DataSource {
}
