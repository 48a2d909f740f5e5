package service;

/** Stand-in (nothing here calls it) for the VPN SDK client's remote call to run on the service. */
public interface ServiceCall {
}
