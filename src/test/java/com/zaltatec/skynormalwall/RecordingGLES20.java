/*
 * Replaces some of GLES20's static methods in Robolectric with recorders kept in static fields.
 * Uniform lookups get consecutive fake locations that map back to names, and each program is named
 * by the first uniform looked up for it. Draws log that name, or "points", with their counts.
 * Matrix uploads are cloned by uniform name, and pointer and compressed-texture calls are kept for
 * inspection.
 */
package com.zaltatec.skynormalwall;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.*;

/** Records the GL calls that show what is drawn; the rest stay Robolectric's no-ops. */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
    private static final List<String> locations = new ArrayList<>();
    private static final Map<Integer, String> firstUniform = new HashMap<>();
    private static int program;
    /** Each draw: the first uniform of its program and the count, or "points" and the count. */
    static final List<String> draws = new ArrayList<>();
    static final Map<String, float[]> matrices = new HashMap<>();
    static final List<FloatBuffer> pointers = new ArrayList<>();
    static String compressed;

    /** Drives a renderer on a new surface as the GL thread would, for one frame, recording afresh. */
    static void drive(GLSurfaceView.Renderer renderer) {
        reset();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);
    }

    static void reset() {
        // Clearing a map's keySet view empties the map itself.
        for (Collection<?> c : Arrays.asList(locations, draws, pointers, firstUniform.keySet(), matrices.keySet())) {
            c.clear();
        }
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        // Field initializers query uniforms in declaration order, so u_MVPMatrix names the model
        // shader's draws and u_Matrix the sky's.
        firstUniform.putIfAbsent(program, name);
        locations.add(name);
        // The location is the name's index in locations, which glUniformMatrix4fv uses to find the
        // name again.
        return locations.size() - 1;
    }

    @Implementation
    protected static void glUseProgram(int program) {
        RecordingGLES20.program = program;
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        // The value is cloned so later changes by the caller or the test do not alter the record.
        matrices.put(locations.get(location), value.clone());
    }

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
        pointers.add((FloatBuffer) ptr);
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        // A draw made while no recorded program is current appears as null.
        draws.add(firstUniform.get(program) + " " + count);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        draws.add("points " + count);
    }

    @Implementation
    protected static void glCompressedTexImage2D(int target, int level, int format, int width, int height,
                                                 int border, int imageSize, Buffer data) {
        compressed = width + "x" + height + " " + imageSize + " " + data.remaining();
    }
}
