/*
 * Stores particles in one interleaved vertex buffer used as a ring. addParticle writes the next
 * slot and advances nextParticle modulo the capacity, and bindData points the four shader
 * attributes into that buffer. draw issues one point per stored particle, so bindData must come
 * before draw.
 */
package com.zaltatec.objects;

import android.graphics.Color;

import com.zaltatec.programs.ParticleShader;
import com.zaltatec.util.Geometry.Point;
import com.zaltatec.util.Geometry.Vector;

import static android.opengl.GLES20.*;

/**
 * A ring of up to maxParticleCount particles, drawn as points; once full, a new one overwrites the
 * oldest. Each is 10 floats: position, colour, direction and start time.
 */
public class ParticleSystem {
    /**
     * Floats per particle; the offsets 0, 3, 6 and 9 in bindData follow this layout.
     */
    private static final int TOTAL_COMPONENT_COUNT = 10;

    private final VertexArray vertexArray;
    private final int maxParticleCount;
    private int currentParticleCount;
    private int nextParticle;

    public ParticleSystem(int maxParticleCount) {
        vertexArray = new VertexArray(new float[maxParticleCount * TOTAL_COMPONENT_COUNT], TOTAL_COMPONENT_COUNT);
        this.maxParticleCount = maxParticleCount;
    }

    public void addParticle(Point position, int color, Vector direction, float particleStartTime) {
        vertexArray.updateBuffer(new float[]{position.x, position.y, position.z,
                Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
                direction.x, direction.y, direction.z, particleStartTime}, nextParticle * TOTAL_COMPONENT_COUNT);
        // With capacity 2, three adds write slots 0, 1, then 0 again while the count goes 1, 2, 2;
        // a capacity of 0 makes this modulo throw ArithmeticException.
        nextParticle = (nextParticle + 1) % maxParticleCount;
        currentParticleCount = Math.min(currentParticleCount + 1, maxParticleCount);
    }

    public void bindData(ParticleShader program) {
        vertexArray.setVertexAttribPointer(0, program.aPositionLocation, 3);
        vertexArray.setVertexAttribPointer(3, program.aColorLocation, 3);
        vertexArray.setVertexAttribPointer(6, program.aDirectionVectorLocation, 3);
        vertexArray.setVertexAttribPointer(9, program.aParticleStartTimeLocation, 1);
    }

    public void draw() {
        // Slots fill from 0, so before the ring wraps the first currentParticleCount slots are
        // exactly the live ones.
        glDrawArrays(GL_POINTS, 0, currentParticleCount);
    }
}
