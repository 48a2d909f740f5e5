package app.vpn.async;

/**
 * SuspendTask casts instances to com.anchorfree.sdk.AccessTokenStorage when storing the token.
 */
public interface AuthStorage {}
