/*
 * Builds a matrix that maps points from a view's local coordinates into the coordinates of a given
 * ancestor by walking up the parent chain.
 */
package view.geometry;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

public class ViewMatrixHelper {
    public static final ThreadLocal<RectF> rectCache = new ThreadLocal<>();
    public static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();

    public ViewMatrixHelper() {
    }

    /**
     * The recursion first fills outMatrix with the parent's mapping, then pre-applies the parent's
     * scroll, the view's left/top offset and its own matrix. The walk stops below rootView, whose
     * scroll is not applied, and outMatrix should start as identity.
     */
    public static void mapMatrixFromParent(ViewParent rootView, View localView, Matrix outMatrix) {
        ViewParent localParent = localView.getParent();
        if(localParent instanceof View && localParent != rootView) {
            View parent = (View)localParent;
            mapMatrixFromParent(rootView, parent, outMatrix);
            outMatrix.preTranslate(-parent.getScrollX(), -parent.getScrollY());
        }

        outMatrix.preTranslate(localView.getLeft(), localView.getTop());
        if(!localView.getMatrix().isIdentity()) {
            outMatrix.preConcat(localView.getMatrix());
        }

    }
}
