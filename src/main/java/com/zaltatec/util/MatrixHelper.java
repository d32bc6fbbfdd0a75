package com.zaltatec.util;

import android.opengl.Matrix;

public class MatrixHelper {
    /**
     * Writes a perspective projection into m: vertical field of view in degrees, width / height
     * aspect, near and far planes.
     */
    public static void perspectiveM(float[] m, float yFovInDegrees, float aspect, float n, float f) {
        Matrix.perspectiveM(m, 0, yFovInDegrees, aspect, n, f);
    }
}
