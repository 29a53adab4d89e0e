attribute vec4 a_position;
attribute vec2 a_texCoord;
attribute vec2 a_normal;
attribute vec4 a_color;
attribute float a_thickness;
uniform mat4 u_projTrans;
uniform float u_zoom;
varying vec4 v_color;

// Each segment vertex is pushed along its normal by half the line width, in screen pixels
// whatever the camera zoom.
void main() {
	v_color = a_color;
	vec2 offset = a_normal * a_thickness * 0.5 * u_zoom;
	gl_Position = u_projTrans * vec4(a_position.xy + offset, 0.0, 1.0);
}
