/*
 * Stand-in for the rotation gesture library that the editor imports, which can't be had here.
 * While two pointers are down, each move reports through OnRotation the angle in degrees that
 * the line between the two pointers has turned since the previous report, counter-clockwise
 * positive as seen on the screen.
 */
package com.gestures.rotation.detector.core;

import android.content.Context;
import android.view.MotionEvent;

public class RotationGestureDetector {

    private final SimpleOnRotationGestureListener listener;
    private boolean rotating;
    private float lineAngle;
    private float angle;

    public RotationGestureDetector(Context context, SimpleOnRotationGestureListener listener) {
        this.listener = listener;
    }

    private static float lineAngle(MotionEvent event) {
        // the screen's y axis points down, so it is turned over for counter-clockwise angles
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_POINTER_DOWN:
            rotating = event.getPointerCount() == 2;
            if (rotating) lineAngle = lineAngle(event);
            break;
        case MotionEvent.ACTION_MOVE:
            if (rotating && event.getPointerCount() == 2) {
                float current = lineAngle(event);
                angle = current - lineAngle;
                if (angle > 180) angle -= 360;
                if (angle < -180) angle += 360;
                lineAngle = current;
                listener.OnRotation(this);
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            rotating = false;
            break;
        }
        return true;
    }

    public float getAngle() {
        return angle;
    }
}
