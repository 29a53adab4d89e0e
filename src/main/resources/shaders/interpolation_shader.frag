#ifdef GL_ES
precision highp float;
#endif
// Upscales a grey-coded grid texture; u_interpolationType is InterpolationType.getId().
#define BICUBIC_HERMITE 0
uniform sampler2D u_texture;
uniform int u_interpolationType;
uniform vec2 c_textureSize;
varying vec2 v_texCoords;

float texel(vec2 base, float i, float j) {
	return texture2D(u_texture, (base + vec2(i, j) + 0.5) / c_textureSize).r;
}

// Catmull-Rom: the cubic Hermite spline through B and C with tangents (C-A)/2 and (D-B)/2.
float hermite(float A, float B, float C, float D, float t) {
	float a = -A / 2.0 + 3.0 * B / 2.0 - 3.0 * C / 2.0 + D / 2.0;
	float b = A - 5.0 * B / 2.0 + 2.0 * C - D / 2.0;
	float c = -A / 2.0 + C / 2.0;
	return ((a * t + b) * t + c) * t + B;
}

float row(vec2 base, float j, float t) {
	return hermite(texel(base, -1.0, j), texel(base, 0.0, j), texel(base, 1.0, j), texel(base, 2.0, j), t);
}

void main() {
	float v;
	if (u_interpolationType == BICUBIC_HERMITE) {
		vec2 pos = v_texCoords * c_textureSize - 0.5;
		vec2 base = floor(pos);
		vec2 f = pos - base;
		v = hermite(row(base, -1.0, f.x), row(base, 0.0, f.x), row(base, 1.0, f.x), row(base, 2.0, f.x), f.y);
	} else {
		v = texture2D(u_texture, v_texCoords).r;
	}
	v = clamp(v, 0.0, 1.0);
	gl_FragColor = vec4(v, v, v, 1.0);
}
