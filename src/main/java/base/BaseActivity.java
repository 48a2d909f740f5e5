package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens: an AppCompat activity (toolbar and fragment manager).
 */
public class BaseActivity extends AppCompatActivity {
}
