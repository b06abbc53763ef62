/*
 * Provides a Java2D Composite that merges source and destination pixels by OR-ing each 8-bit ARGB
 * channel. The shared BinOr instance hands out a new context on each createContext call. That
 * context's compose walks the overlap of the source and destination row by row. For each pixel it
 * unpacks both ints into channel arrays, ORs them and repacks the result, then writes the row to
 * dstOut. Only rasters that store their samples as ints are accepted.
 */
package net.milenix.histogram.composite;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class BinOrComposite implements Composite {
    
    /**
     * The class holds no fields, so this one instance can serve every caller.
     */
    public static final BinOrComposite BinOr = new BinOrComposite();

    @Override
    public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        // The colour models and hints are ignored; compose assumes a packed int ARGB layout
        // regardless.
        return new BinOrContext(this);
    }

    private static final class BinOrContext implements CompositeContext {

        private final Composite composite;

        private BinOrContext(Composite composite) {
            this.composite = composite;
        }

        @Override
        public void dispose() {
            // nothing to dispose
        }

        @Override
        public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
            // Only the data type is checked, not the band layout; a non-int raster throws before
            // any pixel is written.
            if (src.getSampleModel().getDataType() != DataBuffer.TYPE_INT
                    || dstIn.getSampleModel().getDataType() != DataBuffer.TYPE_INT
                    || dstOut.getSampleModel().getDataType() != DataBuffer.TYPE_INT) {
                throw new IllegalStateException("Source and destination must store pixels as INT.");
            }

            // Only the overlap is blended, and dstOut must cover it. For example, a 100×50 source
            // over an 80×60 destination processes 80×50 pixels.
            int width = Math.min(src.getWidth(), dstIn.getWidth());
            int height = Math.min(src.getHeight(), dstIn.getHeight());

            int[] srcPixel = new int[4];
            int[] dstPixel = new int[4];
            // Row buffers are reused for every row; getDataElements fills them with one packed int
            // per pixel.
            int[] srcPixels = new int[width];
            int[] dstPixels = new int[width];

            for (int y = 0; y < height; y++) {
                src.getDataElements(0, y, width, 1, srcPixels);
                dstIn.getDataElements(0, y, width, 1, dstPixels);
                for (int x = 0; x < width; x++) {
                    // pixels are stored as INT_ARGB
                    // our arrays are [R, G, B, A]
                    int pixel = srcPixels[x];
                    // Pixel 0x80FF0010 gives R 0xFF, G 0x00, B 0x10, A 0x80; the & 0xFF also
                    // removes the sign bits that >> copies in from a high alpha byte.
                    srcPixel[0] = (pixel >> 16) & 0xFF;
                    srcPixel[1] = (pixel >> 8) & 0xFF;
                    srcPixel[2] = (pixel) & 0xFF;
                    srcPixel[3] = (pixel >> 24) & 0xFF;
                    pixel = dstPixels[x];
                    dstPixel[0] = (pixel >> 16) & 0xFF;
                    dstPixel[1] = (pixel >> 8) & 0xFF;
                    dstPixel[2] = (pixel) & 0xFF;
                    dstPixel[3] = (pixel >> 24) & 0xFF;
                    // do the blending
                    int[] result = blend(srcPixel, dstPixel);
                    // pack the blended channels back into ARGB
                    dstPixels[x] = (((dstPixel[3] + (result[3] - dstPixel[3])) & 0xFF) << 24)
                            | (((dstPixel[0] + (result[0] - dstPixel[0])) & 0xFF) << 16)
                            | (((dstPixel[1] + (result[1] - dstPixel[1])) & 0xFF) << 8)
                            | ((dstPixel[2] + (result[2] - dstPixel[2])) & 0xFF);
                }
                // The whole blended row is written in one call, at the same coordinates it was
                // read from.
                dstOut.setDataElements(0, y, width, 1, dstPixels);
            }
        }

        /**
         * Combines each channel with a bitwise OR.
         */
        private int[] blend(int[] src, int[] dst) {
            // For example, a source red of 0x0F and a destination red of 0xF0 give 0xFF. Both
            // inputs are bytes, so no result exceeds 0xFF.
            return new int[]{(src[0] | dst[0]), (src[1] | dst[1]), (src[2] | dst[2]), (src[3] | dst[3])};
        }
    }
    
}
