#ifdef GL_ES
precision mediump float;
#endif
// Per-vertex colours (packed a_color).
varying vec4 v_color;

void main() {
	gl_FragColor = v_color;
}
