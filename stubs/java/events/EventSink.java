package events;

/** Replaces the VPN SDK's event sink type. */
public interface EventSink {
}
