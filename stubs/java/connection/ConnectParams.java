package connection;

/** Replaces the VPN SDK's connect params handed to a credentials source (type only: nothing here reads them). */
public class ConnectParams {
}
