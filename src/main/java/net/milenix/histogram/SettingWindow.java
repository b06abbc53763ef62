/*
 * Shows a dialog for editing histogram preferences, built from three titled panels (general, style
 * and image information) that are added in that order. Each panel reads its starting values from
 * the shared Preferences node and attaches listeners that write every change straight back to that
 * node. Style and colour choices are also applied to the given JHistogram at once. The view mode,
 * docking, location and info-box choices are only stored. The constructor builds, packs and shows
 * the dialog, so callers never call setVisible themselves.
 */
package net.milenix.histogram;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import se.dradedex.component.RiverLayout;
import se.dradedex.milenix.Msg;

public class SettingWindow extends JDialog {

    /**
     * Preferences node read while the panels are built and written by every listener, one key per
     * control, except that the two colour buttons share a pair of keys.
     */
    private Preferences prefs;
    private JHistogram histogram;

    /**
     * Lists every ViewMode constant; the chosen one is saved by its enum name, not its display
     * text.
     */
    private JComboBox  viewModeBox = new JComboBox(ViewMode.values());
    private JCheckBox locBox      = new JCheckBox(Msg.getString(this, "settings.rememberLocation"));
    private JCheckBox undockedBox = new JCheckBox(Msg.getString(this, "settings.general.default"));

    private JRadioButton photoshopBtn = new JRadioButton(JHistogram.VisualStyle.photoshop.toString());
    private JRadioButton iPhotoBtn =    new JRadioButton(JHistogram.VisualStyle.iPhoto.toString());

    private JRadioButton whiteBtn = new JRadioButton(Msg.getString(this, "settings.foreground.color.white"));
    private JRadioButton blackBtn = new JRadioButton(Msg.getString(this, "settings.foreground.color.black"));

    private JCheckBox maxBox = new JCheckBox("show Maximum");
    private JCheckBox minBox = new JCheckBox("show Minimum");
    private JCheckBox medBox = new JCheckBox("show Median");
    private JCheckBox meanBox = new JCheckBox("show Mean");

    /**
     * init runs inside the constructor, so prefs and histogram must be assigned before it, or the
     * panels would read a null node.
     */
    public SettingWindow(Frame owner, String title, Preferences prefs, JHistogram histogram) {
        super(owner, title);
        this.prefs = prefs;
        this.histogram  = histogram;
        init();
    }

    private void init() {

        setLayout(new RiverLayout(10,10));
        setResizable(false);

        initGeneralPanel();
        initStylePanel();
        initInfoPanel();

        // pack runs only after all three panels are added, so the fixed-size dialog takes their
        // combined preferred size; it is then centred on the histogram component.
        pack();
        setLocationRelativeTo(histogram);
        setVisible(true);
    }

    private void initGeneralPanel() {
        JPanel generalPanel = new JPanel(new RiverLayout());
        generalPanel.setBorder(BorderFactory.createTitledBorder(Msg.getString(this, "settings.border.title.general")));
        // The box is set before its listener is attached, so opening the dialog writes nothing for
        // this key; a missing key reads as false.
        undockedBox.setSelected(prefs.getBoolean("default_undocked", false));
        undockedBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                prefs.putBoolean("default_undocked", undockedBox.isSelected());
            }
        });
        // This listener is attached before the box is selected on the next step, so loading a true
        // value (the default) fires it. For example, with no stored key the box goes from
        // unchecked to checked and remember_location is written as true on opening.
        locBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                prefs.putBoolean("remember_location", locBox.isSelected());
            }
        });

        locBox.setSelected(prefs.getBoolean("remember_location", true));
        // A missing key falls back to luminance; a stored name matching no constant makes valueOf
        // throw IllegalArgumentException and the dialog is not built.
        viewModeBox.setSelectedItem(ViewMode.valueOf(prefs.get("viewMode", ViewMode.luminance.name())));
        viewModeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ViewMode vm = (ViewMode) viewModeBox.getSelectedItem();
                prefs.put("viewMode", vm.name());
            }
        });

        JLabel standardLbl = new JLabel(Msg.getString(this, "settings.label.viewMode"));
        generalPanel.add("br tab", standardLbl);
        generalPanel.add(viewModeBox);
        generalPanel.add("p tab", undockedBox);
        generalPanel.add("br tab", locBox);
        add("tab", generalPanel);
        
    }

    private void initStylePanel() {
        JPanel stylePanel = new JPanel(new RiverLayout());
        stylePanel.setBorder(BorderFactory.createTitledBorder(Msg.getString(this, "settings.border.title.style")));

        ButtonGroup styleGroup = new ButtonGroup();
        styleGroup.add(photoshopBtn);
        styleGroup.add(iPhotoBtn);

        String photoshop = JHistogram.VisualStyle.photoshop.name();
        // Any stored value other than the photoshop name, including a misspelled one, selects
        // iPhoto.
        if (prefs.get("visual_style", photoshop).equals(photoshop)) {
            photoshopBtn.setSelected(true);
        } else {
            iPhotoBtn.setSelected(true);
        }
        
        photoshopBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Stores the style and applies it to the histogram in the same click, so the
                // display changes without reopening anything.
                if(photoshopBtn.isSelected()) {
                    prefs.put("visual_style", JHistogram.VisualStyle.photoshop.name());
                    histogram.setVisualStyle(JHistogram.VisualStyle.photoshop);      
                }
            }
        });

        iPhotoBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(iPhotoBtn.isSelected()) {
                    prefs.put("visual_style", JHistogram.VisualStyle.iPhoto.name());
                    histogram.setVisualStyle(JHistogram.VisualStyle.iPhoto);
                }
            }
        });

        // The two colours are stored under separate boolean keys rather than one shared value.
        // Each button writes both keys, so they never both read as selected.
        whiteBtn.setSelected(prefs.getBoolean("white_style", true));
        blackBtn.setSelected(prefs.getBoolean("black_style", false));

        // Both buttons are selected before they join the group. If both stored keys are true,
        // ButtonGroup keeps the first one added (white) and clears black; if both are false,
        // neither starts selected.
        ButtonGroup colorGroup = new ButtonGroup();
        colorGroup.add(whiteBtn);
        colorGroup.add(blackBtn);

        whiteBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Both keys are rewritten from the group's state after the click, so the stored
                // pair matches the buttons whichever one was pressed.
                prefs.putBoolean("white_style", whiteBtn.isSelected());
                prefs.putBoolean("black_style", blackBtn.isSelected());
                ViewMode.setColorStyle(Color.white);
                // Sets the colour as a static ViewMode setting, then passes the histogram's own
                // current view mode back to setViewMode, so the mode itself stays the same.
                histogram.setViewMode(histogram.getViewMode());
            }
        });

        blackBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                prefs.putBoolean("white_style", whiteBtn.isSelected());
                prefs.putBoolean("black_style", blackBtn.isSelected());
                ViewMode.setColorStyle(Color.black);
                histogram.setViewMode(histogram.getViewMode());
            }
        });

        stylePanel.add("tab", photoshopBtn);
        stylePanel.add("tab", whiteBtn);
        stylePanel.add("br tab", iPhotoBtn);
        stylePanel.add("tab", blackBtn);
        add("br tab", stylePanel);
    }

    private void initInfoPanel() {
        JPanel infoPanel = new JPanel(new RiverLayout());
        infoPanel.setBorder(BorderFactory.createTitledBorder("Image Information"));

        // All four default to false and are set before their listeners exist, so opening the
        // dialog writes none of these keys.
        maxBox.setSelected(prefs.getBoolean("show_max", false));
        minBox.setSelected(prefs.getBoolean("show_min", false));
        medBox.setSelected(prefs.getBoolean("show_med", false));
        meanBox.setSelected(prefs.getBoolean("show_mean", false));

        // Only stores the flag; nothing here notifies the histogram of the change.
        maxBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                prefs.putBoolean("show_max", maxBox.isSelected());
            }
        });

        minBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                prefs.putBoolean("show_min", minBox.isSelected());
            }
        });

        medBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                prefs.putBoolean("show_med", medBox.isSelected());
            }
        });

        meanBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                prefs.putBoolean("show_mean", meanBox.isSelected());
            }
        });

        infoPanel.add("tab", maxBox);
        infoPanel.add("tab", minBox);
        infoPanel.add("br tab", medBox);
        infoPanel.add("tab", meanBox);

        add("br tab", infoPanel);

    }

}
