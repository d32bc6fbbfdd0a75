/*
 * Builds the wallpaper engine under Robolectric with GLES20 calls recorded by a shadow. It checks
 * that two frames one second apart each make two draws and change the model-view matrix, and that
 * destroying the engine stops its GL thread.
 */
package com.zaltatec.skynormalwall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static com.zaltatec.skynormalwall.RecordingGLES20.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class SkyWallpaperServiceTest {
    @Test
    public void engineDrawsSwingingModelAndSkyUntilDestroyed() {
        SkyWallpaperService.GLEngine engine = (SkyWallpaperService.GLEngine)
                Robolectric.buildService(SkyWallpaperService.class).create().get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        drive(engine.renderer);
        float[] model = matrices.get("u_MVMatrix");
        // The second frame runs one second later on the shadow clock, so its model-view matrix is
        // expected to differ from the first.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        engine.renderer.onDrawFrame(null);
        assertEquals(Arrays.asList("u_MVPMatrix 36", "u_Matrix 36", "u_MVPMatrix 36", "u_Matrix 36"), draws);
        assertFalse(Arrays.equals(model, matrices.get("u_MVMatrix")));

        engine.onDestroy();
        // The GL thread is read by reflection because GLSurfaceView keeps this field private.
        Thread glThread = ReflectionHelpers.getField(engine.glSurfaceView, "mGLThread");
        assertFalse(glThread.isAlive());
    }
}
