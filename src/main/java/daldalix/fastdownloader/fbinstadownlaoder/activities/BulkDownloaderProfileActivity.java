/*
 * Reads the profile's username and pkid from the launching intent, keeps both in public fields and
 * shows the username; a missing extra leaves its field null.
 */
package daldalix.fastdownloader.fbinstadownlaoder.activities;

import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;
import daldalix.fastdownloader.fbinstadownlaoder.R;

/**
 * The bulk downloader's page of one profile, opened with the extras "username" and "pkid".
 */
public class BulkDownloaderProfileActivity extends BaseActivity {

    public String username;
    /**
     * Stored here but not read by this class.
     */
    public String pkid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_profile);
        username = getIntent().getStringExtra("username");
        pkid = getIntent().getStringExtra("pkid");
        ((TextView) findViewById(R.id.username)).setText(username);
    }
}
