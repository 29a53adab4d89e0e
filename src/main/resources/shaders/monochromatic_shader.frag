#ifdef GL_ES
precision mediump float;
#endif
// One colour for the whole mesh (map outlines, coordinate grid), premultiplied for the blend.
uniform vec4 u_color;

void main() {
	gl_FragColor = vec4(u_color.rgb * u_color.a, u_color.a);
}
