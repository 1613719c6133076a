package misc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The example application Chess: a main window with a View menu, a Help menu and a tool bar, built
 * with the library as an application does.
 */
public class Example implements OwnFrame {
	public static final String applicationName = "Chess";
	/** The application has no art of its own: its icon is blank. */
	private static final Image icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	/** Made once, as its About and Licence dialogs outlive the main windows. */
	private final HelpManager helpManager;
	private JFrame frame;
	private ToolBarManager toolBarManager;
	private JMenu helpMenu;
	private JToolBar toolBar;
	public static void main(String[] args) {
		misc.Config.load(applicationName);
		misc.Bundle.load(applicationName);
		SwingUtilities.invokeLater(Example::new);
	}
	public Example() {
		helpManager = new HelpManager(this, applicationName);
		build();
	}
	/**
	 * Build the main window in the current locale.
	 */
	private void build() {
		frame = new JFrame(applicationName);
		frame.setIconImage(icon);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.add(new JScrollPane(new JTextArea(15, 40)), BorderLayout.CENTER);
		helpMenu = new JMenu(misc.Bundle.getLabel("Help"));
		helpManager.addMenuItem(helpMenu);
		toolBar = new JToolBar();
		helpManager.addIconButtons(toolBar, null);
		final Hashtable<String, AbstractButton> buttons = new Hashtable<String, AbstractButton>();
		for (Component button: toolBar.getComponents()) {
			buttons.put(((AbstractButton) button).getActionCommand(), (AbstractButton) button);
		}
		helpManager.addActiveButtons(buttons);
		toolBarManager = new ToolBarManager(icon, frame.getContentPane());
		toolBarManager.add(toolBar, BorderLayout.NORTH);
		final JMenu viewMenu = new JMenu(misc.Bundle.getLabel("View"));
		// ToolBarManager shows or hides the tool bar on each click of its check item.
		toolBarManager.addCheckBox(misc.Util.addCheckMenuItem(
			misc.Util.getClassName(JToolBar.class), viewMenu, null, toolBar.getParent() != null));
		final JMenuBar menuBar = new JMenuBar();
		menuBar.add(viewMenu);
		menuBar.add(helpMenu);
		frame.setJMenuBar(menuBar);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				saveLocation();
				misc.Config.save(applicationName);
				System.exit(0);
			}
		});
		frame.pack();
		misc.Config.loadLocation("Frame", frame, new Point(0, 0));
		frame.setVisible(true);
	}
	/**
	 * Keep the places of the main window and of the undocked tool bars in Config.
	 */
	private void saveLocation() {
		toolBarManager.saveLocation();
		misc.Config.saveLocation("Frame", frame);
	}
	public Image getIcon() {
		return icon;
	}
	public JFrame getJFrame() {
		return frame;
	}
	public void reborn() {
		saveLocation();
		for (Component[] commands: new Component[][] {
			toolBar.getComponents(), helpMenu.getMenuComponents()}) {
			for (Component command: commands) {
				HelpManager.removePackBugCommand((AbstractButton) command);
				misc.Log.removeDumpCommand((AbstractButton) command);
			}
		}
		// An undocked tool bar's window goes with the main window, which builds its own.
		final Window toolBarWindow = SwingUtilities.getWindowAncestor(toolBar);
		if (toolBarWindow != null && toolBarWindow != frame) {
			toolBarWindow.dispose();
		}
		frame.dispose();
		build();
	}
}
