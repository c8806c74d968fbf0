package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Wizard page that shows an HTML page from the application resources or an HTML string.
 */
public class HtmlPanel extends SettingsPanel {

    private JEditorPane textPane;
    private ClassLoader loader = getClass().getClassLoader();
    private StringBuffer html = new StringBuffer();

    public HtmlPanel(AppContext context, WizardDialog parent, boolean scroll) {
        super(parent);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);
        setPreferredSize(new Dimension(650, 350));
        setBackground(Color.white);
        setBorder(new EmptyBorder(0, 0, 0, 0));

        textPane = new JEditorPane();
        textPane.setContentType("text/html");
        textPane.setEditable(false);
        textPane.setBorder(new EmptyBorder(0, 20, 0, 10));
        textPane.setBackground(Color.white);

        if (scroll) {
            JScrollPane scrollPane = new JScrollPane(textPane);
            scrollPane.setBorder(new CompoundBorder(new EmptyBorder(0, 10, 0, 10),
                    new LineBorder(Color.lightGray, 1, true)));
            scrollPane.setBackground(Color.white);
            add(scrollPane);
        } else {
            add(textPane);
        }
    }

    /**
     * Shows a page of the application's html folder, with the name of the running edition where it writes {0};
     * fails when the page cannot be read.
     */
    public void loadPage(String name) {
        URL page = loader.getResource(new StringBuffer().append(
                AppContext.getAppProperty("ap16")).append(name).toString());
        try (Scanner in = new Scanner(page.openStream(), "UTF-8").useDelimiter("\\A")) {
            textPane.setText(in.next().replace("{0}", AppContext.getAppProperty("ap5")));
            textPane.setCaretPosition(0);
            html = new StringBuffer();
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("page not found: " + name);
        }
    }

    public void setHtml(String text) {
        html = new StringBuffer(text);
        textPane.setText(text);
        textPane.setCaretPosition(0);
    }

    public void appendHtml(String text) {
        setHtml(html.append(text).toString());
    }
}
