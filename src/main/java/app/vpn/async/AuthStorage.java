package app.vpn.async;

/**
 * SuspendTask casts instances to com.anchorfree.sdk.aux_2 when storing the token.
 */
public interface AuthStorage {}
