package misc;

import java.awt.Image;

import javax.swing.JFrame;

/**
 * The main window of an application, which it hands to HelpManager.
 */
public interface OwnFrame {
	/**
	 * @return
	 * 	the icon of the application
	 */
	Image getIcon();
	/**
	 * @return
	 * 	the main window itself
	 */
	JFrame getJFrame();
	/**
	 * Throw the main window away and build it anew.
	 */
	void reborn();
}
