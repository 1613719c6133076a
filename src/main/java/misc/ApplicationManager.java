package misc;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

/**
 * A part of an application that fills the menus and tool bars of its main window.
 */
public interface ApplicationManager {
	/**
	 * Add the menu items of the manager.
	 * @param jMenu
	 * 	the menus to fill
	 */
	void addMenuItem(JMenu... jMenu);
	/**
	 * Add the icon buttons of the manager.
	 * @param container
	 * 	the container (a tool bar) to fill
	 * @param space
	 * 	the space between buttons
	 */
	void addIconButtons(Container container, Dimension space);
	/**
	 * Hand on the buttons whose state follows the application.
	 * @param buttons
	 * 	the buttons, keyed by their action command
	 */
	void addActiveButtons(Hashtable<String, AbstractButton> buttons);
}
