#ifdef GL_ES
precision mediump float;
#endif
// Draws the bound texture through the reprojection mesh.
uniform sampler2D u_texture;
varying vec2 v_texCoords;

void main() {
	gl_FragColor = texture2D(u_texture, v_texCoords);
}
