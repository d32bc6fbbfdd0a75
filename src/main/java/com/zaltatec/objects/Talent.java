/*
 * Parses the OBJ resource line by line into one interleaved vertex array of x, y, z, s, t and a
 * 16-bit index buffer, then draws it as indexed triangles. Positions and texture coordinates stay
 * as raw tokens until a face corner first refers to them, so they must appear before the faces
 * that use them. bindData maps offsets 0 and 3 of the 5-float stride to the shader's attributes.
 */
package com.zaltatec.objects;

import android.content.Context;

import com.zaltatec.programs.NarasimhaShaderProgram;
import com.zaltatec.skynormalwall.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static android.opengl.GLES20.*;
import static com.zaltatec.skynormalwall.Constants.BYTES_PER_SHORT;

/**
 * The model, read from a Wavefront OBJ raw resource: positions, texture coordinates and faces of
 * v/vt corners, polygons split into fans from their first corner. Normals come from the normal map.
 */
public class Talent {
    private final VertexArray vertexArray;
    private final ShortBuffer indexBuffer;

    public Talent(Context context) {
        List<String[]> positions = new ArrayList<>(), textureCoordinates = new ArrayList<>();
        // Each distinct v/vt corner becomes one vertex of x, y, z, s, t.
        Map<String, Short> corners = new HashMap<>();
        List<Float> vertices = new ArrayList<>();
        List<Short> indices = new ArrayList<>();
        Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.talent), "UTF-8");
        while (scanner.hasNextLine()) {
            // Blank lines, comments and other keywords such as vn fall through all three branches.
            String[] parts = scanner.nextLine().trim().split("\\s+");
            if (parts[0].equals("v")) {
                positions.add(parts);
            } else if (parts[0].equals("vt")) {
                textureCoordinates.add(parts);
            } else if (parts[0].equals("f")) {
                // Each corner from the third on closes a fan triangle (first, previous, current):
                // f a b c d yields (a, b, c) and (a, c, d).
                for (int i = 1; i < parts.length; i++) {
                    if (!corners.containsKey(parts[i])) {
                        // A corner must be v/vt: a bare v throws ArrayIndexOutOfBoundsException,
                        // and v//vn throws NumberFormatException on the empty middle field.
                        String[] ids = parts[i].split("/");
                        String[] v = positions.get(Integer.parseInt(ids[0]) - 1);
                        String[] vt = textureCoordinates.get(Integer.parseInt(ids[1]) - 1);
                        // Indices follow first appearance and so match the vertex order. The short
                        // cast keeps 16 bits, which GL_UNSIGNED_SHORT reads as 0-65535, so a
                        // 65537th distinct corner would wrap to 0.
                        corners.put(parts[i], (short) corners.size());
                        // OBJ counts t from the bottom, GL textures from the top row.
                        Collections.addAll(vertices, Float.parseFloat(v[1]), Float.parseFloat(v[2]),
                                Float.parseFloat(v[3]), Float.parseFloat(vt[1]), 1f - Float.parseFloat(vt[2]));
                    }
                    if (i >= 3) {
                        Collections.addAll(indices, corners.get(parts[1]), corners.get(parts[i - 1]), corners.get(parts[i]));
                    }
                }
            }
        }
        scanner.close();
        float[] vertexData = new float[vertices.size()];
        for (int i = 0; i < vertexData.length; i++) vertexData[i] = vertices.get(i);
        vertexArray = new VertexArray(vertexData, 5);
        indexBuffer = ByteBuffer.allocateDirect(indices.size() * BYTES_PER_SHORT).order(ByteOrder.nativeOrder()).asShortBuffer();
        for (short index : indices) indexBuffer.put(index);
        // Rewinds after the puts so GL reads the indices from the start.
        indexBuffer.position(0);
    }

    public void bindData(NarasimhaShaderProgram program) {
        vertexArray.setVertexAttribPointer(0, program.aPositionLocation, 3);
        vertexArray.setVertexAttribPointer(3, program.aTextureCoordinatesLocation, 2);
    }

    public void draw() {
        glDrawElements(GL_TRIANGLES, indexBuffer.capacity(), GL_UNSIGNED_SHORT, indexBuffer);
    }
}
