package items;

/** Replaces the VPN SDK's item type of its counters. */
public interface Item {
}
