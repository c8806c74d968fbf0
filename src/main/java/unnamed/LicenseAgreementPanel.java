/*
 * A wizard page that shows an agreement document in a read-only editor pane, scrollable if
 * requested, above a pair of mutually exclusive agree and decline radio buttons. loadPage resolves
 * a class-path resource under a prefix from the app properties and hands its URL to showPage,
 * which remembers the displayed file name. A click on either button tells the owning wizard to
 * refresh its next and finish buttons, which can then check isAccepted.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * This class is designed to display the license or other 
 * agreement page(s) in the comfortable way.
 */
public class LicenseAgreementPanel extends SettingsPanel {

    private AppContext context;
    private JEditorPane textPane;
    /**
     * Class loader of the runtime class, used by loadPage to find page resources on the class
     * path.
     */
    private ClassLoader loader = getClass().getClassLoader();
    /**
     * Last path segment of the page being shown; restored if a load fails.
     */
    private String currentPage;
    private JRadioButton acceptButton;
    private JRadioButton declineButton;

    public LicenseAgreementPanel(AppContext context, 
            WizardDialog parent, boolean scroll) {
        super(parent);
        this.context = context;
        JPanel buildPanel = new JPanel(new BorderLayout());
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);
        setPreferredSize(new Dimension(650, 350));
        setBackground(Color.white);
        setBorder(new EmptyBorder(0, 0, 0, 0));

        textPane = new JEditorPane();
        textPane.setEditable(false);
        textPane.setBorder(new EmptyBorder(0, 20, 0, 10));
        textPane.setBackground(Color.white);

        // With scroll set, the pane sits inside a padded, rounded gray-bordered scroll pane;
        // otherwise it is added bare and gets no scrollbars.
        if (scroll) {
            JScrollPane scrollPane = new JScrollPane(textPane);
            scrollPane.setBorder(new CompoundBorder(new EmptyBorder(0, 10, 0, 10),
                    new LineBorder(Color.lightGray, 1, true)));
            scrollPane.setBackground(Color.white);
            buildPanel.add(scrollPane, BorderLayout.CENTER);
        } else {
            buildPanel.add(textPane, BorderLayout.CENTER);
        }
        // One row, two columns, 5-pixel gaps, so each button gets half of the inset width.
        JPanel agreePane = new JPanel(new GridLayout(1, 2, 5, 5));
        agreePane.setBorder(new EmptyBorder(0, 80, 0, 20));
        agreePane.setBackground(Color.white);
        acceptButton = new JRadioButton(
                AppContext.getIdMessage("app.7", "agree.txt"));
        declineButton = new JRadioButton(
                AppContext.getIdMessage("app.7", "do.not.agree.txt"));
        // Both buttons use a bold copy of the accept button's default font, keeping its name and
        // size.
        Font fnt = acceptButton.getFont();
        acceptButton.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()));
        declineButton.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()));
        // The group keeps at most one button selected; neither starts selected, so isAccepted is
        // false until agree is clicked.
        ButtonGroup agreeGrp = new ButtonGroup();
        agreeGrp.add(acceptButton);
        agreeGrp.add(declineButton);
        acceptButton.setSelected(false);
        acceptButton.setBackground(Color.white);
        declineButton.setSelected(false);
        declineButton.setBackground(Color.white);
        agreePane.add(acceptButton);
        agreePane.add(declineButton);
        // Both buttons share this listener; the wizard re-reads isAccepted to decide whether
        // navigation is allowed.
        ActionListener agreeLs = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                getListener(LicenseAgreementPanel.this).updateNextButton();
                getOwner(LicenseAgreementPanel.this).updateFinishButton();
            }
        };
        acceptButton.addActionListener(agreeLs);
        declineButton.addActionListener(agreeLs);
        buildPanel.add(agreePane, BorderLayout.SOUTH);
        add(buildPanel);
    }

    public boolean isAccepted() {
        return acceptButton.isSelected();
    }

    public void onShow() {
    }

    /**
     * The resource path is the "ap16" property followed by name, e.g. prefix "docs/" and
     * "terms.html" give "docs/terms.html". For a missing resource getResource returns null, and
     * showPage then throws NullPointerException.
     */
    public void loadPage(String name) {
        showPage(loader.getResource(new StringBuffer().append(
                AppContext.getAppProperty("ap16")).append(name).
                                    toString()));
    }

    public void showPage(URL page) {
        String oldPage = currentPage,
                path = page.getPath();
        try {
            // The name is set before loading, e.g. ".../agree/terms.html" gives "terms.html", so
            // the catch below can restore the old name if loading fails.
            currentPage = path.substring(path.lastIndexOf('/') + 1);
            textPane.setPage(page);
        } catch (IOException e) {
            // page could not be loaded, keep the previous page name
            currentPage = oldPage;
        }
    }

    /**
     * Both accessors return the same inherited wizard; the anonymous listener reaches it through
     * them.
     */
    public static WizardDialog getListener(LicenseAgreementPanel ins) {
        return ins.wizard;
    }

    public static WizardDialog getOwner(LicenseAgreementPanel ins) {
        return ins.wizard;
    }

}
