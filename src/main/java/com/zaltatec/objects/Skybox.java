package com.zaltatec.objects;

import android.content.Context;

import com.zaltatec.programs.SkyboxShaderProgram;

import java.nio.ByteBuffer;

import static android.opengl.GLES20.*;

/** A box around the viewer, far enough to stand behind the model, near enough for the far plane. */
public class Skybox {
    private static final float S = 100f;

    private final VertexArray vertexArray = new VertexArray(new float[]{
            -S,  S,  S,    S,  S,  S,   -S, -S,  S,    S, -S,  S,   // near: 0-3
            -S,  S, -S,    S,  S, -S,   -S, -S, -S,    S, -S, -S},  // far: 4-7
            3);
    // Counter-clockwise as seen from inside, so face culling keeps them.
    private final ByteBuffer indexArray = ByteBuffer.allocateDirect(36).put(new byte[]{
            1, 3, 0,  0, 3, 2,   // near
            4, 6, 5,  5, 6, 7,   // far
            0, 2, 4,  4, 2, 6,   // left
            5, 7, 1,  1, 7, 3,   // right
            5, 1, 4,  4, 1, 0,   // top
            6, 2, 7,  7, 2, 3}); // bottom

    public Skybox(Context context) {
        indexArray.position(0);
    }

    public void bindData(SkyboxShaderProgram program) {
        vertexArray.setVertexAttribPointer(0, program.aPositionLocation, 3);
    }

    public void draw() {
        glDrawElements(GL_TRIANGLES, 36, GL_UNSIGNED_BYTE, indexArray);
    }
}
