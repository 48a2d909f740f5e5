/*
 * Builds root, parent and child with known layout offsets, a scroll on the parent and a scale on
 * the child. It then checks that ViewMatrixHelper.mapMatrixFromParent fills a matrix that maps
 * child-local points into the root's coordinates.
 */
package view.geometry;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewMatrixHelperTest {

    @Test
    public void mapsThroughOffsetsScrollAndTransformBelowTheRoot() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        FrameLayout parent = new FrameLayout(context);
        View child = new View(context);
        root.addView(parent);
        parent.addView(child);
        root.layout(50, 50, 250, 250);
        parent.layout(10, 20, 110, 120);
        child.layout(3, 4, 13, 14);
        // Scrolling the parent by 5, 7 shifts where its children appear, which is why the expected
        // sums subtract them.
        parent.scrollTo(5, 7);
        // Pivot 0 makes the scale grow from the child's left edge, so local x 1 becomes 2; a
        // centre pivot would move it as well.
        child.setPivotX(0);
        child.setPivotY(0);
        child.setScaleX(2);

        Matrix matrix = new Matrix();
        ViewMatrixHelper.mapMatrixFromParent(root, child, matrix);
        float[] point = {1, 1};
        matrix.mapPoints(point);
        // x: 10 - 5 + 3 + 2 * 1; y: 20 - 7 + 4 + 1. The root's own 50, 50 is left out.
        assertArrayEquals(new float[]{10, 18}, point, 1e-4f);
    }
}
