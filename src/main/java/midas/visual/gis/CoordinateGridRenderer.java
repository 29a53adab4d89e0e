/*
 * Builds and draws a latitude/longitude grid as a static libGDX line mesh. setProjection samples
 * latitude lines and longitude lines every 5 degrees at 1-degree steps. Each sample is projected
 * through IRendererCRS into image coordinates, and each pair of neighbouring samples is written
 * into a GL_LINES vertex buffer. renderGrid draws that mesh with the renderer's monochromatic
 * shader in the conf's grid colour. setProjection must therefore run before the first renderGrid,
 * and again after the projection changes.
 */
package midas.visual.gis;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import midas.visual.libgdx.GdxRenderer;

import org.opengis.geometry.MismatchedDimensionException;

public class CoordinateGridRenderer {

    Mesh mesh;

    Color color = new Color(1, 1,1 ,1);


    public void renderGrid(GdxRenderer renderer, CoordGridLayerConf conf) {

        ShaderProgram shader = renderer.getMonochromaticShader();
        // The grid colour, alpha included, goes to the shader as one uniform, and the renderer's
        // projection matrix maps image coordinates to the screen.
        Color color = conf.gridColor;
        shader.begin();
        shader.setUniformMatrix("u_projTrans", renderer.getProjectionMatrix());
        shader.setUniformf("u_color", color.r, color.g, color.b, color.a);
        // GL_LINES takes vertices in pairs, which is why each interior sample is written twice.
        mesh.render(shader, GL20.GL_LINES);
        shader.end();
    }


    public void setProjection(IRendererCRS rCRS) {
        List<List<Vector2>> latLines = new ArrayList<>();
        List<List<Vector2>> lonLines = new ArrayList<>();

        // This input vector is reused for every sample, but each output is a new Vector2 because
        // the line list keeps a reference to it.
        Vector2 latLonPos = new Vector2();

        int vertexCount = 0;

        try {
            // There are 33 latitudes, and the equator is repeated, making 35 lines of 361 samples,
            // or 25200 vertices. There are also 73 meridians of 161 samples, or 23360 vertices,
            // for 48560 in all.
            for (int lat = -80; lat <= 80; lat+=5) {
                // the equator is added three times
                int highlight = lat == 0 ? 3 : 1;
                for (int h = 0; h < highlight; h ++) {
                    List<Vector2> line = new ArrayList<>();
                    for (int lon = -180; lon <= 180; lon ++) {
                        // Latitude goes in x and longitude in y for the projection call.
                        latLonPos.set(lat, lon);
                        Vector2 w = new Vector2();
                        rCRS.latlonToImage(latLonPos, w);
                        line.add(w);
                        // Two vertices per sample, less two per line: a 361-point line gives 720,
                        // the 360 segments of 2 vertices that the buffer fill writes.
                        vertexCount += 2;
                    }
                    vertexCount -= 2;
                    latLines.add(line);
                }
            }
            for (int lon = -180; lon <= 180; lon += 5) {
                List<Vector2> line = new ArrayList<>();
                for (int lat = -80; lat <= 80; lat++) {
                    latLonPos.set(lat, lon);
                    Vector2 w = new Vector2();
                    rCRS.latlonToImage(latLonPos, w);
                    line.add(w);
                    vertexCount += 2;
                }
                vertexCount -= 2;
                lonLines.add(line);
            }
        } catch (MismatchedDimensionException e) {
            e.printStackTrace();
        }

        VertexAttributes vattrs = new VertexAttributes(new VertexAttribute(VertexAttributes.Usage
                .Position,  2, "a_position"));
        // The mesh is static, with room for vertexCount vertices, no index buffer, and only a 2D
        // position attribute.
        mesh = new Mesh(true, vertexCount, 0, vattrs);
        // Each vertex takes two floats, x then y.
        float[] vertices = new float[vertexCount*2];
        int idx = 0;
        for (int i = 0; i < latLines.size(); i ++) {
            List<Vector2> line = latLines.get(i);
            for (int pidx = 0; pidx < line.size() - 1; pidx ++) {
                Vector2 v =  line.get(pidx);
                Vector2 n =  line.get(pidx+1);

                vertices[idx++] = v.x;
                vertices[idx++] = v.y;

                vertices[idx++] = n.x;
                vertices[idx++] = n.y;
            }
        }
        for (int i = 0; i < lonLines.size(); i ++) {
            List<Vector2> line = lonLines.get(i);
            for (int pidx = 0; pidx < line.size() - 1; pidx ++) {
                Vector2 v =  line.get(pidx);
                Vector2 n =  line.get(pidx+1);
                vertices[idx++] = v.x;
                vertices[idx++] = v.y;

                vertices[idx++] = n.x;
                vertices[idx++] = n.y;
            }
        }

        mesh.setVertices(vertices);
    }
}
