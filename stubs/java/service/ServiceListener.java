package service;

/** Replaces the VPN SDK's service listener handed to a credentials source (type only: nothing here calls it). */
public interface ServiceListener {
}
