package transport;

/** Stand-in (nothing here calls it) for the datatransport upload scheduler. */
public class UploadScheduler {
    public Store Aux;
    public Sink aUx;

    public interface Store {
        Iterable<TransportContext> NUI();
    }

    public interface Sink {
        void Aux(TransportContext event, int attempt);
    }
}
