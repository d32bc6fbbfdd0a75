package com.zaltatec.programs;

import android.content.Context;

import java.util.Scanner;

import static android.opengl.GLES20.*;

/**
 * Compiles and links a vertex and a fragment shader whose GLSL is in res/raw.
 */
abstract class ShaderProgram {
    protected final int program = glCreateProgram();

    ShaderProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
        attachShader(context, GL_VERTEX_SHADER, vertexShaderResourceId);
        attachShader(context, GL_FRAGMENT_SHADER, fragmentShaderResourceId);
        glLinkProgram(program);
    }

    public void useProgram() {
        glUseProgram(program);
    }

    protected int uniform(String name) {
        return glGetUniformLocation(program, name);
    }

    protected int attribute(String name) {
        return glGetAttribLocation(program, name);
    }

    /** Binds the texture to the texture unit and points the sampler uniform at that unit. */
    protected static void setTexture(int samplerLocation, int unit, int textureId) {
        glActiveTexture(GL_TEXTURE0 + unit);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(samplerLocation, unit);
    }

    private void attachShader(Context context, int type, int resourceId) {
        final int shader = glCreateShader(type);
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(resourceId), "UTF-8")) {
            glShaderSource(shader, scanner.useDelimiter("\\A").next());
        }
        glCompileShader(shader);
        glAttachShader(program, shader);
    }
}
