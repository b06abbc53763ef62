/*
 * Stand-in for the host application's layout manager, which is not part of this library.
 * Components flow along lines; the constraint "br" starts a new line, "p" a new line after an
 * empty gap, and "tab" moves to the next tab stop. Tab stops line up across the lines of one
 * container.
 */
package se.dradedex.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiverLayout implements LayoutManager {

    private final int hgap;
    private final int vgap;
    private final Map<Component, String> constraints = new HashMap<Component, String>();

    public RiverLayout() {
        this(5, 5);
    }

    public RiverLayout(int hgap, int vgap) {
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public void addLayoutComponent(String name, Component comp) {
        constraints.put(comp, name);
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layout(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layout(parent, false);
    }

    public void layoutContainer(Container parent) {
        layout(parent, true);
    }

    /** Measures the lines of parent, moves its components there when place is set, and returns the size. */
    private Dimension layout(Container parent, boolean place) {
        Component[] comps = parent.getComponents();
        int[] lineOf = new int[comps.length];
        int[] colOf = new int[comps.length];
        boolean[] gapBefore = new boolean[comps.length + 1];
        int line = 0;
        int col = 0;
        int cols = 1;
        for (int i = 0; i < comps.length; i++) {
            String constraint = constraints.get(comps[i]);
            List<String> words = Arrays.asList(constraint == null ? new String[0] : constraint.trim().split("\\s+"));
            boolean paragraph = words.contains("p");
            // the first component already stands on a new line
            if (i > 0 && (paragraph || words.contains("br"))) {
                line++;
                col = 0;
                gapBefore[line] = paragraph;
            }
            if (words.contains("tab")) {
                col++;
            }
            lineOf[i] = line;
            colOf[i] = col;
            cols = Math.max(cols, col + 1);
        }
        int lines = comps.length == 0 ? 0 : line + 1;

        // A column is as wide as its widest cell on any line, which keeps the tab stops in line.
        int[][] cellWidth = new int[lines][cols];
        int[] lineHeight = new int[lines];
        for (int i = 0; i < comps.length; i++) {
            Dimension d = comps[i].getPreferredSize();
            int[] cells = cellWidth[lineOf[i]];
            cells[colOf[i]] += (cells[colOf[i]] > 0 ? hgap : 0) + d.width;
            lineHeight[lineOf[i]] = Math.max(lineHeight[lineOf[i]], d.height);
        }
        Insets insets = parent.getInsets();
        int[] colX = new int[cols + 1];
        colX[0] = insets.left + hgap;
        for (int c = 0; c < cols; c++) {
            int width = 0;
            for (int l = 0; l < lines; l++) {
                width = Math.max(width, cellWidth[l][c]);
            }
            colX[c + 1] = colX[c] + width + (width > 0 ? hgap : 0);
        }
        int[] lineY = new int[lines + 1];
        lineY[0] = insets.top + vgap;
        for (int l = 0; l < lines; l++) {
            lineY[l] += gapBefore[l] ? vgap : 0;
            lineY[l + 1] = lineY[l] + lineHeight[l] + vgap;
        }

        if (place) {
            int[][] nextX = new int[lines][];
            for (int l = 0; l < lines; l++) {
                nextX[l] = colX.clone();
            }
            for (int i = 0; i < comps.length; i++) {
                Dimension d = comps[i].getPreferredSize();
                int l = lineOf[i];
                comps[i].setBounds(nextX[l][colOf[i]], lineY[l] + (lineHeight[l] - d.height) / 2, d.width, d.height);
                nextX[l][colOf[i]] += d.width + hgap;
            }
        }
        return new Dimension(colX[cols] + insets.right, lineY[lines] + insets.bottom);
    }
}
