/*
 * Builds each object directly against the recording GL shadow, with the record cleared first. The
 * tests check what reaches GL: the compressed upload's size, the mesh's index count and vertex
 * data, and the particle ring's count and start times.
 */
package com.zaltatec.skynormalwall;

import android.content.Context;

import com.zaltatec.objects.*;
import com.zaltatec.programs.*;
import com.zaltatec.util.Geometry.*;
import com.zaltatec.util.TextureHelperEtc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.FloatBuffer;
import java.util.Collections;

import static com.zaltatec.skynormalwall.RecordingGLES20.*;
import static org.junit.Assert.*;

/** The rules under the jobs: the PKM header, the mesh read and the particle ring. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class ObjectsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void record() {
        reset();
    }

    @Test
    public void pkmHeaderGivesSizeAndDataAndNonPkmIsRefused() {
        TextureHelperEtc.loadTexture(context, R.raw.bokeh);
        // A 16x16 image is 4x4 blocks. The remaining bytes match imageSize, which shows the buffer
        // was rewound.
        assertEquals("16x16 128 128", compressed); // 16 blocks of 8 bytes
        // The mesh resource lacks the PKM magic, so loading it as a texture throws.
        assertThrows(RuntimeException.class, () -> TextureHelperEtc.loadTexture(context, R.raw.talent));
    }

    @Test
    public void meshSharesCornersAndFlipsTextureRows() {
        Talent talent = new Talent(context);
        talent.bindData(new NarasimhaShaderProgram(context));
        talent.draw();
        // 6 quads, 12 triangles; 20 distinct v/vt corners of x, y, z, s, t.
        assertEquals(Collections.singletonList("null 36"), draws);
        // All attribute pointers are the same buffer object, so absolute gets index the whole
        // interleaved array.
        FloatBuffer vertices = pointers.get(0);
        assertEquals(20 * 5, vertices.capacity());
        assertEquals(1f, vertices.get(4), 0f); // vt 0 0, flipped
    }

    @Test
    public void particleRingOverwritesTheOldest() {
        ParticleSystem system = new ParticleSystem(2);
        for (int time = 1; time <= 3; time++) {
            system.addParticle(new Point(0f, 0f, 0f), 0, new Vector(0f, 1f, 0f), time);
        }
        system.bindData(new ParticleShader(context));
        system.draw();
        assertEquals(Collections.singletonList("points 2"), draws);
        FloatBuffer startTimes = pointers.get(3);
        // Index 9 holds slot 0's start time, which the third particle overwrote; index 19 holds
        // slot 1's.
        assertEquals(3f, startTimes.get(9), 0f);
        assertEquals(2f, startTimes.get(19), 0f);
    }
}
