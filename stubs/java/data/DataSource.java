package data;

/** Replaces the VPN SDK's data source of its presentation layer. */
public class DataSource {
}
