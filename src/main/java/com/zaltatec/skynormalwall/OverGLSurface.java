/*
 * Surface view whose setRenderer overload accepts a KRenderer and passes it to GLSurfaceView; both
 * constructors only call the base class.
 */
package com.zaltatec.skynormalwall;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OverGLSurface extends GLSurfaceView {
    public OverGLSurface(Context context) {
        super(context);
    }

    public OverGLSurface(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setRenderer(KRenderer renderer) {
        super.setRenderer(renderer);
    }
}
