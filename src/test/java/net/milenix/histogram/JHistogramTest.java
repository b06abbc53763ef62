/*
 * Tests JHistogram's painting and image information on one-row images. Each test uses a fresh user
 * preferences node, which is removed afterwards so stored settings don't carry between tests.
 */
package net.milenix.histogram;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JHistogramTest {

    /**
     * The nanoTime suffix gives every test instance a node of its own.
     */
    private final Preferences prefs = Preferences.userRoot().node("net/milenix/histogram/test" + System.nanoTime());

    @AfterEach
    void removePrefs() throws Exception {
        prefs.removeNode();
    }

    private static BufferedImage imageOf(int... rgbs) {
        BufferedImage image = new BufferedImage(rgbs.length, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgbs.length, 1, rgbs, 0, rgbs.length);
        return image;
    }

    private static BufferedImage paint(JHistogram histogram) {
        // At a width of 256, level i maps to pixel column i, because x = i * 256 / 256.
        histogram.setSize(256, 100);
        BufferedImage shot = new BufferedImage(256, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = shot.getGraphics();
        histogram.paint(g);
        g.dispose();
        return shot;
    }

    @Test
    void drawsLuminanceBarsInTheStoredColourStyle() {
        // The colour style is stored before construction because the constructor reads it only
        // once.
        prefs.putBoolean("black_style", true);
        JHistogram histogram = new JHistogram(prefs);
        // Grey 0x40 has luminance 64 and 0xC8 has 200, with counts 2 and 1. Against a maximum of 2
        // at height 100, bar 64 reaches the top row and bar 200 starts at row 50. Empty level 100
        // draws nothing, so the background shows.
        histogram.setImage(imageOf(0x404040, 0x404040, 0xC8C8C8));
        BufferedImage shot = paint(histogram);
        int black = Color.black.getRGB();
        int grey = Color.gray.getRGB();
        assertEquals(black, shot.getRGB(64, 0));
        assertEquals(black, shot.getRGB(200, 99));
        assertEquals(grey, shot.getRGB(200, 10));
        assertEquals(grey, shot.getRGB(100, 99));
    }

    @Test
    void colorsModeMixesOverlappingChannels() {
        prefs.put("viewMode", ViewMode.colors.name());
        JHistogram histogram = new JHistogram(prefs);
        // Red and green each get a full bar at level 255, which OR to yellow. Blue's only bar is
        // at level 0.
        histogram.setImage(imageOf(0xFFFF00));
        BufferedImage shot = paint(histogram);
        assertEquals(Color.yellow.getRGB(), shot.getRGB(255, 99));
        assertEquals(Color.blue.getRGB(), shot.getRGB(0, 99));
    }

    @Test
    void informationGivesTheChosenValuesOfTheShownChannel() {
        JHistogram histogram = new JHistogram(prefs);
        // Red levels 64, 64 and 202 give a median of 64, because the running count reaches 2 of 3
        // there, and a mean of 330 / 3 = 110.0.
        histogram.setImage(imageOf(0x400000, 0x400000, 0xCA0000));
        histogram.setViewMode(ViewMode.red);
        // With no show_ keys stored, the list is empty.
        assertEquals(Arrays.asList(), histogram.information());
        for (String key : new String[]{"show_max", "show_min", "show_med", "show_mean"}) {
            prefs.putBoolean(key, true);
        }
        // String.format keeps the expected mean in the same locale's decimal separator as the code
        // under test.
        assertEquals(Arrays.asList("Maximum: 202", "Minimum: 64", "Median: 64", "Mean: " + String.format("%.1f", 110.0)),
                histogram.information());
    }
}
