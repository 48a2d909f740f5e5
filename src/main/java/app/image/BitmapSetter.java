/*
 * Runnable that ImageLoadListener posts to the UI thread; it shows the loaded bitmap in the
 * activity's image view through the listener's activity.
 */
package app.image;

import android.graphics.Bitmap;

public class BitmapSetter implements Runnable {

    public final ImageLoadListener target;
    public final Bitmap bitmap;

    public BitmapSetter(ImageLoadListener target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        target.activity.binding.imageView.setImageBitmap(bitmap);
    }
}
