/*
 * Builds a non-modal help window with a topic list on the west, an HTML page panel in the centre
 * and buttons along the bottom. The topics and their page files come from a properties resource,
 * read as numbered pairs until the first gap, and some pages are dropped depending on licence
 * state. A caller stores a topic (a file name, or "file#anchor") and a modality in the shared
 * AppContext through setContext, then calls show, which reads and clears them, selects the
 * matching topic and loads the page. Picking a topic loads its file. Clicking a link either opens
 * an http address in an external browser or moves the list to that page and loads it. The
 * syncTopic flag stops a selection made from code from loading the page a second time.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;

/**
 * Help dialog
 */
public class HelpDialog extends AbstractDialog implements HyperlinkListener, ListSelectionListener 
{

	final static public Boolean TRUE_VALUE   = new Boolean(true);
	final static public Boolean FALSE_VALUE  = new Boolean(false);
	
	/**
	 * Computed once when the class loads and used as the start of the error message shown when the
	 * help topics cannot be read.
	 */
	final static public String productName = UiUtils.getDefaultHtmlHeader();

	private LicenseInfo licenseInfo;
	private BuyNowButtonHelper onlineShop;

	/**
	 * Created on the first activated http link and reused after that.
	 */
	private HelpBrowser browser = null;
	private HtmlBrowserPanel helpNavigator;

	private ChoicePanel2 topicList;
	private JPanel buttonPanel;
	/**
	 * HelpItem entries in properties order; getTopicNames, findFileByTitle and findTitleByFile all
	 * read it, so loadHelpItems must fill it before the topic list is built.
	 */
	private ArrayList helpItems;
	
	private boolean adjusting = false;
	/**
	 * While false, the next valueChanged does not load the selected topic's file, so code that
	 * loads a page itself can move the list without loading twice; valueChanged sets it back to
	 * true.
	 */
	private boolean syncTopic = true;


	public HelpDialog(AppContext context, Frame owner)
	{
		super(
			context, 
			owner, 
			context.formatIdMessage(
				"app.1", 
				"title", 
				new String[] {
					AppContext.getAppProperty("ap5") 
				}
			)
		);

		this.onlineShop = (BuyNowButtonHelper) context.getOrFail("AbtD.cnstr", "PROP_ONLNSHP");
		// Must be set before loadHelpItems, which calls isValid on it.
		this.licenseInfo = (LicenseInfo) context.get("PROP_LK_LK");
		this.validateOnShow = false;

		setModal(false);
		loadHelpItems();

		topicList = new ChoicePanel2(this, getTopicNames());
		helpNavigator = new HtmlBrowserPanel(context, this);

		topicList.setSelectedIndex(0);		
		topicList.setBorder(new EmptyBorder(2, 2, 2, 5));
		helpNavigator.setBorder(new EmptyBorder(2, 0, 2, 2));

		buildButtons();

		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(helpNavigator, "Center");
		getContentPane().add(topicList, "West");
		getContentPane().add(buttonPanel, "South");			
	}


	public final String getDialogId() 
	{
		return "app.1";
	}


	public void show() 
	{
		// Hiding first lets the modality chosen below take effect, because changing modality on a
		// dialog that is already visible may have no effect until it is shown again.
		hide();

		String topic = getContextTopic(context);
		Boolean modal = getContextModal(context);

		// Clears both keys, so a later show without a new setContext opens the first topic and is
		// not modal.
		setContext(context, null, null); // cleanup context

		if (topic == null) 
		{
			setModal(false);
			this.topicList.setSelectedIndex(0);
		}
		else 
		{
			if (modal != null)
			{
				setModal(modal);
			}
			else 
			{
				setModal(false);
			}

			// Example: "guide.html#fees" gives file "guide.html" and topic "#fees", and the page
			// loaded is the file's resource URL followed by "#fees". Sync is off while the title
			// is selected, so the page is loaded only once, with its anchor; if the URL cannot be
			// built, the page is left as it was.
			if (topic.indexOf("#") != -1) 
			{
				String file = topic.substring(0, topic.indexOf("#"));
				topic = topic.substring(topic.indexOf("#"));

				this.syncTopic = false;
				this.topicList.setSelectedItem(this.findTitleByFile(file));
				this.syncTopic = true;
									
				if (topic == null)
				{
					topic = "";
				}

				try 
				{
					URL href = new URL(this.helpNavigator.resourceUrl(file).toExternalForm() + topic);
					this.helpNavigator.loadPage(href);
				}
				catch (Exception e) // ignore error
				{ 
				}
			}
			else 
			{
				// Without an anchor the whole topic is taken as a file name; selecting its title
				// lets valueChanged load the file.
				this.topicList.setSelectedItem(this.findTitleByFile(topic));
			}
		}
		
		super.show();
	}


	/**
	 * Passing null for both clears a pending request.
	 */
	public static void setContext(AppContext ctx, String topic, Boolean modal) 
	{
		ctx.put("PROP_HD_CNTXHP", topic);
		ctx.put("PROP_HD_CNTXHP_MDL", modal);
	}


	private String getContextTopic(AppContext ctx) 
	{
		return (String) ctx.get("PROP_HD_CNTXHP");
	}


	private Boolean getContextModal(AppContext ctx) 
	{
		return (Boolean) ctx.get("PROP_HD_CNTXHP_MDL");
	}	


	public void onCancel()
	{
		hide();
	}


	private void buildButtons()
	{
		JButton closeButton = context.createButton(4);
		JButton printButton = context.createButton(13);
		
		buttonPanel = new JPanel(new FlowLayout());			
		buttonPanel.add(onlineShop.createButton());

		buttonPanel.add(helpNavigator.getBackButton());
		buttonPanel.add(helpNavigator.getForwardButton());
		buttonPanel.add(printButton);
		buttonPanel.add(closeButton);

		closeButton.addActionListener(cancelAction);
		printButton.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent e)  
				{
					(new HtmlPrinter()).printDocument((HTMLDocument) helpNavigator.getDocument());
				}

			}
		);		
		
	}


	public Dimension getPreferredSize()
	{
		// Each side is capped at the usable screen size, e.g. a maximum width of 800 gives
		// 800x740; the minimum and maximum size equal this, so the dialog asks for one fixed size.
		return new Dimension(
			(UiUtils.getMaxWindowWidth() > 935 ? 935 : UiUtils.getMaxWindowWidth()), 
			(UiUtils.getMaxWindowHeight() > 740 ? 740 : UiUtils.getMaxWindowHeight())
		);
    	}


	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}


	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}


	public void hyperlinkUpdate(HyperlinkEvent e) 
	{
		// Only clicks count; hover enter and exit events are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
		{			    
			URL url = e.getURL();
			String protocol = url.getProtocol();
			String path = url.getPath();
			// Last path segment, e.g. ".../help/fees.html" gives "fees.html", which is matched
			// against the file names from the properties.
			String filePath = path.substring(path.lastIndexOf('/') + 1);
			
			// Only "http" in any letter case opens externally; every other protocol, including
			// https, is loaded in the help panel.
			if ("http".equals(protocol.toLowerCase())) 
			{
				if (browser == null)
				{
					browser = HelpBrowser.getInstance(this.context);
				}
				
				
				if (browser != null && browser.isAvailable()) 
				{
					browser.browse(url.toString());
				}
			}
			else 
			{
			    	// The list follows the clicked page with sync off, then loadPage loads the
			    	// full URL with any anchor.
			    	this.syncTopic = false;
				String topic = findTitleByFile(filePath);
				
				this.topicList.setSelectedItem(topic);
				this.syncTopic = true;

				this.helpNavigator.loadPage(url);
			}
		}
	}


	// interface ListSelectionListener 
	public void valueChanged(ListSelectionEvent e) 
	{
		// Acts only on the final event of a selection gesture.
		if (e.getValueIsAdjusting()) return;

		if (this.syncTopic) 
		{
			String file = findFileByTitle(this.topicList.getSelectedItem());			
			
			if (file != null) 
			{
				this.helpNavigator.loadResource(file);
			}			    
		}
		
		this.syncTopic = true;		
	}


	public Object[] getTopicNames() 
	{
		Object[] topicNames = new Object[helpItems.size()];

		for (int i = 0; i < helpItems.size(); i++)
		{
			topicNames[i] = ((HelpItem) helpItems.get(i)).topic;
		}

		return topicNames;
	}


	public String findFileByTitle(String title) 
	{
		// Linear search that returns the first matching entry; null when the title is null or
		// unknown.
		if (title == null) return null;

		for (int i = 0; i < helpItems.size(); i++) 
		{
			HelpItem hi = (HelpItem) helpItems.get(i);

			if (title.equals(hi.topic)) return hi.file;
	    	}

		return null;
	}


	public String findTitleByFile(String file)
	{
		// Reverse of findFileByTitle: returns the first topic with this file, or null.
		if (file == null) return null;

		for (int i = 0; i < helpItems.size(); i++) 
		{
			HelpItem hi = (HelpItem) helpItems.get(i);

			if (file.equals(hi.file)) return hi.topic;
		}

		return null;
	}


	private void loadHelpItems() 
	{
		// The resource is "help.props" under the folder named by app property "ap16", loaded
		// through the class loader. Keys run help.item0.file and help.item0.topic, then
		// help.item1..., and reading stops at the first index missing either key; if item2 lacks a
		// topic, items 3 and later are ignored.
		boolean skipLicenseItems = licenseInfo.isValid();
		Properties props = new Properties();

		try 
		{
			String helpPropsFile = new StringBuffer().append(AppContext.getAppProperty("ap16")).append("help.props").toString();
			InputStream ris = getClass().getClassLoader().getResourceAsStream(helpPropsFile);

			if (ris == null) 
			{
				throw new IOException(AppContext.getIdMessage("app.1", "error.null.stream"));
			}

			props.load(ris);
			ris.close();

			boolean  keepGoing = true;
			int index = 0;

			helpItems = new ArrayList();			

			while (keepGoing) 
			{
				String file = props.getProperty("help.item" + index + ".file");
				String topic = props.getProperty("help.item" + index + ".topic");

				if (file == null || topic == null)
				{
					keepGoing = false;
				}
				else 
				{
					// A valid licence drops buynow.html and discount.html; a licensed context also
					// drops four more pages. The index still advances past a dropped item.
					if (!skipLicenseItems || (!"buynow.html".equals(file) && !"discount.html".equals(file)))
					{
						if (!context.isLicensed() || (!"buynow.html".equals(file) && 
									      !"discount.html".equals(file) &&
								     	      !"products.html".equals(file) &&
									      !"creditcardsummary.html".equals(file) &&
									      !"customersupport.html".equals(file) &&
									      !"home-loan-interest-manager-pro-summary.html".equals(file)))
						{
							helpItems.add(new HelpItem(topic, file));
						}
					}
					index++;
				}
			}
		}
		catch (Exception ex) 
		{
			// Any failure shows an error box and then throws, so the dialog's constructor fails.
			String errorMsg = productName + 
					  context.formatIdMessage("app.1",	"error.finding.files", new String[] {
								  AppContext.getAppProperty("ap5.1")
							}
						  );

			JOptionPane.showMessageDialog(
				this,
				errorMsg,
				AppContext.getIdMessage("app.1", "error.title"),
				JOptionPane.ERROR_MESSAGE
			);

			throw new RuntimeException();
		}
	}


	/**
	 * Pairs the title shown in the list with the resource file that holds its page.
	 */
	private static class HelpItem 
	{
		public String topic;
		public String file;

		HelpItem(String topic, String file) 
		{
			this.topic = topic;
			this.file = file;
		}

	}

}
