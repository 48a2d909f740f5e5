package ads.internal;

/** Stand-in (nothing here calls it) for a play-services-ads internal ad renderer. */
public class jk0 {
}
