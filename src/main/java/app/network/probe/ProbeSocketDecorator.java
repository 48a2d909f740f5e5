/*
 * Turns each stream or datagram socket into a ParcelFileDescriptor, passes it to protect on the
 * resolver's Aux field, and returns it wrapped as a code-0 DelegatingWrapper whose close() closes
 * the descriptor.
 */
package app.network.probe;

import android.os.ParcelFileDescriptor;

import java.net.DatagramSocket;
import java.net.Socket;

import app.tasks.IterableCursorSource;

import org.xbill.DNS.DecorateInfo;
import org.xbill.DNS.SocketDecorator;

public class ProbeSocketDecorator implements SocketDecorator {
    public final com.anchorfree.vpnsdk.network.probe.ProbeDnsResolver probe;

    public ProbeSocketDecorator(com.anchorfree.vpnsdk.network.probe.ProbeDnsResolver probe) {
        this.probe = probe;
    }

    @Override
    public DecorateInfo decorate(Socket socket) {
        // Any throwable from the conversion or from protect is swallowed, and the shared
        // IterableCursorSource.SECOND value is returned instead, so decorate never throws.
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.fromSocket(socket);
            this.probe.Aux.protect(descriptor);
            return new DelegatingWrapper(descriptor);
        } catch (Throwable e) {
            return IterableCursorSource.SECOND;
        }
    }

    @Override
    public DecorateInfo decorate(DatagramSocket socket) {
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.fromDatagramSocket(socket);
            // Same steps as for stream sockets, but failure yields the same empty value.
            this.probe.Aux.protect(descriptor);
            return new DelegatingWrapper(descriptor);
        } catch (Throwable e) {
            return IterableCursorSource.SECOND;
        }
    }
}
