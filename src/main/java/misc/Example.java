package misc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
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
 * The example application Chess: a main window with a Help menu, a View menu and a tool bar, built
 * with the library as an application does.
 */
public class Example extends JFrame implements OwnFrame {
	public static final String applicationName = "Chess";
	/** The application has no art of its own: its icon is blank. */
	private static final Image icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	private final ToolBarManager toolBarManager;
	private final JMenu helpMenu;
	private final JToolBar toolBar = new JToolBar();
	public static void main(String[] args) {
		misc.Config.load(applicationName);
		misc.Bundle.load(applicationName);
		SwingUtilities.invokeLater(Example::new);
	}
	public Example() {
		super(applicationName);
		setIconImage(icon);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().add(new JScrollPane(new JTextArea(15, 40)), BorderLayout.CENTER);
		final HelpManager helpManager = new HelpManager(this, applicationName);
		helpMenu = new JMenu(misc.Bundle.getLabel("Help"));
		helpManager.addMenuItem(helpMenu);
		helpManager.addIconButtons(toolBar, null);
		final Hashtable<String, AbstractButton> buttons = new Hashtable<String, AbstractButton>();
		for (Component button: toolBar.getComponents()) {
			buttons.put(((AbstractButton) button).getActionCommand(), (AbstractButton) button);
		}
		helpManager.addActiveButtons(buttons);
		toolBarManager = new ToolBarManager(icon, getContentPane());
		toolBarManager.add(toolBar, BorderLayout.NORTH);
		final JMenu viewMenu = new JMenu(misc.Bundle.getLabel("View"));
		// ToolBarManager shows or hides the tool bar on each click of its check item.
		toolBarManager.addCheckBox(misc.Util.addCheckMenuItem(
			misc.Util.getClassName(JToolBar.class), viewMenu, null, toolBar.getParent() != null));
		final JMenuBar menuBar = new JMenuBar();
		menuBar.add(viewMenu);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				saveLocation();
				misc.Config.save(applicationName);
				System.exit(0);
			}
		});
		pack();
		misc.Config.loadLocation("Frame", this, new Point(0, 0));
		setVisible(true);
	}
	/**
	 * Keep the places of the window and of the undocked tool bars in Config.
	 */
	private void saveLocation() {
		toolBarManager.saveLocation();
		misc.Config.saveLocation("Frame", this);
	}
	public Image getIcon() {
		return icon;
	}
	public JFrame getJFrame() {
		return this;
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
		dispose();
		new Example();
	}
}
