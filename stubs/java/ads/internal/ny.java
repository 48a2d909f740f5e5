package ads.internal;

/** Stand-in (nothing here calls it) for a play-services-ads internal ad module by kind. */
public class ny {
    public ny(int kind) {
    }
}
