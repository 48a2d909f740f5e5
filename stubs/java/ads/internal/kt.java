package ads.internal;

/** Stand-in (nothing here calls it) for a play-services-ads internal ad component built from its modules. */
public class kt implements n40 {
    public kt(fu root, lw fourth, j40 third, g2.CoY_2 a, com.google.android.gms.internal.ads.bt b, ny c, t1.nuF_2 d,
            f20 primary, xy secondary, y2.COR_2 e, Object f, jk0 renderer, com.google.android.gms.internal.ads.wi listener) {
    }
}
