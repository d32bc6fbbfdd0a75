/*
 * Emits count particles per call from one fixed position and colour, each with the base direction
 * turned by a random Euler rotation and scaled by a random speed factor. rotationMatrix and v are
 * scratch arrays reused across particles and calls, so each result is copied into a new Vector
 * before the next particle overwrites them.
 */
package com.zaltatec.objects;

import com.zaltatec.util.Geometry.Point;
import com.zaltatec.util.Geometry.Vector;

import java.util.Random;

import static android.opengl.Matrix.multiplyMV;
import static android.opengl.Matrix.setRotateEulerM;

/**
 * Adds particles at its position along its direction, each turned at random within a spread of
 * angleVariance degrees about each axis, its speed scaled by 1 ± up to speedVariance.
 */
public class ParticleShooter {
    private final Point position;
    private final int color;
    private final float angleVariance;
    private final float speedVariance;

    private final Random random = new Random();
    private final float[] rotationMatrix = new float[16];
    /**
     * w is 0, which marks a direction, so multiplyMV ignores any translation.
     */
    private final float[] directionVector;
    private final float[] v = new float[4];

    public ParticleShooter(Point position, Vector direction, int color, float angleVarianceInDegrees, float speedVariance) {
        this.position = position;
        this.color = color;
        this.angleVariance = angleVarianceInDegrees;
        this.speedVariance = speedVariance;
        directionVector = new float[]{direction.x, direction.y, direction.z, 0f};
    }

    public void addParticles(ParticleSystem particleSystem, float currentTime, int count) {
        for (int i = 0; i < count; i++) {
            // Each Euler angle is uniform in [-angleVariance/2, angleVariance/2); 10 degrees gives
            // up to ±5 about each axis.
            setRotateEulerM(rotationMatrix, 0, (random.nextFloat() - 0.5f) * angleVariance,
                    (random.nextFloat() - 0.5f) * angleVariance, (random.nextFloat() - 0.5f) * angleVariance);
            multiplyMV(v, 0, rotationMatrix, 0, directionVector, 0);
            // nextFloat()*2-1 lies in [-1, 1); with speedVariance 0.5 the factor ranges from 0.5
            // to just under 1.5.
            float speed = 1f + (random.nextFloat() * 2f - 1f) * speedVariance;
            particleSystem.addParticle(position, color, new Vector(v[0] * speed, v[1] * speed, v[2] * speed), currentTime);
        }
    }
}
