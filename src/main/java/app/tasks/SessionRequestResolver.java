/*
 * Derives request strings, either an endpoint or a host, from a session and its SessionConfig.
 */
package app.tasks;

import com.anchorfree.sdk.SessionConfig;

import session.Session;

public interface SessionRequestResolver {
    String resolveEndpoint(Session session, String type, String request, SessionConfig config);

    String resolveHost(Session session, SessionConfig config);
}
