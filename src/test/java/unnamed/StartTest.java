package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JTabbedPane;

import org.junit.Test;

public class StartTest {

    @Test
    public void firstStartOpensTheMainWindowWithMenusAndLoanTabs() throws Exception {
        AppFrame frame = AppStart.frame();
        assertNotNull("main frame", frame);
        assertTrue(frame.getJMenuBar().getMenuCount() >= 6);
        assertEquals(AppContext.getMessage("File.menu"), frame.getJMenuBar().getMenu(0).getText());
        JTabbedPane tabs = find(frame.getContentPane());
        assertEquals(4, tabs.getTabCount());
        assertTrue(frame.properties.get("PROP_LAP_LAP") instanceof LoanAccountPanel);
    }

    static JTabbedPane find(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JTabbedPane) {
                return (JTabbedPane) child;
            }
            if (child instanceof java.awt.Container && find((java.awt.Container) child) != null) {
                return find((java.awt.Container) child);
            }
        }
        return null;
    }
}
