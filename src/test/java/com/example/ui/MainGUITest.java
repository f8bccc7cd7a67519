/*
 * Builds the main window on the event thread and checks its layout: the toolbar and tab bounds,
 * the fourth tab's settings panel with its two radio buttons, and the first tab's group around
 * btnLight. A global hierarchy listener records how many components the content pane held when the
 * window began showing. The test therefore also requires the window to show itself during
 * construction, with all its top-level components already added.
 */
package com.example.ui;

import org.junit.jupiter.api.Test;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.HierarchyEvent;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MainGUITest {

    @Test
    void windowPlacesToolbarTabsAndSettingsPage() throws Exception {
        // One-element arrays hold the values the lambdas set, since lambdas can only capture
        // effectively final locals.
        MainGUI[] window = new MainGUI[1];
        int[] contentWhenShown = {-1};
        // A toolkit-wide listener sees every component's events; the filter keeps hierarchy events
        // whose source is the window and whose showing state changed.
        AWTEventListener shown = e -> {
            if (e.getSource() instanceof MainGUI && (((HierarchyEvent) e).getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                contentWhenShown[0] = ((MainGUI) e.getSource()).getContentPane().getComponentCount();
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(shown, AWTEvent.HIERARCHY_EVENT_MASK);
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new MainGUI();
            window[0].validate();
        });
        Toolkit.getDefaultToolkit().removeAWTEventListener(shown);
        try {
            Component[] top = window[0].getContentPane().getComponents();
            // Equal counts mean nothing was added to the content pane after the window became
            // visible; a window that never shows leaves -1 and fails here.
            assertEquals(top.length, contentWhenShown[0]);
            JToolBar toolbar = (JToolBar) Arrays.stream(top).filter(c -> c instanceof JToolBar).findFirst().orElseThrow();
            JTabbedPane tabs = (JTabbedPane) Arrays.stream(top).filter(c -> c instanceof JTabbedPane).findFirst().orElseThrow();
            assertEquals(new Rectangle(0, 0, 1516, 33), toolbar.getBounds());
            assertEquals(new Rectangle(726, 42, 790, 1014), tabs.getBounds());
            assertEquals("tabPage2", tabs.getTitleAt(3));
            JPanel panel3 = (JPanel) Arrays.stream(((JPanel) tabs.getComponentAt(3)).getComponents())
                    .filter(c -> "panel3".equals(c.getName())).findFirst().orElseThrow();
            assertEquals(new Rectangle(12, 15, 754, 457), panel3.getBounds());

            JRadioButton client = (JRadioButton) named(panel3, "rbClientType");
            JRadioButton server = (JRadioButton) named(panel3, "rbServerType");
            assertTrue(client.isSelected());
            assertFalse(server.isSelected());
            // The click runs on the event thread; the client button clearing shows that both
            // buttons are in one group.
            SwingUtilities.invokeAndWait(server::doClick);
            assertFalse(client.isSelected());

            // btnLight may sit at any depth in the first tab; the checks apply to its parent.
            Container labelTest = named((Container) tabs.getComponentAt(0), "btnLight").getParent();
            assertEquals(5, Arrays.stream(labelTest.getComponents()).filter(c -> c instanceof JSpinner).count());
            assertTrue(Arrays.stream(labelTest.getComponents()).anyMatch(c -> c instanceof JComboBox));
            // Every child must end within the parent's height, so none is cut off at the bottom.
            assertTrue(Arrays.stream(labelTest.getComponents()).allMatch(c -> c.getY() + c.getHeight() <= labelTest.getHeight()));
        } finally {
            SwingUtilities.invokeAndWait(window[0]::dispose);
        }
    }

    private static Component named(Container parent, String name) {
        return all(parent).filter(c -> name.equals(c.getName())).findFirst().orElseThrow();
    }

    /**
     * Depth first, each container before its children. Every Swing component is a Container, so
     * the search enters all of them, and named throws NoSuchElementException when nothing matches.
     */
    private static Stream<Component> all(Container parent) {
        return Arrays.stream(parent.getComponents())
                .flatMap(c -> c instanceof Container ? Stream.concat(Stream.of(c), all((Container) c)) : Stream.of(c));
    }
}
