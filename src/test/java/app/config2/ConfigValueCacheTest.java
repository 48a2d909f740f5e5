/*
 * Tests that ConsentFlags reads its values through ConfigValueCache from a content provider. With
 * no context set, it returns defaults. Once a context is set, a single provider query fills the
 * cache for every flag, and a change notification on the provider's URI makes the next read query
 * again. FlagProvider answers every query with one row whose value comes from a static field.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConfigValueCacheTest {
    /**
     * Static, so the test can change the value that the provider instance created by Robolectric
     * returns.
     */
    static String value = "false";
    /**
     * Counts provider queries so the test can tell cached reads from fresh ones.
     */
    static int queries;

    public static class FlagProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            queries++;
            // The cursor uses the caller's projection for its columns, so the two-value row
            // assumes a key column and a value column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"measurement.client.consent.suppress_1p_in_ga4f_install", value});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void reset() {
        // Clears the cache registrations and the context, so the next test starts back on
        // defaults.
        ConfigValueCache.unregisterAll();
        FlagFactory.context = null;
    }

    @Test
    public void flagsReadTheProviderOnceUntilItChanges() {
        ConsentFlags flags = new ConsentFlags();
        // No context is set yet, so the default value, true, comes back without touching the
        // provider.
        assertTrue(flags.suppressFirstPartyInstall());
        Robolectric.setupContentProvider(FlagProvider.class, "com.google.android.gms.measurement");
        FlagFactory.context = RuntimeEnvironment.getApplication();
        // The counter is reset so that only queries made once the context is set are counted.
        queries = 0;
        assertFalse(flags.suppressFirstPartyInstall());
        assertFalse(flags.suppressFirstPartyInstall());
        // This flag is not in the provider's row, yet it returns true without a second query: one
        // query serves every flag.
        assertTrue(flags.gmpAppIdWorkerThreadFix());
        assertEquals(1, queries);

        value = "true";
        // The change notice on the provider's URI is delivered once the main looper runs. It
        // invalidates the cache, so the next read queries again and picks up "true".
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ConfigUris.contentUriFor("com.google.android.gms.measurement"), null);
        ShadowLooper.idleMainLooper();
        assertTrue(flags.suppressFirstPartyInstall());
        assertEquals(2, queries);
    }
}
