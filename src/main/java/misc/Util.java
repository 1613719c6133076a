package misc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Helpers shared by the managers: menus and buttons named by their action, Pack/Bug mode.
 */
public class Util {
	/**
	 * Pack/Bug mode: windows are not packed, for the systems where packing goes wrong.
	 */
	public static boolean packBug;
	/**
	 * The check items made by addCheckMenuItem, by name.
	 */
	private static Hashtable<String, Vector<AbstractButton>> checkBoxes =
		new Hashtable<String, Vector<AbstractButton>>();
	/**
	 * @param type
	 * 	a class
	 * @return
	 * 	the name of the class without its package
	 */
	public static String getClassName(Class<?> type) {
		return type.getName().substring(type.getName().lastIndexOf('.') + 1);
	}
	/**
	 * Pack the window that holds a component; in Pack/Bug mode only lay it out again.
	 * @param component
	 * 	the component, or null
	 */
	public static void packWindow(Component component) {
		// getRoot gives null for null or for a component outside any window.
		final Component window = SwingUtilities.getRoot(component);
		if (!(window instanceof Window)) {
			return;
		}
		if (packBug) {
			window.validate();
		} else {
			((Window) window).pack();
		}
	}
	/**
	 * @param name
	 * 	the name of an action
	 * @return
	 * 	the icon of the action, data/icons/name.png
	 */
	public static ImageIcon loadActionIcon(String name) {
		return new ImageIcon("data/icons/" + name + ".png");
	}
	/**
	 * Check or uncheck the check items of a name, and keep it in name + "Checked".
	 * @param name
	 * 	the name of the check items
	 * @param checked
	 * 	their new state
	 */
	public static void updateCheckBox(String name, boolean checked) {
		for (AbstractButton checkBox:
			checkBoxes.getOrDefault(name, new Vector<AbstractButton>())) {
			checkBox.setSelected(checked);
		}
		misc.Config.setBoolean(name + "Checked", checked);
	}
	/**
	 * @param type
	 * 	a class
	 * @param names
	 * 	lists of action names
	 * @return
	 * 	the public methods "action" + name of the class, by name
	 */
	@SafeVarargs
	public static Hashtable<String, Method> collectMethod(Class<?> type, List<String>... names) {
		final Hashtable<String, Method> methods = new Hashtable<String, Method>();
		for (List<String> list: names) {
			for (String name: list) {
				try {
					methods.put(name, type.getMethod("action" + name));
				} catch (NoSuchMethodException e) {
					misc.Log.keepLastException("Util::collectMethod", e);
				}
			}
		}
		return methods;
	}
	/**
	 * Call the method of an event's action command.
	 * @param methods
	 * 	the methods, by action name
	 * @param e
	 * 	the event
	 * @param target
	 * 	the object whose method is called
	 */
	public static void actionPerformed(
		Hashtable<String, Method> methods,
		ActionEvent e,
		Object target) {
		try {
			methods.get(e.getActionCommand()).invoke(target);
		} catch (Exception e2) {
			misc.Log.keepLastException("Util::actionPerformed", e2);
		}
	}
	/**
	 * Name a button after its action and hand its events to a listener.
	 * @param button
	 * 	the button
	 * @param name
	 * 	the name of the action
	 * @param listener
	 * 	the listener, or null
	 * @return
	 * 	the button
	 */
	private static AbstractButton setAction(
		AbstractButton button,
		String name,
		ActionListener listener) {
		button.setActionCommand(name);
		button.addActionListener(listener);
		return button;
	}
	/**
	 * Add a menu item for each name.
	 * @param names
	 * 	the names of the actions
	 * @param menu
	 * 	the menu
	 * @param listener
	 * 	the listener of the items
	 */
	public static void addMenuItem(List<String> names, JMenu menu, ActionListener listener) {
		for (String name: names) {
			addMenuItem(name, menu, listener);
		}
	}
	/**
	 * Add a menu item with the text "Action" + name.
	 * @param name
	 * 	the name of the action
	 * @param menu
	 * 	the menu
	 * @param listener
	 * 	the listener of the item
	 */
	public static void addMenuItem(String name, JMenu menu, ActionListener listener) {
		menu.add(setAction(new JMenuItem(misc.Bundle.getString("Action" + name)), name, listener));
	}
	/**
	 * Add a check item with the text "Action" + name, which updateCheckBox(name) sets.
	 * @param name
	 * 	the name of the action
	 * @param menu
	 * 	the menu
	 * @param listener
	 * 	the listener of the item, or null
	 * @param selected
	 * 	the state of the item
	 * @return
	 * 	the item
	 */
	public static JCheckBoxMenuItem addCheckMenuItem(
		String name,
		JMenu menu,
		ActionListener listener,
		boolean selected) {
		final JCheckBoxMenuItem item =
			new JCheckBoxMenuItem(misc.Bundle.getString("Action" + name), selected);
		checkBoxes.computeIfAbsent(name, key -> new Vector<AbstractButton>()).add(item);
		menu.add(setAction(item, name, listener));
		return item;
	}
	/**
	 * Add an icon button for each name.
	 * @param names
	 * 	the names of the actions
	 * @param container
	 * 	the container
	 * @param listener
	 * 	the listener of the buttons
	 */
	public static void addIconButton(List<String> names, Container container, ActionListener listener) {
		for (String name: names) {
			addIconButton(name, container, listener);
		}
	}
	/**
	 * Add a button with the icon of the action and the tool tip "Action" + name.
	 * @param name
	 * 	the name of the action
	 * @param container
	 * 	the container
	 * @param listener
	 * 	the listener of the button
	 */
	public static void addIconButton(String name, Container container, ActionListener listener) {
		final JButton button = new JButton(loadActionIcon(name));
		button.setToolTipText(misc.Bundle.getString("Action" + name));
		container.add(setAction(button, name, listener));
	}
	/**
	 * Set user.dir, the working directory, to the first folder holding data upward from where
	 * a class is loaded. Java cannot change the directory that relative files are read from,
	 * so the program is still started from that folder.
	 * @param type
	 * 	a class of the application
	 */
	public static void setPWD(Class<?> type) {
		try {
			File dir =
				new File(type.getProtectionDomain().getCodeSource().getLocation().toURI());
			while (dir != null && !new File(dir, "data").isDirectory()) {
				dir = dir.getParentFile();
			}
			if (dir != null) {
				System.setProperty("user.dir", dir.getPath());
			}
		} catch (Exception e) {
			misc.Log.keepLastException("Util::setPWD", e);
		}
	}
}
