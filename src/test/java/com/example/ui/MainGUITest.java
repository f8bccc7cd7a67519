package com.example.ui;

import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MainGUITest {

    @Test
    void windowPlacesToolbarTabsAndSettingsPage() throws Exception {
        MainGUI[] window = new MainGUI[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new MainGUI();
            window[0].validate();
        });
        try {
            Component[] top = window[0].getContentPane().getComponents();
            JToolBar toolbar = (JToolBar) Arrays.stream(top).filter(c -> c instanceof JToolBar).findFirst().orElseThrow();
            JTabbedPane tabs = (JTabbedPane) Arrays.stream(top).filter(c -> c instanceof JTabbedPane).findFirst().orElseThrow();
            assertEquals(new Rectangle(0, 0, 1516, 33), toolbar.getBounds());
            assertEquals(new Rectangle(726, 42, 790, 1014), tabs.getBounds());
            assertEquals("tabPage2", tabs.getTitleAt(3));
            JPanel panel3 = (JPanel) Arrays.stream(((JPanel) tabs.getComponentAt(3)).getComponents())
                    .filter(c -> "panel3".equals(c.getName())).findFirst().orElseThrow();
            assertEquals(new Rectangle(12, 15, 754, 457), panel3.getBounds());
        } finally {
            SwingUtilities.invokeAndWait(window[0]::dispose);
        }
    }
}
