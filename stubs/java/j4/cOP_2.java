package j4;

/** Stand-in (nothing here calls it) for the datatransport upload scheduler. */
public class cOP_2 {
    public Store Aux;
    public Sink aUx;

    public interface Store {
        Iterable<f4.cOP_2> NUI();
    }

    public interface Sink {
        void Aux(f4.cOP_2 event, int attempt);
    }
}
