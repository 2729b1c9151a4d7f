package com.lantetia.wheelsurf.util;

import android.graphics.PointF;

public class BezierUtil {
    /** The point at t (0..1) of the quadratic Bezier curve from p0 through control p1 to p2. */
    public static PointF CalculateBezierPointForQuadratic(float t, PointF p0, PointF p1, PointF p2) {
        // With u = 1 - t, t = 0.5 gives 0.25·p0 + 0.5·p1 + 0.25·p2.
        float u = 1 - t;
        return new PointF(u * u * p0.x + 2 * t * u * p1.x + t * t * p2.x,
                u * u * p0.y + 2 * t * u * p1.y + t * t * p2.y);
    }
}
