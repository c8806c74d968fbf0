package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * InfoPanel is the product logo panel of the splash window and of the about dialog: product name,
 * edition, version and the licence text.
 */
public class InfoPanel extends JPanel {
    private static final Color BACKGROUND = new Color(0, 51, 102);
    private static final Color FOREGROUND = Color.white;

    private final JLabel productLabel;
    private final JLabel editionLabel;
    private final JLabel versionLabel;
    private final JLabel infoLabel;
    private final JLabel loadingRow = new JLabel(" ");

    public InfoPanel(AppContext context, String infoText) {
        super(new GridLayout(5, 1));
        setBackground(BACKGROUND);
        setBorder(BorderFactory.createEmptyBorder(16, 24, 16, 24));

        productLabel = createLabel(AppContext.getAppProperty("ap5.1"), Font.BOLD, 20);
        editionLabel = createLabel(context.getEditionName(), Font.BOLD, 14);
        versionLabel = createLabel(context.getVersion(), Font.PLAIN, 12);
        infoLabel = createLabel(infoText, Font.PLAIN, 12);

        add(productLabel);
        add(editionLabel);
        add(versionLabel);
        add(infoLabel);
        // the loading text of the splash window is painted in the last row
        add(loadingRow);
    }

    private JLabel createLabel(String text, int style, int size) {
        JLabel label = new JLabel((text == null) ? "" : text, SwingConstants.CENTER);
        label.setForeground(FOREGROUND);
        label.setFont(label.getFont().deriveFont(style, (float) size));
        return label;
    }

    /** The colour of the loading text painted over the panel by the splash window */
    public Color getSplashContent() {
        return FOREGROUND;
    }

    /** In the about dialog there is no loading text */
    public void setAboutMode(boolean about) {
        loadingRow.setVisible(!about);
    }

    public void setEditionTitle(String title) {
        editionLabel.setText(title);
    }
}
