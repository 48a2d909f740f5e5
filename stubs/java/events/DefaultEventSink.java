package events;

/** Replaces the VPN SDK's default event sink. */
public class DefaultEventSink implements EventSink {
}
