/*
 * Protects sockets and supplies servers for routing: protect hands a socket descriptor to
 * PingService.protectSocket, and iterateServers returns the iterator of the ServerList passed as
 * the address provider.
 */
package alroria;

import com.anchorfree.pingtool.PingService;
import com.anchorfree.pingtool.VpnRouter;

import java.util.Iterator;

import protection.Protection;

import addresses.ServerEntries;
import addresses.ServerList;

/**
 * Router that protects sockets through {@link PingService}.
 */
public final class ProtectingRouter implements VpnRouter, Protection.Protector {
    public static final ProtectingRouter PRIMARY = new ProtectingRouter(0);
    public static final ProtectingRouter SECONDARY = new ProtectingRouter(1);

    public ProtectingRouter(int type) {
    }


    @Override
    public void protect(int socket) {
        PingService.protectSocket(socket);
    }

    @Override
    public Iterator iterateServers(boolean ipv6, boolean reverse, Object addressProvider) {
        // The provider must be a ServerList; anything else throws ClassCastException, and servers
        // are returned in that list's own order.
        ServerList servers = (ServerList) addressProvider;
        ServerEntries.ServerEntry[] defaultEntries = ServerList.DEFAULT_ENTRIES;
        return servers.iterator();
    }
}
