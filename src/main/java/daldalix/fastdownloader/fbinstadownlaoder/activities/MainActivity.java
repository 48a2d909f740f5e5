package daldalix.fastdownloader.fbinstadownlaoder.activities;

import android.os.Bundle;

import base.BaseActivity;
import daldalix.fastdownloader.fbinstadownlaoder.R;

/**
 * The app's main page, reached at the end of the entry flow with the extras the pages before it
 * forward.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
