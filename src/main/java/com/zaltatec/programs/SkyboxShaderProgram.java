/*
 * Holds the locations and uploads for the sky shader: one matrix, one sampler on unit 0, and the
 * position attribute that the sky's vertex array binds.
 */
package com.zaltatec.programs;

import android.content.Context;

import com.zaltatec.skynormalwall.R;

import static android.opengl.GLES20.glUniformMatrix4fv;

public class SkyboxShaderProgram extends ShaderProgram {
    private final int uMatrixLocation = uniform("u_Matrix");
    private final int uTextureUnitLocation = uniform("u_TextureUnit");
    public final int aPositionLocation = attribute("a_Position");

    public SkyboxShaderProgram(Context context) {
        super(context, R.raw.skybox_vertex_shader, R.raw.skybox_fragment_shader);
    }

    public void setUniforms(float[] matrix, int textureId) {
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        // The model's normal map also uses unit 0, so this binding replaces it on that unit.
        setTexture(uTextureUnitLocation, 0, textureId);
    }
}
