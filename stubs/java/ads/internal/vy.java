package ads.internal;

/** Stand-in (nothing here calls it) for a play-services-ads internal ad component builder. */
public interface vy {
    n40 zzf();

    vy Aux(jk0 renderer);

    vy aux(com.google.android.gms.internal.ads.wi listener);
}
