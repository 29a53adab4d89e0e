#ifdef GL_ES
precision mediump float;
#endif
// One pass of a separable 9-tap Gaussian blur along dir; resolution is the image size along dir.
uniform sampler2D u_texture;
uniform vec2 dir;
uniform float resolution;
varying vec2 v_texCoords;

void main() {
	vec2 s = dir / resolution;
	vec4 sum = texture2D(u_texture, v_texCoords) * 0.2270270270;
	sum += (texture2D(u_texture, v_texCoords - s) + texture2D(u_texture, v_texCoords + s)) * 0.1945945946;
	sum += (texture2D(u_texture, v_texCoords - 2.0 * s) + texture2D(u_texture, v_texCoords + 2.0 * s)) * 0.1216216216;
	sum += (texture2D(u_texture, v_texCoords - 3.0 * s) + texture2D(u_texture, v_texCoords + 3.0 * s)) * 0.0540540541;
	sum += (texture2D(u_texture, v_texCoords - 4.0 * s) + texture2D(u_texture, v_texCoords + 4.0 * s)) * 0.0162162162;
	gl_FragColor = sum;
}
