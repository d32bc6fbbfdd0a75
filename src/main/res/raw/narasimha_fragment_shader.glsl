precision mediump float;
uniform mat4 u_MVMatrix;
uniform sampler2D u_NormalMap;
uniform sampler2D u_ColorMap;
uniform sampler2D u_Occlusion;
uniform vec4 u_LightPos;
uniform vec4 u_LightRimPos;
uniform vec4 u_LightColorA;
varying vec3 v_Position;
varying vec2 v_TextureCoordinates;

void main()
{
    // Object-space normals, taken into eye space like the lights.
    vec3 n = texture2D(u_NormalMap, v_TextureCoordinates).rgb * 2.0 - 1.0;
    vec3 normal = normalize(vec3(u_MVMatrix * vec4(n, 0.0)));
    float key = max(dot(normal, normalize(u_LightPos.xyz - v_Position)), 0.0);
    // The rim light shows where the surface turns away from the eye.
    float rim = max(dot(normal, normalize(u_LightRimPos.xyz - v_Position)), 0.0)
            * pow(1.0 - max(dot(normal, normalize(-v_Position)), 0.0), 2.0);
    vec3 color = texture2D(u_ColorMap, v_TextureCoordinates).rgb
            * texture2D(u_Occlusion, v_TextureCoordinates).r;
    gl_FragColor = vec4(color * (0.2 + key) + u_LightColorA.rgb * rim, 1.0);
}
