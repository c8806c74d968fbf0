/*
 * Builds a fixed-size settings page that shows one tip: a bold header with an icon above an HTML
 * body that cannot be edited, inside a rounded light-grey outline. The caller fills the body with
 * setTip.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class TipOfTheDayPanel extends SettingsPanel {

    private AppContext context;
    private JLabel tipHeader;
    private JEditorPane tipText;
    private ClassLoader loader = getClass().getClassLoader();
    private String currentTip;

    /**
     * Every visual setting is applied here, so a new panel is complete before setTip is called.
     */
    public TipOfTheDayPanel(AppContext context, WizardDialog surface) {

        super(surface);

        //alias context
        this.context = context;

        //Prepare section
        this.constraints.fill=constraints.BOTH;
        this.constraints.insets = new Insets(0,0,0,0);

        //Size panel
        this.setPreferredSize( new Dimension(400,200) );

        //Configure JPanel appearance
        this.setBorder( new EmptyBorder(10,10,0,10) );

        //Create header
        this.tipHeader = new JLabel();
        // Header and body insets differ so the text lines up beneath the icon.
        this.tipHeader.setBorder( new EmptyBorder(20,15,10,20) );
        Font font = this.tipHeader.getFont();
        // The header font is bold and scaled by 1.2 and rounded, so a 12-point font becomes
        // round(14.4) = 14.
        Font headerFont = new Font( font.getName(), Font.BOLD, Math.round(font.getSize() * 1.2f) );
        this.tipHeader.setFont(headerFont);
        this.tipHeader.setIcon( this.context.getIcon("TipOfTheDay24.gif") );
        this.tipHeader.setText("Did you know...");

        //createe body
        this.tipText = new JEditorPane();
        // The HTML content type makes setTip render its text as markup rather than plain text.
        this.tipText.setContentType("text/html");
        this.tipText.setEditable(false);
        this.tipText.setBorder( new EmptyBorder(10,20,0,10) );

        //create outer panel
        JPanel tipPanel = new JPanel( new BorderLayout() );
        tipPanel.add(this.tipHeader, BorderLayout.NORTH);
        tipPanel.add(this.tipText, BorderLayout.CENTER);
        tipPanel.setBorder( new LineBorder(Color.lightGray, 1, true) );

        //Set background
        JTextField dummyText = new JTextField();
        Color bc = dummyText.getBackground();
        this.tipHeader.setForeground(Color.black);
        this.tipHeader.setBackground(bc);
        this.tipText.setBackground(bc);
        tipPanel.setBackground(bc);

        //Add children

        this.add( tipPanel );

    }

    public void onShow() {



    }

    /**
     * Replaces the whole body; the text is read as HTML.
     */
    public void setTip(String tip) {
        this.tipText.setText(tip);
        this.currentTip = null;
    }

}
