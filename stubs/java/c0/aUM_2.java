package c0;

/** Stand-in (nothing here calls it) for a player library's surface owner. */
public class aUM_2 {
    public void AUZ() {
    }
}
