/*
 * Declares the steps a subclass supplies to run a shader filter: read GLSL values, build a program
 * from a Context, switch it on and off, bind and unbind a texture and vertex data, and draw.
 */
package com.zennovel.live.filter;

import android.content.Context;

import java.nio.FloatBuffer;

public abstract class AbstractFilter {

    protected abstract void getGLSLValues();

    protected abstract int createProgram(Context context);

    protected abstract void useProgram();

    protected abstract void disuseProgram();

    protected abstract void bindTexture(int textureId);

    protected abstract void unbindTexture();

    /**
     * Takes the texture matrix plus the vertex and texture-coordinate buffers with their layout
     * sizes.
     */
    protected abstract void bindGLSLValues(float[] texMatrix, FloatBuffer vertexBuffer, int coordsPerVertex,
                                           int vertexStride, FloatBuffer texBuffer, int texStride);

    protected abstract void unbindGLSLValues();

    protected abstract void drawArrays(int texTarget, int textureId);

}
