package net.milenix.histogram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.swing.JComponent;

import net.milenix.histogram.composite.BinOrComposite;

/**
 * Histogram of an image's luminance, red, green and blue levels, drawn in the chosen view mode and
 * visual style. It starts from the settings stored in the given Preferences.
 */
public class JHistogram extends JComponent {

    public enum VisualStyle {
        photoshop, iPhoto
    }

    /**
     * One level per 8-bit channel value, and the preferred width gives each level one pixel
     * column.
     */
    private static final int LEVELS = 256;

    private Preferences prefs;
    private ViewMode viewMode;
    private VisualStyle visualStyle;
    private Color foreground;
    // Counted levels, indexed by the ordinal of luminance, red, green and blue; null until an
    // image is set.
    private int[][] levels;

    public JHistogram(Preferences prefs) {
        this.prefs = prefs;
        String photoshop = VisualStyle.photoshop.name();
        // Any stored value other than the photoshop name selects iPhoto, as in SettingWindow.
        visualStyle = prefs.get("visual_style", photoshop).equals(photoshop) ? VisualStyle.photoshop : VisualStyle.iPhoto;
        // The colour style lives in ViewMode and is shared by every histogram, not kept per
        // component.
        ViewMode.setColorStyle(prefs.getBoolean("black_style", false) ? Color.black : Color.white);
        // The stored value must be the name of a ViewMode constant, or valueOf throws
        // IllegalArgumentException.
        setViewMode(ViewMode.valueOf(prefs.get("viewMode", ViewMode.luminance.name())));
        // The image information is read from the preferences when painting, so a toggle in the
        // dialog shows at once.
        prefs.addPreferenceChangeListener(new PreferenceChangeListener() {
            public void preferenceChange(PreferenceChangeEvent evt) {
                repaint();
            }
        });
        setPreferredSize(new Dimension(LEVELS, 150));
    }

    public void setImage(BufferedImage image) {
        // Rows 0 to 3 are indexed by the ordinals of luminance, red, green and blue; colors has no
        // row of its own.
        int[][] counts = new int[4][LEVELS];
        int width = image.getWidth();
        int[] row = new int[width];
        for (int y = 0; y < image.getHeight(); y++) {
            // One row is read at a time into a reused buffer; the alpha byte of each pixel is
            // ignored.
            image.getRGB(0, y, width, 1, row, 0, width);
            for (int rgb : row) {
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                // The weights sum to 1, so the rounded index stays within 0 to 255; grey 0x40
                // gives 0.299*64 + 0.587*64 + 0.114*64 = 64.
                counts[ViewMode.luminance.ordinal()][(int) Math.round(0.299 * r + 0.587 * g + 0.114 * b)]++;
                counts[ViewMode.red.ordinal()][r]++;
                counts[ViewMode.green.ordinal()][g]++;
                counts[ViewMode.blue.ordinal()][b]++;
            }
        }
        // The counts are swapped in only once every pixel is counted.
        levels = counts;
        repaint();
    }

    public void setVisualStyle(VisualStyle visualStyle) {
        this.visualStyle = visualStyle;
        repaint();
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        // The colour style is taken now, so re-applying the mode picks up a new one.
        foreground = ViewMode.luminance.getColor();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        // mid-grey, so both a white and a black foreground show
        g.setColor(Color.gray);
        g.fillRect(0, 0, w, h);
        // Until an image is set, only the grey background is drawn.
        if (levels == null) {
            return;
        }
        if (viewMode == ViewMode.colors) {
            // The curves go into their own transparent image, so the OR mixes curves with each
            // other and never with the grey background.
            BufferedImage curves = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D cg = curves.createGraphics();
            drawCurve(cg, ViewMode.red, w, h);
            // OR-ing the channels mixes them where curves overlap: red and green give yellow.
            cg.setComposite(BinOrComposite.BinOr);
            drawCurve(cg, ViewMode.green, w, h);
            drawCurve(cg, ViewMode.blue, w, h);
            cg.dispose();
            g.drawImage(curves, 0, 0, null);
        } else {
            drawCurve(g, viewMode, w, h);
        }
        g.setColor(foreground);
        int y = 0;
        for (String line : information()) {
            y += g.getFontMetrics().getHeight();
            g.drawString(line, 4, y);
        }
    }

    private void drawCurve(Graphics g, ViewMode channel, int w, int h) {
        int[] counts = levels[channel.ordinal()];
        Color color = channel == ViewMode.luminance ? foreground : channel.getColor();
        // Starting at 1 keeps the division below from dividing by zero for a channel with no
        // counts.
        int max = 1;
        for (int count : counts) {
            max = Math.max(max, count);
        }
        Polygon area = new Polygon();
        area.addPoint(0, h);
        g.setColor(color);
        for (int i = 0; i < LEVELS; i++) {
            // At w = 512 each level gets two columns, so level 10 starts at x = 20.
            int x = i * w / LEVELS;
            // The long product cannot overflow for large counts; with h = 100 and max 2, a count
            // of 2 reaches the top (0) and a count of 1 reaches 50.
            int top = h - (int) ((long) counts[i] * h / max);
            if (visualStyle == VisualStyle.photoshop) {
                // Each bar is at least one pixel wide, so no level vanishes when w is below 256.
                g.fillRect(x, top, Math.max(1, (i + 1) * w / LEVELS - x), h - top);
            }
            area.addPoint(x, top);
        }
        // The polygon is closed along the bottom edge, filled at half alpha, then outlined in full
        // colour.
        if (visualStyle == VisualStyle.iPhoto) {
            area.addPoint(w, h);
            g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 128));
            g.fillPolygon(area);
            g.setColor(color);
            g.drawPolygon(area);
        }
    }

    /** The lines of image information chosen in the preferences, for the channel shown. */
    List<String> information() {
        // In colors mode the information is that of luminance.
        int[] counts = levels[viewMode == ViewMode.colors ? ViewMode.luminance.ordinal() : viewMode.ordinal()];
        int lowest = -1;
        int highest = 0;
        long total = 0;
        long sum = 0;
        for (int i = 0; i < LEVELS; i++) {
            if (counts[i] > 0) {
                lowest = lowest < 0 ? i : lowest;
                highest = i;
                total += counts[i];
                sum += (long) i * counts[i];
            }
        }
        int median = 0;
        // The median is the first level where the running count reaches half the total: for counts
        // 2 at 64 and 1 at 202, seen first reaches 2 at level 64, and 2 * 2 >= 3 stops the loop.
        for (long seen = counts[0]; seen * 2 < total; seen += counts[median]) {
            median++;
        }
        List<String> lines = new ArrayList<String>();
        // The flags are read on every call, so a toggle takes effect at the next paint.
        if (prefs.getBoolean("show_max", false)) {
            lines.add("Maximum: " + highest);
        }
        if (prefs.getBoolean("show_min", false)) {
            lines.add("Minimum: " + lowest);
        }
        if (prefs.getBoolean("show_med", false)) {
            lines.add("Median: " + median);
        }
        if (prefs.getBoolean("show_mean", false)) {
            // The decimal separator follows the default locale.
            lines.add("Mean: " + String.format("%.1f", (double) sum / total));
        }
        return lines;
    }
}
