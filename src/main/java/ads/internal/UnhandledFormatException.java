/*
 * Checked exception whose message is "Unhandled format: " followed by the format's string form.
 */
package ads.internal;

import com.google.android.exoplayer2.audio.AudioProcessor.AudioFormat;

public final class UnhandledFormatException extends Exception {
    public UnhandledFormatException(AudioFormat format) {
        super("Unhandled format: " + format);
    }
}
