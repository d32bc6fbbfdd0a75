/*
 * Hosts the GL scene. onCreate wires an OpenGL ES 2 surface to a KRenderer and turns finger
 * movement into x and y drag deltas that run on the GL thread. The lifecycle callbacks pause and
 * resume that thread, and the single menu item starts SettingsActivity.
 */
package com.zaltatec.skynormalwall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

/**
 * The scene screen: an OverGLSurface with a KRenderer; a drag turns the model, the options menu
 * opens the settings.
 */
public class MainActivity extends Activity {
    OverGLSurface glSurfaceView;
    KRenderer renderer;
    private float previousX, previousY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        glSurfaceView = findViewById(R.id.surface);
        // GLSurfaceView requires this call before setRenderer.
        glSurfaceView.setEGLContextClientVersion(2);
        renderer = new KRenderer(this);
        glSurfaceView.setRenderer(renderer);
        glSurfaceView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The move since the previous event, handed to the GL thread.
                final float deltaX = event.getX() - previousX;
                final float deltaY = event.getY() - previousY;
                glSurfaceView.queueEvent(() -> renderer.handleTouchDrag(deltaX, deltaY));
            }
            // These are updated on every event, touch-down included, so the first move measures
            // from the touch-down point: down at x 100 and a move to 140 give deltaX 40.
            previousX = event.getX();
            previousY = event.getY();
            return true;
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        glSurfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glSurfaceView.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item opens the settings, since there is only one.
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
    }
}
