/*
 * Builds the main menu bar and toolbar from numbered main properties: "App.menu.N" for top-level
 * menus, "<menu>.N" for their items and "App.toolbar.N" for toolbar entries. Each named button is
 * looked up in the ActionComponentFactory. Each list ends at the first missing or empty index, so
 * a gap in the numbering cuts off the rest. build must run before the getters return the bars.
 * Later, license and state changes toggle action enablement through the ActionRegistry and item
 * visibility, and visibility updates swallow exceptions, so an item missing from the factory is
 * skipped.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public final class MenuBarBuilder {
	private AppContext resources;

	private JMenuBar menuBar;
	private JToolBar toolBar;

	private ActionRegistry actions;
	private ActionComponentFactory buttons;

	public MenuBarBuilder(AppContext resources, ActionComponentFactory factory, ActionRegistry actions) {
		this.resources = resources;
		this.buttons = factory;
		this.actions = actions;
	}

	/**
	 * The menu bar is created before populateMenus adds to it, and the toolbar before
	 * populateToolBar fills it.
	 */
	public void build() {
		menuBar = new JMenuBar();
		
		populateMenus();

		toolBar = createToolBar();		
		populateToolBar();

		// Show the Check for New Release line item only when it is enabled
		try {
			// Any exception from the lookup or the ReminderDialog check is ignored and leaves the
			// item as it was.
			AbstractButton mi = buttons.getItem("HelpCheckForNewRelease");
			if (mi != null) {
				mi.setVisible(ReminderDialog.isEnabled(resources));
			}
		}
		catch(Exception ex) {}
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	public ActionRegistry getActions() {
		return actions;
	}

	public ActionComponentFactory getButtons() {
		return buttons;
	}

	/**
	 * Static and independent of instance state. The toolbar is fixed in place, and rollover is
	 * requested through the client property.
	 */
	public static JToolBar createToolBar() {
		final JToolBar toolBar = new JToolBar();
		toolBar.setBorderPainted(true);
		toolBar.setFloatable(false);
		toolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
		return toolBar;
	}

	public AbstractButton getButton(String name) {
		return buttons.getItem(name);
	}

	/**
	 * Disables every action first, so only those enabled by state 0 end up active.
	 */
	public void refreshHelp() {
		actions.disableAll();
		setMenuState(0);
	}

	/**
	 * State 0 applies state 1 (the File actions) and then enables the Help actions. State 1
	 * enables only File actions, and any other value does nothing. Nothing is disabled here except
	 * MA_CHKFRNWRLS, which follows ReminderDialog.isEnabled.
	 */
	public void setMenuState(int state) {

		switch (state) {
		case 0:
			// set the initial state of the menus
			setMenuState(1);

			// enabled HELP
			actions.setActionState("MA_VOA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_HTOTDA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_CSTMRSPRTA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_HAA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_HCA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_HCSHA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_HGTTSTRDAC", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_HTTRLNTHWB", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_WTCHGTTNGSTRTDVD", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_CHKFRNWRLS", ReminderDialog.isEnabled(resources) ? ActionRegistry.ENABLED : ActionRegistry.DISABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_HLRGSDTLS", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_HLRGSUPDS", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_HSPNSRGSDTLS", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_HLBYNW", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_HLDISCNT", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_HLHWTORG", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_FEA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);

			break;
		case 1:
			// enabled FILE
			actions.setActionState("MA_FOA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_OPNSMPLA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_FSAA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_FPSSWDA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_FIMA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_FEXA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_FETA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			actions.setActionState("MA_FECA", ActionRegistry.ENABLED, ActionRegistry.DEFAULT_GROUP);
			break;
		}
	}

	private void populateToolBar() {
		// Names starting with "ToolBar" must exist in the factory, or a RuntimeException stops the
		// build. "<sp>" adds a separator, and other names are ignored.
		for (int i = 0; ; ++i) {
			String itemName = resources.getMainProperty("App.toolbar." + i);
			if (itemName == null || itemName.length() == 0)
				break;
			if (itemName.startsWith("ToolBar")) {
				final AbstractButton item = buttons.getItem(itemName);
				if (item == null) {
					throw new RuntimeException(itemName + " null");
				}
				toolBar.add(item);
			}
			else if ("<sp>".equals(itemName)) {
				toolBar.addSeparator();
			}
		}
	}

	private void populateMenus() {
		// Only names ending in ".menu" become menus. The mnemonic comes from the message under
		// name plus ".mnc", and 0 means none is set.
		for (int i = 0; ; ++i) {
			String menuName = resources.getMainProperty("App.menu." + i);
			if (menuName == null || menuName.length() == 0)
				break;
			if (menuName.endsWith(".menu")) {
				final JMenu menu = new JMenu(AppContext.getMessage(menuName));
				final int mnemonic = ActionRegistry.mnemonicOf(AppContext.getMessage(menuName + ".mnc"));
				if (mnemonic != 0)
					menu.setMnemonic(mnemonic);
				addMenuItems(menuName, menu);
				menuBar.add(menu);
			}
		}
	}

	/**
	 * Recurses for entries ending in ".menu", so submenus can nest to any depth. Item names that
	 * the factory does not know are skipped without error.
	 */
	private void addMenuItems(String menuName, JMenu menu) {
		// Items under "Report." menus get numbered accelerators.
		final boolean isReport = menuName.startsWith("Report.");
		int mod = AppContext.getMenuShortcutMask();
		int charCode = KeyEvent.VK_1;
		// num counts report menu items. The first nine get the menu shortcut mask with keys 1 to
		// 9. When num reaches 10 it resets to 1 and the modifier switches to getShortcutKeyMod, so
		// item 10 gets key 1 with the second modifier. From item 19 on, keys 1 to 9 repeat with
		// that second modifier.
		int num = 1;
		for (int i = 0; ; ++i) {
			String itemName = resources.getMainProperty(menuName + "." + i);
			if (itemName == null || itemName.length() == 0)
				break;

			if ("<sp>".equals(itemName)) {
				menu.addSeparator();
			}
			else if (itemName.endsWith(".menu")) {
				final JMenu subMenu = new JMenu(AppContext.getMessage(itemName));
				final int mnemonic = ActionRegistry.mnemonicOf(AppContext.getMessage(itemName + ".mnc"));
				if (mnemonic != 0)
					subMenu.setMnemonic(mnemonic);
				addMenuItems(itemName, subMenu);
				menu.add(subMenu);
			}
			else {
				final AbstractButton item = buttons.getItem(itemName);
				if (item != null) {
					// The mnemonic is read from the message named by the action's "MA_MNCNAME"
					// value.
					final int mnemonic = ActionRegistry.mnemonicOf(AppContext.getMessage((String)item.getAction().getValue("MA_MNCNAME")));
					if (mnemonic != 0)
						item.setMnemonic(mnemonic);

					// Only JMenuItem instances receive accelerators or advance num. Other buttons
					// are added without one.
					if (isReport && (item instanceof JMenuItem)) {
						switch (num) {
						case 1:
							charCode = KeyEvent.VK_1;
							break;
						case 2:
							charCode = KeyEvent.VK_2;
							break;
						case 3:
							charCode = KeyEvent.VK_3;
							break;
						case 4:
							charCode = KeyEvent.VK_4;
							break;
						case 5:
							charCode = KeyEvent.VK_5;
							break;
						case 6:
							charCode = KeyEvent.VK_6;
							break;
						case 7:
							charCode = KeyEvent.VK_7;
							break;
						case 8:
							charCode = KeyEvent.VK_8;
							break;
						case 9:
							charCode = KeyEvent.VK_9;
							break;
						default:
						}

						((JMenuItem)item).setAccelerator(KeyStroke.getKeyStroke(charCode, mod, false));

						++num;
						if (num == 10) {
							num = 1;
							mod = AppContext.getShortcutKeyMod();
						}
					}
					menu.add(item);
				}
			}
		}
	}

	public void updateSponsorItems(LicenseInfo license) {
		// The sponsor toolbar button shows only for an active sponsor key, and the About button
		// shows in every other case.
		final boolean SPONSORED_LICENSE = license.isSponsorKey() && license.isSponsorActive();
		try {
			// Separate try blocks let a failure on one item leave the others still updated.
			buttons.getItem("ToolBarHelpSponsor").setVisible(SPONSORED_LICENSE);
			buttons.getItem("ToolBarHelpSponsor").setText(license.getSponsorText());
		}
		catch(Exception ex) {}
		try {
			buttons.getItem("ToolBarHelpAbout").setVisible(!SPONSORED_LICENSE);
		}
		catch(Exception ex) {}
	}

	public void updateHelpItems(LicenseInfo license) {
		updateSponsorItems(license);

		// show or hide the 'Update Registration Key' menu item
		try {
			// Visible when an update is either allowed or needed.
			buttons.getItem("HelpRegistrationUpdateKey").setVisible(license.isUpdateKeyAllowed() || license.isUpdateKeyNeeded());
		}
		catch(Exception ex) {}
	}

	/**
	 * Restores the saved enabled state first, then hides the discount items and refreshes the help
	 * items for the new license.
	 */
	public void onLicenseChanged(LicenseInfo license) {
		actions.restoreEnabledState();
		hideDiscountItems();
		updateHelpItems(license);
	}

	public void updateActions() {
		actions.restoreEnabledState();
	}

	/**
	 * Disables the online shop helper only when the context holds one. Each item is hidden in its
	 * own try block, so a missing item does not stop the rest.
	 */
	public void hideDiscountItems() {
		// disable the online shop helper
		final BuyNowButtonHelper buyBtnHelper = (BuyNowButtonHelper)resources.get("PROP_ONLNSHP");
		if (buyBtnHelper != null) {
			buyBtnHelper.setEnabledState(false);
		}

		// hide discount pricing line item under 'Help'
		try {
			buttons.getItem("ToolBarHelpDiscount").setVisible(false);
		}
		catch(Exception ex) {}
		try {
			buttons.getItem("HelpDiscount").setVisible(false);
		}
		catch(Exception ex) {}

		// hide 'How to register' link under 'Help'
		try {
			buttons.getItem("HelpHowToRegister").setVisible(false);
		}
		catch(Exception ex) {}
	}

	/**
	 * Hides the web tutorials and customer support items, each failing on its own.
	 */
	public void hideWebHelpItems() {
		// hide the web tutorials line item under 'Help'
		try {
			buttons.getItem("HelpTutorialsOnTheWeb").setVisible(false);
		}
		catch(Exception ex) {}
		// hide the customer support link under 'Help'
		try {
			buttons.getItem("HelpCustomerSupport").setVisible(false);
		}
		catch(Exception ex) {}
	}
}
