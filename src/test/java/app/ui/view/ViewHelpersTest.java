/*
 * Checks the Kotlin view helpers from Java. Each padding setter is a Function1 applied to a view
 * whose padding starts at 1, 2, 3, 4, so the result shows which sides it changed. Further tests
 * cover text size and dpToPx at set densities, layout-param setters, listeners that show or hide a
 * view around an animation, and a cubic bezier interpolator.
 */
package app.ui.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static int[] padding(View view) {
        return new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private int[] apply(Function1 setter) {
        // Setters whose class name starts with "Image" get an ImageView and all others a TextView;
        // the preset padding stays on every side a setter leaves alone.
        View view = setter.getClass().getSimpleName().startsWith("Image") ? new ImageView(context) : new TextView(context);
        view.setPadding(1, 2, 3, 4);
        setter.invoke(view);
        return padding(view);
    }

    @Test
    public void eachPaddingSetterSetsItsSides() {
        // Each row holds a setter and the expected left, top, right and bottom; at the default
        // density 8f comes out as 8 px.
        Object[][] cases = {
                {new ViewPaddingSetter(8f), new int[]{8, 8, 8, 8}},
                {new ViewTopPaddingSetter(8f), new int[]{1, 8, 3, 4}},
                {new ViewLeftPaddingSetter(8f), new int[]{8, 2, 3, 4}},
                {new ViewBottomPaddingSetter(8f), new int[]{1, 2, 3, 8}},
                {new ViewHorizontalPaddingSetter(8f), new int[]{8, 2, 8, 4}},
                {new ViewVerticalPaddingSetter(8f), new int[]{1, 8, 3, 8}},
                {new ViewRightPaddingSetter(8f), new int[]{1, 2, 8, 4}},
                {new TextPaddingSetter(8f), new int[]{8, 8, 8, 8}},
                {new TextTopPaddingSetter(8f), new int[]{1, 8, 3, 4}},
                {new TextLeftPaddingSetter(8f), new int[]{8, 2, 3, 4}},
                {new TextHorizontalPaddingSetter(8f), new int[]{8, 2, 8, 4}},
                {new TextVerticalPaddingSetter(8f), new int[]{1, 8, 3, 8}},
                {new TextRightPaddingSetter(8f), new int[]{1, 2, 8, 4}},
                {new ImagePaddingSetter(8f), new int[]{8, 8, 8, 8}},
                {new ImageLeftPaddingSetter(8f), new int[]{8, 2, 3, 4}},
                {new ImageBottomPaddingSetter(8f), new int[]{1, 2, 3, 8}},
                {new ImageHorizontalPaddingSetter(8f), new int[]{8, 2, 8, 4}},
                {new ImageVerticalPaddingSetter(8f), new int[]{1, 8, 3, 8}},
        };
        for (Object[] c : cases) {
            // The setter's class name is the failure message, so a failing row names itself.
            assertArrayEquals(c[0].getClass().getSimpleName(), (int[]) c[1], apply((Function1<?, ?>) c[0]));
        }
    }

    @Test
    public void negativePaddingLeavesViewUnchanged() {
        // Negative values, even -0.5, leave all four sides as they were.
        assertArrayEquals(new int[]{1, 2, 3, 4}, apply(new ViewPaddingSetter(-1f)));
        assertArrayEquals(new int[]{1, 2, 3, 4}, apply(new ImageLeftPaddingSetter(-0.5f)));
    }

    @Test
    public void singleSidesWinOverAllAndAxes() {
        View view = new View(context);
        ViewUtilsKt.setPadding(view, 8f, null, null, null, null, 6f, 4f);
        // The expected 8, 6, 4, 6 shows the 6f and 4f arguments replacing the 8f on three sides
        // while the left keeps 8.
        assertArrayEquals(new int[]{8, 6, 4, 6}, padding(view));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textSizeIsWholeSpOfThePixels() {
        TextView view = new TextView(context);
        // At xhdpi (scale 2), 45 px is 22.5 sp, cut to 22 sp, which is 44 px again.
        new TextSizeSetter(45f).invoke(view);
        assertEquals(44f, view.getTextSize(), 0.01f);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxTruncates() {
        // At hdpi (scale 1.5), 3 dp is 4.5 px, truncated to 4.
        assertEquals(4, ViewUtilsKt.dpToPx(3));
    }

    @Test
    public void wrapContentGravityAndFitCenter() {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.MarginLayoutParams(10, 20));
        // The wrap-content setter replaces the MarginLayoutParams with
        // RelativeLayout.LayoutParams, both sides WRAP_CONTENT.
        ImageWrapContentSetterKt.getImageWrapContentSetter().invoke(image);
        assertTrue(image.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, image.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, image.getLayoutParams().height);

        image.setLayoutParams(new ViewGroup.LayoutParams(10, 20));
        // The gravity setter switches to FrameLayout.LayoutParams and keeps the 10 by 20 size.
        new ImageGravitySetter(Gravity.CENTER).invoke(image);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(10, params.width);
        assertEquals(20, params.height);

        ImageFitCenterSetterKt.getImageFitCenterSetter().invoke(image);
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());

        TextView text = new TextView(context);
        // The text view has no layout params before these setters run, and still ends with a
        // WRAP_CONTENT width.
        ViewWrapContentSetterKt.getViewWrapContentSetter().invoke(text);
        TextWrapContentSetterKt.getTextWrapContentSetter().invoke(text);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, text.getLayoutParams().width);
    }

    @Test
    public void listenersShowAtStartAndHideAtEndOrCancel() {
        View[] views = new View[5];
        Animator.AnimatorListener[] listeners = new Animator.AnimatorListener[5];
        for (int i = 0; i < views.length; i++) {
            views[i] = new View(context);
        }
        // The two show listeners get views that start invisible, and the three hide listeners get
        // views that start visible.
        listeners[0] = new ShowAtStartListener(views[0]);
        listeners[1] = new ShowAtStartListener(views[1]);
        listeners[2] = new HideAtEndListener(views[2]);
        listeners[3] = new HideAtEndListener(views[3]);
        listeners[4] = new HideAtEndListener(views[4]);
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(i < 2 ? View.INVISIBLE : View.VISIBLE);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addListener(listeners[i]);
            animator.start();
            // Just after start every view is visible: the show listeners have acted and the hide
            // listeners have not yet.
            assertEquals(View.VISIBLE, views[i].getVisibility());
            if (i == 4) {
                // The last animator is cancelled instead of ended, so the test checks that
                // cancelling hides the view too.
                animator.cancel();
            } else {
                animator.end();
            }
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, views[i].getVisibility());
        }
    }

    @Test
    public void cubicBezierMapsTimeToProgress() {
        CubicBezierInterpolator ease = CubicBezierInterpolator.EASE;
        assertEquals(0f, ease.getInterpolation(0f), 0.001f);
        // EASE runs ahead of linear time: 0.25 maps to about 0.314 and 0.5 to about 0.773.
        assertEquals(0.314f, ease.getInterpolation(0.25f), 0.005f);
        assertEquals(0.773f, ease.getInterpolation(0.5f), 0.005f);
        assertEquals(1f, ease.getInterpolation(1f), 0.001f);
        // Control points on the diagonal make the curve the line y = x, so 0.5 maps to 0.5.
        assertEquals(0.5f, new CubicBezierInterpolator(0.25, 0.25, 0.75, 0.75).getInterpolation(0.5f), 0.001f);
    }
}
