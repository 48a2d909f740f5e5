package events;

/** Stand-in (nothing here calls it) for the VPN SDK's dispatched event. */
public class Event {
}
