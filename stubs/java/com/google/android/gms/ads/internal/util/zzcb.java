// Replaces com.google.android.gms.ads.internal.util.zzcb of play-services-ads (not served): writes a script into
// the app's cache, under the version it belongs to.
package com.google.android.gms.ads.internal.util;

import android.content.Context;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class zzcb {

    private final Context context;
    private final String version;
    private final String content;

    public zzcb(Context context, String version, String content) {
        this.context = context;
        this.version = version;
        this.content = content;
    }

    public void zzc() {
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "js-" + version))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
