/*
 * Holds the uniform and attribute locations of the linked model shader and uploads its matrices,
 * lights and three textures. Field initializers run after the ShaderProgram constructor has
 * linked, so each lookup sees the linked program. The setters write to whichever program is in
 * use, so useProgram must come first.
 */
package com.zaltatec.programs;

import android.content.Context;

import com.zaltatec.skynormalwall.R;

import static android.opengl.GLES20.glUniform4fv;
import static android.opengl.GLES20.glUniformMatrix4fv;

/** The model: normal map, colour and occlusion on units 0-2; key and rim light in eye space. */
public class NarasimhaShaderProgram extends ShaderProgram {
    /**
     * glGetUniformLocation gives -1 for a name the linked program lacks, and GL ignores uploads to
     * -1.
     */
    private final int uMVPMatrixLocation = uniform("u_MVPMatrix");
    private final int uMVMatrixLocation = uniform("u_MVMatrix");
    private final int uNormalMapLocation = uniform("u_NormalMap");
    private final int uColorMapLocation = uniform("u_ColorMap");
    private final int uOcclusionLocation = uniform("u_Occlusion");
    private final int uLightPosLocation = uniform("u_LightPos");
    private final int uLightRimPosLocation = uniform("u_LightRimPos");
    private final int uLightColorALocation = uniform("u_LightColorA");
    public final int aPositionLocation = attribute("a_Position");
    public final int aTextureCoordinatesLocation = attribute("a_TextureCoordinates");

    public NarasimhaShaderProgram(Context context) {
        super(context, R.raw.narasimha_vertex_shader, R.raw.narasimha_fragment_shader);
    }

    public void setModelViewMatrix(float[] matrix) {
        glUniformMatrix4fv(uMVMatrixLocation, 1, false, matrix, 0);
    }

    public void setUniforms(float[] matrix, int normalMapId) {
        glUniformMatrix4fv(uMVPMatrixLocation, 1, false, matrix, 0);
        // The normal map uses unit 0, while setColorMap and setOcclusion use units 1 and 2, so all
        // three stay bound at once.
        setTexture(uNormalMapLocation, 0, normalMapId);
    }

    public void setColorMap(int textureId) {
        setTexture(uColorMapLocation, 1, textureId);
    }

    public void setOcclusion(int textureId) {
        setTexture(uOcclusionLocation, 2, textureId);
    }

    public void setLightPosition(float[] position) {
        // The four floats from offset 0 become one vec4.
        glUniform4fv(uLightPosLocation, 1, position, 0);
    }

    public void setLightRimPosition(float[] position) {
        glUniform4fv(uLightRimPosLocation, 1, position, 0);
    }

    public void setLightColorA(float[] color) {
        glUniform4fv(uLightColorALocation, 1, color, 0);
    }
}
