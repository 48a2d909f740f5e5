package app.vpn.async;

/** Type of the API client's credentials cache. */
public interface CredentialsStore {}
