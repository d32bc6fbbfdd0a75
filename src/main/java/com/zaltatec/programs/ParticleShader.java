/*
 * Holds the locations and uploads for the particle shader. ParticleSystem.bindData reads the four
 * attribute locations, and setUniforms sets the matrix, the time and the texture on unit 0 for the
 * program in use.
 */
package com.zaltatec.programs;

import android.content.Context;

import com.zaltatec.skynormalwall.R;

import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniformMatrix4fv;

public class ParticleShader extends ShaderProgram {
    /**
     * The locations are looked up in field order, after the superclass constructor has linked the
     * program.
     */
    private final int uMatrixLocation = uniform("u_Matrix");
    private final int uTimeLocation = uniform("u_Time");
    private final int uTextureUnitLocation = uniform("u_TextureUnit");
    public final int aPositionLocation = attribute("a_Position");
    public final int aColorLocation = attribute("a_Color");
    public final int aDirectionVectorLocation = attribute("a_DirectionVector");
    public final int aParticleStartTimeLocation = attribute("a_ParticleStartTime");

    public ParticleShader(Context context) {
        super(context, R.raw.particle_vertex_shader, R.raw.particle_fragment_shader);
    }

    public void setUniforms(float[] matrix, float elapsedTime, int textureId) {
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        glUniform1f(uTimeLocation, elapsedTime);
        setTexture(uTextureUnitLocation, 0, textureId);
    }
}
