uniform mat4 u_MVPMatrix;
uniform mediump mat4 u_MVMatrix;
attribute vec4 a_Position;
attribute vec2 a_TextureCoordinates;
varying vec3 v_Position;
varying vec2 v_TextureCoordinates;

void main()
{
    v_Position = vec3(u_MVMatrix * a_Position);
    v_TextureCoordinates = a_TextureCoordinates;
    gl_Position = u_MVPMatrix * a_Position;
}
