/*
 * Drives the BinOr composite's context directly on rasters. One test checks a per-channel OR
 * confined to the source's area, and the other checks that non-int storage is refused.
 */
package net.milenix.histogram.composite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.CompositeContext;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class BinOrCompositeTest {

    /**
     * These tests expect a context created with null arguments to work.
     */
    private final CompositeContext context = BinOrComposite.BinOr.createContext(null, null, null);

    @Test
    void orsEachChannelOverTheOverlapOnly() {
        BufferedImage src = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        BufferedImage dst = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        // OR-ing per channel, including alpha, gives 0x800F800F | 0x0F800F80 = 0x8F8F8F8F.
        src.setRGB(0, 0, 0x800F800F);
        dst.setRGB(0, 0, 0x0F800F80);
        dst.setRGB(1, 0, 0x01020304);
        // The 1x1 source covers only the first of the two destination pixels.
        context.compose(src.getRaster(), dst.getRaster(), dst.getRaster());
        assertEquals(0x8F8F8F8F, dst.getRGB(0, 0));
        assertEquals(0x01020304, dst.getRGB(1, 0));
    }

    @Test
    void refusesRastersNotStoredAsInt() {
        // TYPE_3BYTE_BGR stores its samples as bytes.
        final BufferedImage bytes = new BufferedImage(1, 1, BufferedImage.TYPE_3BYTE_BGR);
        final BufferedImage ints = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        assertThrows(IllegalStateException.class, new Executable() {
            public void execute() {
                context.compose(bytes.getRaster(), ints.getRaster(), ints.getRaster());
            }
        });
    }
}
