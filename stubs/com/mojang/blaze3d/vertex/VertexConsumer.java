// Stand-in for the game's vertex sink: keeps each vertex as x, y, z, u, v, r, g, b, a, light.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexConsumer {
    public final List<double[]> vertices = new ArrayList<>();
    private double[] next = new double[10];

    public VertexConsumer m_5483_(double x, double y, double z) { return put(0, x, y, z); }

    public VertexConsumer m_7421_(float u, float v) { return put(3, u, v); }

    public VertexConsumer m_85950_(float r, float g, float b, float a) { return put(5, r, g, b, a); }

    public VertexConsumer m_85969_(int light) { return put(9, light); }

    public void m_5752_() {
        vertices.add(next);
        next = new double[10];
    }

    private VertexConsumer put(int at, double... values) {
        System.arraycopy(values, 0, next, at, values.length);
        return this;
    }
}
