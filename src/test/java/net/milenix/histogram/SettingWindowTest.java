/*
 * Opens SettingWindow on a fresh preferences node and histogram, then finds its controls by type
 * and button text through nested containers. The tests check that each choice is written to the
 * preferences as it is made, and that a newly opened dialog starts from what is stored there.
 */
package net.milenix.histogram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SettingWindowTest {

    private final Preferences prefs = Preferences.userRoot().node("net/milenix/histogram/test" + System.nanoTime());
    /**
     * Built on an empty node, the histogram starts in luminance mode.
     */
    private final JHistogram histogram = new JHistogram(prefs);

    @AfterEach
    void removePrefs() throws Exception {
        prefs.removeNode();
    }

    private SettingWindow open() {
        return new SettingWindow(null, "Settings", prefs, histogram);
    }

    /** The first component in container of the given type whose text is text, or any text when null. */
    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component c : container.getComponents()) {
            // The cast to AbstractButton happens only when text is given, so text lookups must ask
            // for a button type. A null text skips the cast.
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            // The search is depth-first, so the first match in component order wins.
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void storesEachChoiceAsItChanges() {
        SettingWindow window = open();
        find(window, AbstractButton.class, "iPhoto").doClick();
        // This takes the first combo box found in the window.
        find(window, JComboBox.class, null).setSelectedItem(ViewMode.blue);
        find(window, AbstractButton.class, "show Median").doClick();
        find(window, AbstractButton.class, "Open undocked by default").doClick();
        window.dispose();

        assertEquals("iPhoto", prefs.get("visual_style", null));
        // Modes are stored under their enum name, the form JHistogram's constructor passes to
        // valueOf.
        assertEquals("blue", prefs.get("viewMode", null));
        // The dialog's mode choice reaches only the preferences; the histogram's own mode is left
        // as it was.
        assertEquals(ViewMode.luminance, histogram.getViewMode());
        assertTrue(prefs.getBoolean("show_med", false));
        assertTrue(prefs.getBoolean("default_undocked", false));
    }

    @Test
    void reopeningShowsTheChosenColour() {
        SettingWindow window = open();
        find(window, AbstractButton.class, "Black").doClick();
        window.dispose();
        // A new window on the same node must show Black selected, so the dialog takes its start
        // state from the preferences.
        window = open();
        assertTrue(find(window, AbstractButton.class, "Black").isSelected());
        window.dispose();
    }
}
