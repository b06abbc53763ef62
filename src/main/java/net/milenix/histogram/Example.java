/*
 * Reads the image named by the single argument before any window is built, and exits with status 1
 * and a message on standard error when the argument count is wrong or nothing could be read. On
 * the Swing event thread it then shows a frame holding a JHistogram of that image, with a combo
 * box of view modes and a Settings button below it. The histogram and every settings dialog opened
 * from the button share one Preferences node.
 */
package net.milenix.histogram;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows the histogram of the image file named by the one argument, with a choice of view mode and
 * the settings dialog.
 */
public class Example {

    public static void main(String[] args) {
        // read runs only when there is exactly one argument, so a wrong count and an unreadable
        // file both leave image null and reach the same branch.
        final BufferedImage image = args.length == 1 ? read(new File(args[0])) : null;
        if (image == null) {
            System.err.println(args.length == 1 ? "No image in " + args[0] : "Usage: Example <image file>");
            // Exiting here keeps a null image away from setImage, which calls getWidth on it.
            System.exit(1);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // This is the node JHistogram reads its settings from, so choices the dialog
                // stores there reach the histogram through its change listener.
                final Preferences prefs = Preferences.userNodeForPackage(JHistogram.class);
                final JFrame frame = new JFrame("Histogram");
                final JHistogram histogram = new JHistogram(prefs);
                histogram.setImage(image);

                final JComboBox modeBox = new JComboBox(ViewMode.values());
                // The combo box opens on the mode restored from the "viewMode" preference.
                modeBox.setSelectedItem(histogram.getViewMode());
                modeBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The new mode goes straight to the histogram and is not written to the
                        // preferences.
                        histogram.setViewMode((ViewMode) modeBox.getSelectedItem());
                    }
                });
                JButton settingsBtn = new JButton("Settings");
                settingsBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Each click opens a further SettingWindow owned by the frame.
                        new SettingWindow(frame, "Settings", prefs, histogram);
                    }
                });

                JPanel controls = new JPanel();
                controls.add(modeBox);
                controls.add(settingsBtn);
                // With no constraint, the histogram takes the centre of the frame's BorderLayout
                // and grows with the window.
                frame.add(histogram);
                frame.add(controls, BorderLayout.SOUTH);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }

    /** Returns the image in file, or null where it holds none or cannot be read. */
    private static BufferedImage read(File file) {
        try {
            // ImageIO.read returns null when no installed reader recognises the file, for example
            // a text file.
            return ImageIO.read(file);
        } catch (IOException e) {
            return null;
        }
    }
}
