/*
 * Maps an animation fraction to a point on a cubic Bezier curve, so a ValueAnimator given PointF
 * start and end values moves along a curve bent by the two control points fixed in the
 * constructor. evaluate casts both values to PointF and hands them to bezierPoint, which returns a
 * new PointF on each call.
 */
package com.talletia.zgtclive.views;

import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.graphics.PointF;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BezierEvaluator implements TypeEvaluator {
    private PointF control1, control2;
    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        PointF start = (PointF) startValue;
        PointF end = (PointF) endValue;
        return bezierPoint(t, start, end);
    }

    public BezierEvaluator(PointF control1, PointF control2) {
        this.control1 = control1;
        this.control2 = control2;
    }

    public PointF bezierPoint(float t, PointF start, PointF end) {

        PointF point = new PointF();

        // At t = 0 the result is start and at t = 1 it is end; at t = 0.5 start, control1,
        // control2 and end are weighted 1/8, 3/8, 3/8 and 1/8.
        float oneMinusT =  1 - t;
        point.x = oneMinusT * oneMinusT * oneMinusT    * start.x +         //a*(1-t)^3
                3* oneMinusT * oneMinusT * t    * control1.x +        //b*3*(1-t)^2*t
                3 * oneMinusT * t * t      * control2.x +        //c*3*(1-t)*t^2
                t * t * t             * end.x;           //d*t^3

        point.y = oneMinusT * oneMinusT * oneMinusT   *  start.y +
                3* oneMinusT * oneMinusT * t       * control1.y +
                3 * oneMinusT * t * t         * control2.y +
                t * t * t                * end.y;
        return point;
    }
}
