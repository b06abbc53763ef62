package net.milenix.histogram;

import java.awt.Color;

/**
 * What the histogram shows. colors draws red, green and blue together.
 */
public enum ViewMode {

    /**
     * The order of the first four constants indexes JHistogram's level rows, and the names are
     * stored in the preferences, so reordering or renaming changes what is shown or restored.
     */
    luminance, red, green, blue, colors;

    // One colour style for all histograms, as the settings dialog sets it.
    private static Color colorStyle = Color.white;

    /** Sets the colour luminance and the image information are drawn in. */
    public static void setColorStyle(Color color) {
        colorStyle = color;
    }

    /** The colour this mode's curve is drawn in: the channel's own, else the colour style. */
    public Color getColor() {
        switch (this) {
            case red:
                return Color.red;
            case green:
                return Color.green;
            case blue:
                return Color.blue;
            default:
                // This branch covers luminance and colors.
                return colorStyle;
        }
    }
}
