/*
 * Stand-in for the rotation gesture library that the editor imports, which can't be had here.
 * The listener that RotationGestureDetector reports to; it does nothing by default.
 */
package com.gestures.rotation.detector.core;

public class SimpleOnRotationGestureListener {

    public boolean OnRotation(RotationGestureDetector rotationDetector) {
        return false;
    }
}
