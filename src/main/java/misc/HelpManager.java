package misc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dispatches menu and button commands by name to the methods collected in actionsMethod.
 */
public class HelpManager implements ApplicationManager, ActionListener {
	private Frame frame;
	private OwnFrame controller;
	@SuppressWarnings("unused")
	private String applicationName;
	public void actionPerformed(ActionEvent e) {
		misc.Util.actionPerformed(actionsMethod, e, this);
	}
	/**
	 * Constructor
	 * @param controller
	 * 	the frame of the application
	 * @param applicationName
	 * 	the name of the application
	 */
	public HelpManager(OwnFrame controller, String applicationName) {
		super();
		this.controller = controller;
		this.applicationName = applicationName;
		// we create a hidden frame containing the dialogs (ownerless dialog)
		this.frame = new Frame();
		// we set the icon
		this.frame.setIconImage(controller.getIcon());
		// we create the about dialog
		aboutDialog =
			new HtmlDialog(
				frame,
				"About",
				"data/texts/About" + applicationName + ".html");
		// we create the licence dialog
		licenceDialog =
			new HtmlDialog(
				frame,
				"Licence",
				"data/texts/" + applicationName + "Licence.html");
		// The pack/bug state is restored from the same key that actionPackBug writes, and is off
		// by default.
		misc.Util.packBug = misc.Config.getBoolean("PackBugChecked", false);
	}
	public void actionAbout() {
		aboutDialog.setVisible(true);
	}
	/**
	 * Display the licence dialog.
	 */
	public void actionLicence() {
		licenceDialog.setVisible(true);
	}
	/**
	 * Set the locale of the application to a new one.
	 */
	public void actionLocale() {
		actionLocale(controller);
	}
	/**
	 * Set the locale of the application to a new one for a controller.
	 */
	public static void actionLocale(OwnFrame controller) {
		try {
			final Locale[] locales = misc.Bundle.getApplicationsLocales();
			final JComboBox<String> localesList = misc.Bundle.getJComboFlags(locales);
			final Locale currentLocale = misc.Bundle.getLocale();
			// Stays 0 when the current locale is null or not in the list, so the first locale is
			// then preselected.
			int currentIndex = 0;
			if (currentLocale != null) {
				for (int i = 0; i < locales.length; i++) {
					if (currentLocale.equals(locales[i])) {
						currentIndex = i;
						break;
					}
				}
			}
			localesList.setSelectedIndex(currentIndex);
			final JPanel jPanel = new JPanel(new BorderLayout());
			jPanel.add(
				new JLabel(misc.Bundle.getMessage("ChooseLocale")),
				BorderLayout.PAGE_START);
			jPanel.add(localesList, BorderLayout.CENTER);
			// controller may be null; the dialog then has no parent and packWindow receives null.
			final Frame frame =
				controller != null ? controller.getJFrame() : null;
			// Cancel or closing the dialog leaves the locale unchanged.
			if (JOptionPane.OK_OPTION !=
				JOptionPane.showConfirmDialog(
					frame,
					jPanel,
					misc.Bundle.getTitle("ChangeLocale"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.INFORMATION_MESSAGE)) {
				return;
			}
			misc.Bundle.setLocale(locales[localesList.getSelectedIndex()]);
			misc.Util.packWindow(frame);
		} catch (final Exception e) {
			// Any failure is only recorded for the bug report; nothing is shown to the user.
			misc.Log.keepLastException("HelpManager::actionLocale", e);
		}
	}
	/**
	 * Change Pack/Bug Status of the application
	 */
	public void actionPackBug() {
		// Toggle first, then persist and refresh every registered button, so all of them show the
		// same state and icon.
		misc.Util.packBug = !misc.Util.packBug;
		misc.Config.setBoolean("PackBugChecked", misc.Util.packBug);
		// set selected all the buttons of packBugCommands
		final javax.swing.ImageIcon icon =
			misc.Util.loadActionIcon("PackBug" + (misc.Util.packBug ? "On" : "Off"));
		for (AbstractButton packBugCommand: packBugCommands) {
			packBugCommand.setSelected(misc.Util.packBug);
			packBugCommand.setIcon(icon);
		}
	}
	/**
	 * Ask the controller to recreate itself.
	 */
	public void actionForcePack() {
		controller.reborn();
	}
	/**
	 * Open the dump log dialog.
	 */
	public void actionBugReport() {
		misc.Log.dumpSaveDialog(controller.getJFrame());
	}
	/**
	 * The about dialog.
	 */
	private JDialog aboutDialog;
	/**
	 * The licence dialog.
	 */
	private JDialog licenceDialog;
	/**
	 * The list of the packBugCommands.
	 */
	private static Vector<AbstractButton> packBugCommands =
		new Vector<AbstractButton>();
	/**
	 * Add a JButton to watch the state of Pack/Bug mode.
	 * @param packBugCommand
	 * 	a JButton to add
	 */
	public static void addPackBugCommand(AbstractButton packBugCommand) {
		// Ignored so that addActiveButtons can pass a button missing from the table.
		if (packBugCommand == null) {
			return;
		}
		// A new button is synced at once to the current state rather than waiting for the next
		// toggle.
		packBugCommands.add(packBugCommand);
		packBugCommand.setSelected(misc.Util.packBug);
		packBugCommand.setIcon(
			misc.Util.loadActionIcon("PackBug" + (misc.Util.packBug ? "On" : "Off")));
	}
	/**
	 * Remove a JButton which was added to the watch list.
	 * @param packBugCommand
	 * 	a button
	 */
	public static void removePackBugCommand(AbstractButton packBugCommand) {
		// packBugCommands is static, so this list is shared by all HelpManager instances.
		packBugCommands.remove(packBugCommand);
	}
	/**
	 * The pack/bug command.
	 */
	public static final String actionPackBug = "PackBug";
	/**
	 * The force pack command.
	 */
	public static final String actionForcePack = "ForcePack";
	/**
	 * Bug Report command.
	 */
	public static final String actionBugReport = "BugReport";
	/**
	 * A string containing the allowed commands name.
	 */
	public static final List<String> actionsNames =
		Arrays.asList("About", "Licence", "Locale");
	/**
	 * Order matters: index 0 is the check item and pack/bug button, index 1 is force pack, and
	 * index 2 is the bug report button registered with Log.
	 */
	public static final List<String> actionsBugNames =
		Arrays.asList(actionPackBug, actionForcePack, actionBugReport);
	/**
	 * The list of methods for actions.
	 */
	public static final Hashtable<String, Method> actionsMethod =
		misc.Util.collectMethod(HelpManager.class, actionsNames, actionsBugNames);
	/**
	 * Only the first menu is used; calling with no menu throws ArrayIndexOutOfBoundsException.
	 */
	public void addMenuItem(JMenu... jMenu) {
		misc.Util.addMenuItem(actionsNames, jMenu[0], this);
		// The check item is a PackBug command too, so it follows the tool button.
		addPackBugCommand(
			misc.Util.addCheckMenuItem(actionsBugNames.get(0), jMenu[0], this, misc.Util.packBug));
		misc.Util.addMenuItem(actionsBugNames.get(1), jMenu[0], this);
		misc.Util.addMenuItem(actionsBugNames.get(2), jMenu[0], this);
	}
	public void addIconButtons(Container container, Dimension space) {
		misc.Util.addIconButton(actionsNames, container, this);
		misc.Util.addIconButton(actionsBugNames.get(0), container, this);
		misc.Util.addIconButton(actionsBugNames.get(1), container, this);
		misc.Util.addIconButton(actionsBugNames.get(2), container, this);
	}
	public void addActiveButtons(Hashtable<String, AbstractButton> buttons) {
		addPackBugCommand(buttons.get(actionsBugNames.get(0)));
		misc.Log.addDumpCommand(buttons.get(actionsBugNames.get(2)));
	}
}
