/*
 * Runs the scene as a live wallpaper. Each engine builds a GLSurfaceView subclass that renders
 * into the engine's surface rather than a window's, and drives it with an OpenGL ES 2
 * WallRenderer. The engine pauses and resumes the GL thread with the wallpaper's visibility and
 * stops that thread when the engine is destroyed.
 */
package com.zaltatec.skynormalwall;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/** The live wallpaper: each engine draws with a WallRenderer on its own surface. */
public class SkyWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    class GLEngine extends Engine {
        WallpaperGLSurfaceView glSurfaceView;
        WallRenderer renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The view is never attached to a window, so the overridden getHolder and onDestroy
            // below stand in for the window's surface and for detaching.
            glSurfaceView = new WallpaperGLSurfaceView(SkyWallpaperService.this);
            glSurfaceView.setEGLContextClientVersion(2);
            renderer = new WallRenderer(SkyWallpaperService.this);
            glSurfaceView.setRenderer(renderer);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // While hidden, the GL thread is paused and draws nothing.
            if (visible) {
                glSurfaceView.onResume();
            } else {
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.onDestroy();
        }

        /** A GLSurfaceView that draws on the engine's surface instead of a window's. */
        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /** Stops the GL thread, as a detached view does. */
            void onDestroy() {
                super.onDetachedFromWindow();
            }
        }
    }
}
