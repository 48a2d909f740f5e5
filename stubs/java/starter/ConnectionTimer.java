package starter;

/** Replaces the VPN SDK's timer of a start (type only: the cancel report takes it). */
public class ConnectionTimer {
}
