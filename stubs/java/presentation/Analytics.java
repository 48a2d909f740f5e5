package presentation;

/** Replaces the VPN SDK's presentation analytics. */
public class Analytics {
}
