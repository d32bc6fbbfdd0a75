/*
 * Runs MainActivity under Robolectric with GLES20 calls recorded and drives its renderer through
 * one frame before each test. The tests check the drawn order, the effect of a drag, the settings
 * switches and the model's swing over time against the recorded draws and matrices.
 */
package com.zaltatec.skynormalwall;

import android.content.Intent;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.zaltatec.skynormalwall.RecordingGLES20.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // setupActivity runs onCreate through onResume. drive then calls the renderer directly on
        // the test thread, so draws and matrices hold exactly one frame.
        activity = Robolectric.setupActivity(MainActivity.class);
        drive(activity.renderer);
    }

    @Test
    public void drawsModelThenSky() {
        assertEquals(Arrays.asList("u_MVPMatrix 36", "u_Matrix 36"), draws);
    }

    @Test
    public void dragTurnsModelAndCounterTurnsSky() throws InterruptedException {
        // The recorder stores clones, so rotating these in place later builds the expectation
        // without changing the recorded values.
        float[] model = matrices.get("u_MVMatrix");
        float[] sky = matrices.get("u_Matrix");
        activity.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 140, 100, 0));
        // queueEvent runs its runnables in order on the GL thread, so once this latch counts down
        // the queued drag has already run.
        CountDownLatch done = new CountDownLatch(1);
        activity.glSurfaceView.queueEvent(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // A fresh frame records the matrices after the drag.
        activity.renderer.onDrawFrame(null);

        // 40 units across turn the model 10° and the sky -5°, both about Y.
        Matrix.rotateM(model, 0, 10f, 0f, 1f, 0f);
        Matrix.rotateM(sky, 0, -5f, 0f, 1f, 0f);
        assertArrayEquals(model, matrices.get("u_MVMatrix"), 1e-4f);
        assertArrayEquals(sky, matrices.get("u_Matrix"), 1e-4f);
    }

    @Test
    public void settingsSwitchParticlesOnAndSwingOff() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.getItem(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((CheckBoxPreference) settings.findPreference("particle")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("rotate")).setChecked(false);

        activity.renderer.onSurfaceChanged(null, 480, 800);
        // Only the two frames below are recorded.
        draws.clear();
        activity.renderer.onDrawFrame(null);
        float[] model = matrices.get("u_MVMatrix");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.renderer.onDrawFrame(null);
        // With particles on, a point draw follows the sky, one point and then two. With rotate
        // off, the model matrix stays the same bit for bit.
        assertEquals(Arrays.asList("u_MVPMatrix 36", "u_Matrix 36", "points 1",
                "u_MVPMatrix 36", "u_Matrix 36", "points 2"), draws);
        assertArrayEquals(model, matrices.get("u_MVMatrix"), 0f);
    }

    @Test
    public void modelIsAtTheTopOfItsSwingFourSecondsIntoTheCycle() {
        // The new uptime is u + 20000 - u % 16000, which is 4000 more than a multiple of 16000: 4
        // s into a 16 s cycle. Using 20000 rather than 4000 keeps the advance positive, at least
        // 4001 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(20000 - SystemClock.uptimeMillis() % 16000));
        activity.renderer.onDrawFrame(null);
        float[] expected = new float[16];
        Matrix.setLookAtM(expected, 0, 0f, 3.6f, 16f, 0f, 3.2f, 0f, 0f, 1f, 0f);
        Matrix.rotateM(expected, 0, 65f, 0f, 1f, 0f);
        assertArrayEquals(expected, matrices.get("u_MVMatrix"), 1e-4f);
    }
}
