precision mediump float;
uniform sampler2D u_TextureUnit;
varying vec3 v_Position;

void main()
{
    // The flat bokeh texture wraps around the viewer by direction.
    vec3 d = normalize(v_Position);
    gl_FragColor = texture2D(u_TextureUnit, vec2(atan(d.z, d.x) / 6.2832 + 0.5, d.y * 0.5 + 0.5));
}
