#ifdef GL_ES
precision mediump float;
#endif
// Premultiplied, as the renderer's blend function expects.
varying vec4 v_color;

void main() {
	gl_FragColor = vec4(v_color.rgb * v_color.a, v_color.a);
}
