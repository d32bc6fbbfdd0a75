/*
 * Wraps a direct, native-order float buffer of interleaved vertices. setVertexAttribPointer hands
 * GL a view that starts at a float offset and uses the shared byte stride, and updateBuffer
 * overwrites a run of floats in place; both leave the position at 0.
 */
package com.zaltatec.objects;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.*;
import static com.zaltatec.skynormalwall.Constants.BYTES_PER_FLOAT;

/** Interleaved vertex data in native memory, handed to GL attribute by attribute. */
class VertexArray {
    private final FloatBuffer floatBuffer;
    private final int stride;

    VertexArray(float[] vertexData, int componentCount) {
        floatBuffer = ByteBuffer.allocateDirect(vertexData.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
        stride = componentCount * BYTES_PER_FLOAT;
    }

    void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount) {
        floatBuffer.position(dataOffset);
        glVertexAttribPointer(attributeLocation, componentCount, GL_FLOAT, false, stride, floatBuffer);
        glEnableVertexAttribArray(attributeLocation);
        floatBuffer.position(0);
    }

    /**
     * start counts floats, not bytes: ParticleSystem slot 2 starts at 20. Writing past capacity
     * throws BufferOverflowException.
     */
    void updateBuffer(float[] vertexData, int start) {
        floatBuffer.position(start);
        floatBuffer.put(vertexData);
        floatBuffer.position(0);
    }
}
