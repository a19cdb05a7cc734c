/*
 * Contract for a filter that draws a texture from vertex and texture-coordinate buffers, reports
 * its texture target, takes a texture size and releases its program.
 */
package com.zennovel.live.filter;

import java.nio.FloatBuffer;

public interface IFilter {

    void onDraw(final float[] texMatrix, final FloatBuffer vertexBuffer, final int coordsPerVertex,
                final int vertexStride, final int texId, final int texTarget, final FloatBuffer texBuffer, final int occupy,
                final int texStride);

    int getTextureTarget();

    void releaseProgram();

    void setTextureSize(int texWidth, int texHeight);
}
