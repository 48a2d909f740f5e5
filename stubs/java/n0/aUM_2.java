package n0;

import com.anchorfree.sdk.nuY_2;

/** Replaces the VPN SDK's log level holder: aUx is the level, stored under "unified:LOGGER:level". */
public class aUM_2 {

    public int aUx = 7;
    private final nuY_2 storage;

    public aUM_2(nuY_2 storage) {
        this.storage = storage;
    }

    public void aUx(int level) {
        aUx = level;
        ((com.anchorfree.sdk.NuU_2.AUZ_2) storage.aUx()).Aux("unified:LOGGER:level", level).aux();
    }
}
