package player;

/** Stand-in (nothing here calls it) for a player library's surface owner. */
public class SurfaceOwner {
    public void AUZ() {
    }
}
