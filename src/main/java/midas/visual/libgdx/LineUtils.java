/*
 * Builds the vertices of one anti-aliased 2D line into a single static mesh that every call shares
 * and overwrites. The line is drawn as four rows of vertices parallel to it: a solid inner band of
 * half-width t at alpha A, and outer rows a further R away at alpha 0, so the colour fades across
 * the edges. The width chooses t and R from piecewise ranges. The direction chooses the offset:
 * along x for near-vertical lines, along y for near-horizontal ones, one of four fixed directions
 * by slope when the width is under 3, and the true unit normal otherwise.
 */
package midas.visual.libgdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;

public class LineUtils {

	/**
	 * Each vertex is two position floats plus one packed colour float, so it takes three floats in
	 * the vertex array.
	 */
	static VertexAttributes vattr = new VertexAttributes( new VertexAttribute( VertexAttributes.Usage.Position, 2, "a_position" ),
            new VertexAttribute( VertexAttributes.Usage.ColorPacked, 1, "a_color" ) );
	
	/**
	 * A static mesh without indices and with room for 16 vertices; there is one for the class, so
	 * each call to line replaces what the last call stored.
	 */
	static Mesh mesh = new Mesh( false, 16, 0, vattr );
	
	/*
	Fills the mesh with the vertices of an anti-aliased line from (x1,y1) to (x2,y2) of width w.

	Cr, Cg, Cb - color of the line, expressed in digital form from 0 to 1.0 for each RGB component.
	*/
	static void line( float x1, float y1, float x2, float y2, float w, float Cr, float Cg, float Cb,
						float Br, float Bg, float Bb, boolean alphablend ) {
		
		float t=0.0f;
		float R=0.0f;

		// The fractional part of the width sets where t and R fall within each range; for example,
		// w=2.5 gives f=0.5.
		float f = w - (int)w;
		// if alphablend is set then Br is treated as alpha component
		float A = 0.0f;
		if( alphablend ) { A = Br; } else { A = 1.0f; };
				
		// Widths below 1 keep a thin core and fade the colour instead. For w=0.5 without blending,
		// t=0.05, R=0.48+0.32*0.5=0.64, and each channel rises by 0.88*0.5=0.44, capped at 1.0. A
		// negative width matches no branch, so t and R stay 0.
		if(w>=0.0 && w<1.0) {

			t=0.05f;
			R=0.48f+0.32f*f;

			if( !alphablend ) {

				// rgb w back ground (black by default)
				Cr+=0.88*(1.0f-f);
				Cg+=0.88*(1.0f-f);
				Cb+=0.88*(1.0f-f);

				if(Cr>1.0) Cr=1.0f;
				if(Cg>1.0) Cg=1.0f;
				if(Cb>1.0) Cb=1.0f;

			} else {

				A*=f;
			};
		} else if(w>=1.0f && w<2.0f) {
			t=0.05f+f*0.33f;
			R=0.768f+0.312f*f;
		} else if(w>=2.0f && w<3.0f) {
			// For example, w=2.5 gives t=0.38+0.5*0.58=0.67 and R=1.08. Each range starts at the
			// value the range below reaches at its top, so t grows without jumps.
			t=0.380f+f*0.58f;
			R=1.08f;
		} else if(w>=3.0f && w<4.0f) {
			t=0.96f+f*0.48f;
			R=1.08f;
		} else if(w>=4.0f && w<5.0f) {
			t=1.44f+f*0.46f;
			R=1.08f;
		} else if(w>=5.0f && w<6.0f) {
			t=1.90f+f*0.60f;
			R=1.08f;
		} else if(w>=6.0f) {
			float ff=w-6.0f;
			t=2.5f+ff*0.50f;
			R=1.08f;
		}
		
		float tx=0.0f;
		float ty=0.0f;
		
		float Rx=0.0f;
		float Ry=0.0f;
		
		float cx=0.0f;
		float cy=0.0f;
		
		float ALW = 0.01f;
		
		// Vector of the line
		float dx = x2-x1;
		float dy = y2-y1;
		
		// Lines within 0.01 of vertical or horizontal are offset along one axis only. Width
		// exactly 1 falls in the 1-to-2 range with f=0, so t=0.05, and the factor of 10 widens it
		// to 0.5.
		if(Math.abs(dx)<ALW) {
			
			tx=t; ty=0.0f;
			Rx=R; Ry=0.0f;
			if( w>0 && w<1 ) tx*=8.0;
			else if( w == 1 ) tx*=10.0;
		} else if(Math.abs(dy)<ALW) {
			
			tx=0.0f; ty=t;
			Rx=0.0f; Ry=R;
			if( w>0 && w<1) ty*=8.0;
			else if( w == 1 ) ty*=10.0;
		}
		else { 
			// Thin diagonal lines use four slope bands. 0.7071 scales both axes equally, giving a
			// 45-degree offset, and the shallow and steep bands put only 0.1 of t on the minor
			// axis.
			if( w < 3.0f ) {
				
				// slope of the line
				double m = dy/dx;
				
				if( m > -0.4142f && m <= 0.4142f ) 
				{
					tx=t*0.1f; ty=t;
					Rx=R*0.6f; Ry=R;
				} 
				else if( m > 0.4142f && m <= 2.4142f )
				{
					tx=t*-0.7071f; ty=t*0.7071f;
					Rx=R*-0.7071f; Ry=R*0.7071f;
				} 
				else if( m > 2.4142f || m <= -2.4142f ) 
				{
					tx=t; ty=t*0.1f;
					Rx=R; Ry=R*0.6f;
				} 
				else if( m > -2.4142f && m < -0.4142f ) 
				{
					tx=t*0.7071f; ty=t*0.7071f;
					Rx=R*0.7071f; Ry=R*0.7071f;
				}
			} else {
				
				// From this point dx and dy hold the unit normal and no longer the line vector, so
				// the axis test below sees the normal when w is 3 or more.
				double L = Math.sqrt(dx*dx+dy*dy);
					
				// unit normal of the line
				dx=(float)((y1-y2)/L); dy=(float)((x2-x1)/L);
				cx=-0.6f*dy; cy=0.6f*dx;
				tx=t*dx; ty=t*dy;
				Rx=R*dx; Ry=R*dy;
					
			}
			
					
		} 

		// The rows are outer, inner, inner, outer across the line, and each row holds the start
		// point then the end point, so the alpha runs 0, A, A, 0 from one edge to the other.
		float[] line_vertex = {	
				x1-tx-Rx, y1-ty-Ry, Color.toFloatBits( Cr, Cg, Cb, 0.0f ), 
				x2-tx-Rx, y2-ty-Ry, Color.toFloatBits( Cr, Cg, Cb, 0.0f ), 
				x1-tx, y1-ty, Color.toFloatBits( Cr, Cg, Cb, A ), 
				x2-tx, y2-ty, Color.toFloatBits( Cr, Cg, Cb, A ),
				x1+tx, y1+ty, Color.toFloatBits( Cr, Cg, Cb, A ), 
				x2+tx, y2+ty, Color.toFloatBits( Cr, Cg, Cb, A ),
				x1+tx+Rx, y1+ty+Ry, Color.toFloatBits( Cr, Cg, Cb, 0.0f ),
				x2+tx+Rx, y2+ty+Ry, Color.toFloatBits( Cr, Cg, Cb, 0.0f )
				};
		
		// The float count given to the mesh is 6 for axis-aligned lines no wider than 1 and 8 in
		// every other case.
		if( ( (Math.abs(dx)<ALW) || (Math.abs(dy)<ALW) ) && w <= 1.0f ) 
		{
			mesh.setVertices( line_vertex, 0, 6);
		}
		else 
		{
			mesh.setVertices( line_vertex, 0, 8);
		}
		
		if( w >= 3.0f ) {
			
			float[] line_aux = 
			{
				x1-Rx+cx, y1-Ry+cy, Color.toFloatBits( Cr, Cg, Cb, 0.0f ), 
				x1+Rx+cx, y1+Ry+cy, Color.toFloatBits( Cr, Cg, Cb, 0.0f ),
				x1-tx-Rx, y1-ty-Ry, Color.toFloatBits( Cr, Cg, Cb, A ), 
				x1+tx+Rx, y1+ty+Ry, Color.toFloatBits( Cr, Cg, Cb, A ),
				x2-Rx-cx, y2-Ry-cy, Color.toFloatBits( Cr, Cg, Cb, 0.0f ), 
				x2+Rx-cx, y2+Ry-cy, Color.toFloatBits( Cr, Cg, Cb, 0.0f ),
				x2-tx-Rx, y2-ty-Ry, Color.toFloatBits( Cr, Cg, Cb, A ), 
				x2+tx+Rx, y2+ty+Ry, Color.toFloatBits( Cr, Cg, Cb, A ) 
			};	
		}
	}
}
