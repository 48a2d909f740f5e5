/*
 * Shows the image named by the "image" extra full screen. The views go into a small Binding
 * holder, the back view gets a BackClickListener, and Glide loads the source as a bitmap and
 * passes it through ImageLoadListener into the image view.
 */
package daldalix.fastdownloader.fbinstadownlaoder.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.bumptech.glide.Glide;

import app.image.BackClickListener;
import app.image.ImageLoadListener;
import daldalix.fastdownloader.fbinstadownlaoder.R;

/**
 * Shows one saved picture (extra "image": its path or link) full screen; the back button closes it.
 */
public class FullImageActivity extends ComponentActivity {

    /**
     * Filled in onCreate before any listener is registered, so the listeners can rely on its
     * views.
     */
    public Binding binding;

    /** The views of activity_full_image. */
    public static class Binding {
        public ImageView imageView;
        public View back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        // The binding must be complete before Glide starts, because the load listener writes into
        // binding.imageView.
        binding = new Binding();
        binding.imageView = findViewById(R.id.imageView);
        binding.back = findViewById(R.id.back);
        binding.back.setOnClickListener(new BackClickListener(this));
        // The listener puts the loaded bitmap into binding.imageView, or says the load failed; both
        // run on the main thread.
        Glide.with(this).asBitmap().load(getIntent().getStringExtra("image")).listener(new ImageLoadListener(this)).into(binding.imageView);
    }
}
