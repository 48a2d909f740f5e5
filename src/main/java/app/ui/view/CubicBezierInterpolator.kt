/*
 * Eases animation progress along a cubic Bézier curve from (0,0) to (1,1), with (x1,y1) and
 * (x2,y2) as the two inner control points. getInterpolation first finds the curve parameter t
 * whose x equals the input progress, then returns y at that t. The coefficient fields are shared
 * working state that both methods rewrite on each call.
 */
package app.ui.view

import android.graphics.PointF
import android.view.animation.Interpolator
import kotlin.math.abs

class CubicBezierInterpolator(x1: Double, y1: Double, x2: Double, y2: Double) :
    Interpolator {

    private var start = PointF(x1.toFloat(), y1.toFloat())
    private var end = PointF(x2.toFloat(), y2.toFloat())

    private val coefficientA = PointF()
    private val coefficientB = PointF()
    private val coefficientC = PointF()

    override fun getInterpolation(time: Float): Float {
        val t = getTimeForIntervalX(time)
        // Power-form coefficients, so y(t) = a·t³ + b·t² + c·t; for EASE, c=0, b=3 and a=−2,
        // giving y(0.5)=0.5.
        coefficientC.y = 3 * start.y
        coefficientB.y = 3 * (end.y - start.y) - coefficientC.y
        coefficientA.y = 1 - coefficientC.y - coefficientB.y

        return ((coefficientA.y * t + coefficientB.y) * t + coefficientC.y) * t
    }

    // Solves x(t) = x for t with Newton's method
    private fun getTimeForIntervalX(x: Float): Float {
        // Input progress is the first guess for t, which is close when the curve is near linear.
        var time = x
        var parameterT: Float
        var currentSlope: Float

        // Does at most 13 Newton steps and stops early once x(t) is within 0.001 of the target;
        // for EASE the x coefficients are c=0.9, b=−1.05 and a=1.15.
        for (i in 1..13) {
            coefficientC.x = 3 * start.x
            coefficientB.x = 3 * (end.x - start.x) - coefficientC.x
            coefficientA.x = 1 - coefficientC.x - coefficientB.x
            parameterT = ((coefficientA.x * time + coefficientB.x) * time + coefficientC.x) * time - x
            if (abs(parameterT) < 0.001) {
                break
            }
            // x′(t) = 3a·t² + 2b·t + c, the slope used for the Newton update.
            currentSlope =
                (3 * coefficientA.x * time + 2 * coefficientB.x) * time + coefficientC.x
            time -= parameterT / currentSlope
        }

        // Returns the last estimate even if the tolerance was never reached.
        return time
    }

    companion object {
        /**
         * Exposes EASE to Java as a plain static field.
         */
        @JvmField
        val EASE = CubicBezierInterpolator(0.3, 0.0, 0.25, 1.0)
    }
}
