/*
 * Builds a white wizard settings panel with an HTML area on top and a group of two to four
 * mutually exclusive radio buttons below it, each with an icon to its left. Every button click
 * asks the wizard to re-evaluate its Next and Finish buttons, so the wizard can read the current
 * choice through the is...OptionSelected accessors. The HTML area is filled either from a resource
 * page (loadPage, which goes through setPage) or from raw text (setText), and the panel tracks
 * which page name is showing. When asked to, the panel wraps all of this in a bordered scroll
 * pane.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

//--------------------------------------------------------------------------------------------------
// ChoicePanel - Choice panel (two, three, or four options)
//--------------------------------------------------------------------------------------------------

public class ChoicePanel extends SettingsPanel
{
	private AppContext context;
	private JEditorPane editorPane;
	private ClassLoader classLoader = this.getClass().getClassLoader();
	/**
	 * File name of the last page loaded into the editor pane; it is null after setText and keeps
	 * its old value when a page fails to load.
	 */
	private String currentPageName;
	/**
	 * Number of option rows, either 2, 3 or 4; it sizes the GridLayout that holds the options.
	 */
	private int optionCount;

	private JRadioButton	firstOption;
	private JRadioButton	secondOption;
	/**
	 * The third and fourth buttons stay null when their text is not supplied, which is why their
	 * accessors check for null.
	 */
	private JRadioButton	thirdOption;
	private JRadioButton	fourthOption;
	
	// ---- constructor (2) -------------------------------------------------------------------------
	
	public ChoicePanel(AppContext context, WizardDialog dialog, boolean scroll, int titleHeight,
						String firstOptionText, ImageIcon firstIcon,
						String secondOptionText, ImageIcon secondIcon)
	{
		// Passes null for the third and fourth options, which gives a panel with exactly two
		// choices.
		this(context, dialog, scroll, titleHeight, firstOptionText, firstIcon,
				secondOptionText, secondIcon, null, null, null, null);
	}

	// ---- constructor (4) -------------------------------------------------------------------------
	
	public ChoicePanel(AppContext context, WizardDialog dialog, boolean scroll, int titleHeight,
						String firstOptionText, ImageIcon firstIcon,
						String secondOptionText, ImageIcon secondIcon, 
						String thirdOptionText, ImageIcon thirdIcon,
						String fourthOptionText, ImageIcon fourthIcon)
	{
		super(dialog);

		this.context = context;
		optionCount = 2;
		
		// The count depends first on the third text: if it is null the count stays 2; otherwise a
		// fourth text makes it 4 and a missing one makes it 3.
		if (thirdOptionText != null)
		{
			if (fourthOptionText != null)
				optionCount = 4;
			else
				optionCount = 3;
		}

		JPanel cpPanel = new JPanel(new BorderLayout());
		
		// The constraints field comes from the superclass; here it is set to fill both directions
		// with no insets.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 0);

		setPreferredSize(new Dimension(650, 350));
		setBackground(Color.white);
		setBorder(new EmptyBorder(0, 0, 0, 0));

		editorPane = new JEditorPane();
		
		editorPane.setContentType("text/html");
		editorPane.setEditable(false);
		editorPane.setBorder(new EmptyBorder(0, 20, 0, 10));
		editorPane.setBackground(Color.white);
		// The titleHeight argument sets only the height of the HTML area; its width of 650 matches
		// the panel's preferred width.
		editorPane.setPreferredSize(new Dimension(650, titleHeight));
		
		cpPanel.add(editorPane, BorderLayout.NORTH);
		
		// Uses one row per option in a single column, with 5 pixels between rows and an 80-pixel
		// left indent.
		JPanel options = new JPanel(new GridLayout(optionCount, 1, 20, 5));
		options.setBorder(new EmptyBorder(0, 80, 0, 20));
		options.setBackground(Color.white);
		
		// The ButtonGroup makes the choices mutually exclusive; each button starts unselected, so
		// no option counts as chosen until the user clicks one.
		ButtonGroup optionGroup = new ButtonGroup();
		// One listener is shared by all buttons; on each click it refreshes the wizard's Next and
		// Finish buttons so their state follows the new selection.
		ActionListener optListener = new ActionListener()
										{
											public void actionPerformed(ActionEvent e)
											{
												wizard.updateNextButton();
												wizard.updateFinishButton();
											}
										};

		firstOption = new JRadioButton(firstOptionText);
		optionGroup.add(firstOption);
		
		firstOption.setSelected(false);
		firstOption.setBackground(Color.white);

		// The icon sits west of the button, with a 10-pixel gap on its right.
		JLabel firstLabel = new JLabel(firstIcon);
		firstLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
		firstLabel.setBackground(Color.white);

		JPanel firstPanel = new JPanel(new BorderLayout());
		firstPanel.setBackground(Color.white);
		firstPanel.add(firstLabel, BorderLayout.WEST);
		firstPanel.add(firstOption, BorderLayout.CENTER);

		options.add(firstPanel);
		
		firstOption.addActionListener(optListener);
		
		secondOption = new JRadioButton(secondOptionText);
		optionGroup.add(secondOption);
		secondOption.setSelected(false);
		secondOption.setBackground(Color.white);

		JLabel secondLabel = new JLabel(secondIcon);
		secondLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
		secondLabel.setBackground(Color.white);

		JPanel secondPanel = new JPanel(new BorderLayout());
		secondPanel.add(secondLabel, BorderLayout.WEST);
		secondPanel.setBackground(Color.white);
		secondPanel.add(secondOption, BorderLayout.CENTER);
		
		options.add(secondPanel);

		secondOption.addActionListener(optListener);

		// The third option is only built and added when its text was supplied.
		if (thirdOptionText != null)
		{
			thirdOption = new JRadioButton(thirdOptionText);
			optionGroup.add(thirdOption);
			thirdOption.setSelected(false);
			thirdOption.setBackground(Color.white);
	
			JLabel thirdLabel = new JLabel(thirdIcon);
			thirdLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			thirdLabel.setBackground(Color.white);
	
			JPanel thirdPanel = new JPanel(new BorderLayout());
			thirdPanel.add(thirdLabel, BorderLayout.WEST);
			thirdPanel.setBackground(Color.white);
			thirdPanel.add(thirdOption, BorderLayout.CENTER);
			
			options.add(thirdPanel);
	
			thirdOption.addActionListener(optListener);
		}
		
		if (fourthOptionText != null)
		{
			fourthOption = new JRadioButton(fourthOptionText);
			optionGroup.add(fourthOption);
			fourthOption.setSelected(false);
			fourthOption.setBackground(Color.white);
	
			JLabel fourthLabel = new JLabel(fourthIcon);
			fourthLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			fourthLabel.setBackground(Color.white);
	
			JPanel fourthPanel = new JPanel(new BorderLayout());
			fourthPanel.add(fourthLabel, BorderLayout.WEST);
			fourthPanel.setBackground(Color.white);
			fourthPanel.add(fourthOption, BorderLayout.CENTER);
			
			options.add(fourthPanel);
	
			fourthOption.addActionListener(optListener);
		}
		
		JPanel optionPanel = new JPanel(new BorderLayout());
		optionPanel.setBackground(Color.white);
		optionPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		// Anchoring the options at NORTH keeps each row at its preferred height, and the empty
		// label in CENTER takes up the remaining space.
		optionPanel.add(options, BorderLayout.NORTH);
		optionPanel.add(new JLabel(""), BorderLayout.CENTER);
		
		cpPanel.add(optionPanel, BorderLayout.CENTER);
		
		// When scrolling is requested, the content sits in a scroll pane inset 10 pixels on each
		// side and outlined by a rounded light-gray line; otherwise the content is added directly.
		if (scroll)
		{
			JScrollPane cpScrollPane = new JScrollPane(cpPanel);
			cpScrollPane.setBorder(new CompoundBorder(new EmptyBorder(0, 10, 0, 10),
							new LineBorder(Color.lightGray, 1, true)));
			cpScrollPane.setBackground(Color.white);
			add(cpScrollPane);
		}
		else
			add(cpPanel);
	}

	// ---- isFirstOptionSelected -------------------------------------------------------------------
	
	public boolean isFirstOptionSelected()
	{
		return (firstOption.isSelected());
	}
	
	// ---- isSecondOptionSelected ------------------------------------------------------------------
	
	public boolean isSecondOptionSelected()
	{
		return (secondOption.isSelected());
	}

	// ---- isThirdOptionSelected -------------------------------------------------------------------
	
	public boolean isThirdOptionSelected()
	{
		// The field is null when the panel was built with only two options, so this case reports
		// false.
		if (thirdOption == null)
			return (false);

		return (thirdOption.isSelected());
	}
	
	// ---- isFourthOptionSelected ------------------------------------------------------------------
	
	public boolean isFourthOptionSelected()
	{
		if (fourthOption == null)
			return (false);

		return (fourthOption.isSelected());
	}
	
	// ---- onReset ---------------------------------------------------------------------------------
	
	public void onReset()
	{
	}

	// ---- loadPage --------------------------------------------------------------------------------
	
	public void loadPage(String urlAddr)
	{
		// Builds the resource name by prefixing urlAddr with the application property "ap16", then
		// resolves it through this class's class loader.
		setPage(classLoader.getResource(new StringBuffer().append(AppContext
												.getAppProperty("ap16")).append(urlAddr)
												.toString()));
	}

	// ---- setPage ---------------------------------------------------------------------------------
	
	public void setPage(URL url)
	{
		// Saves the current name so it can be restored if loading the page throws.
		String currentPage = currentPageName;
		String urlPath = url.getPath();
		
		try
		{
			// Keeps only the part after the last slash, so a path of /pages/intro.html records
			// "intro.html"; the name is assigned before loading and rolled back in the catch
			// block.
			currentPageName = urlPath.substring(urlPath.lastIndexOf('/') + 1);
			editorPane.setPage(url);
		}
		catch (IOException e)
		{
			currentPageName = currentPage;
		}
	}

	// ---- setText ---------------------------------------------------------------------------------
	
	public void setText(String text)
	{
		editorPane.setText(text);
		// Moving the caret to 0 scrolls the new text back to the top.
		editorPane.setCaretPosition(0);
		// A null name marks that the content did not come from a page.
		currentPageName = null;
	}

	
}
