/*
 * Glide request listener for the full-image activity. On success it posts a BitmapSetter to the UI
 * thread to display the bitmap. On failure it shows a short toast.
 */
package app.image;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import daldalix.fastdownloader.fbinstadownlaoder.activities.FullImageActivity;

public class ImageLoadListener implements RequestListener {

    public final FullImageActivity activity;

    public ImageLoadListener(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Assumes the request loads a Bitmap; any other resource type throws ClassCastException
        // here.
        Bitmap bitmap = (Bitmap) resource;
        activity.runOnUiThread(new BitmapSetter(this, bitmap));
        // Returning false lets Glide go on with its normal handling of the result as well.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        Toast.makeText(activity, "Cant get image", Toast.LENGTH_SHORT).show();
        // Returning false here likewise leaves Glide's own failure handling in place after the
        // toast.
        return false;
    }
}
