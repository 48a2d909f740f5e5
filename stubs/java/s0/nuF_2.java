package s0;

/** Stand-in (nothing here calls it) for the VPN SDK's ping tool socket protector. */
public class nuF_2 {
    public void aux(int socket) {
    }
}
