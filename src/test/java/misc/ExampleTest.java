package misc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.plaf.basic.BasicToolBarUI;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * What the library does, run through the example application Chess as a person runs them.
 */
public class ExampleTest extends Assert {
	private Example example;

	@Before public void start() {
		// no settings file: a first start
		Config.load("ExampleTest");
		Bundle.load(Example.applicationName);
		Bundle.setLocale(Locale.ENGLISH);
		Log.keepLastException = false;
		example = new Example();
	}
	@After public void stop() {
		for (Window window: Window.getWindows()) {
			window.dispose();
		}
	}
	/**
	 * @return the first component under root that matches, or null
	 */
	private static Component find(Component root, Predicate<Component> matches) {
		if (matches.test(root)) {
			return root;
		}
		final Component[] children = root instanceof JMenu ?
			((JMenu) root).getMenuComponents() : ((Container) root).getComponents();
		for (Component child: children) {
			final Component found = find(child, matches);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
	/**
	 * @return the item or button named after an action under root
	 */
	private static AbstractButton command(Component root, String name) {
		return (AbstractButton) find(root, component -> component instanceof AbstractButton
			&& name.equals(((AbstractButton) component).getActionCommand()));
	}
	private AbstractButton menuItem(String name) {
		return command(example.getJFrame().getJMenuBar(), name);
	}
	private AbstractButton button(String name) {
		return command(example.getJFrame().getContentPane(), name);
	}
	/**
	 * @return the showing window with that title
	 */
	private static Window window(String title) {
		for (Window window: Window.getWindows()) {
			if (window instanceof java.awt.Dialog && window.isShowing()
				&& title.equals(((java.awt.Dialog) window).getTitle())) {
				return window;
			}
		}
		return null;
	}
	/**
	 * Act on a component of a type once a modal dialog shows it, as a person would.
	 */
	private static <T> void whenShown(Class<T> type, Consumer<T> action) {
		final Thread thread = new Thread(() -> {
			try {
				while (true) {
					for (Window window: Window.getWindows()) {
						final Component found = window.isShowing() ? find(window, type::isInstance) : null;
						if (found != null) {
							javax.swing.SwingUtilities.invokeLater(() -> action.accept(type.cast(found)));
							return;
						}
					}
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** Help ▸ Locale, then OK and Cancel. */
	@Test public void changeLanguage() {
		menuItem("About").doClick();
		final Object[] listed = new Object[1];
		whenShown(JOptionPane.class, pane -> {
			final JComboBox<?> locales = (JComboBox<?>) find(pane, JComboBox.class::isInstance);
			listed[0] = locales.getSelectedItem();
			locales.setSelectedItem(Locale.FRENCH.getDisplayName(Locale.FRENCH));
			pane.setValue(JOptionPane.OK_OPTION);
		});
		menuItem("Locale").doClick();
		assertEquals("English", listed[0]);
		assertEquals(Locale.FRENCH, Bundle.getLocale());
		assertNotNull(window("À propos"));
		menuItem("ForcePack").doClick();
		assertEquals("À propos", menuItem("About").getText());
		whenShown(JOptionPane.class, pane -> {
			((JComboBox<?>) find(pane, JComboBox.class::isInstance)).setSelectedIndex(0);
			pane.setValue(JOptionPane.CANCEL_OPTION);
		});
		menuItem("Locale").doClick();
		assertEquals(Locale.FRENCH, Bundle.getLocale());
	}
	/** Help ▸ About and Help ▸ Licence show their pages. */
	@Test public void aboutAndLicence() throws Exception {
		menuItem("About").doClick();
		menuItem("Licence").doClick();
		for (String[] page: new String[][] {{"About", "misc library"}, {"Licence", "licence of the"}}) {
			final Window dialog = window(Bundle.getTitle(page[0]));
			final JEditorPane text = (JEditorPane) find(dialog, JEditorPane.class::isInstance);
			assertTrue(text.getDocument().getText(0, text.getDocument().getLength()).contains(page[1]));
		}
	}
	/** PackBug from the button and from the menu; the mode is read back at the next start. */
	@Test public void packBug() {
		button("PackBug").doClick();
		assertTrue(Util.packBug);
		assertTrue(Config.getBoolean("PackBugChecked"));
		assertTrue(menuItem("PackBug").isSelected() && button("PackBug").isSelected());
		assertTrue(((ImageIcon) button("PackBug").getIcon()).getDescription().endsWith("PackBugOn.png"));
		// in Pack/Bug mode a window keeps its size
		example.getJFrame().setSize(700, 600);
		Util.packWindow(example.getJFrame().getContentPane());
		assertEquals(new Dimension(700, 600), example.getJFrame().getSize());
		Util.packBug = false;
		new HelpManager(example, Example.applicationName);
		assertTrue(Util.packBug);
		menuItem("PackBug").doClick();
		assertFalse(Util.packBug || button("PackBug").isSelected() || menuItem("PackBug").isSelected());
		assertTrue(((ImageIcon) button("PackBug").getIcon()).getDescription().endsWith("PackBugOff.png"));
		Util.packWindow(example.getJFrame().getContentPane());
		assertEquals(example.getJFrame().getPreferredSize(), example.getJFrame().getSize());
	}
	/** Help ▸ ForcePack builds the main window anew. */
	@Test public void forcePack() {
		final Frame old = example.getJFrame();
		menuItem("ForcePack").doClick();
		assertFalse(old.isDisplayable());
		assertTrue(example.getJFrame().isShowing());
	}
	/** A failed read of the settings enables the bug report, which writes it to a file. */
	@Test public void bugReport() throws Exception {
		assertFalse(button("BugReport").isEnabled());
		final File config = new File(Config.configSystemDir, "ExampleTestBroken.xml");
		Files.writeString(config.toPath(), "not XML");
		Config.load("ExampleTestBroken");
		config.delete();
		assertFalse(Config.isLoaded());
		assertTrue(button("BugReport").isEnabled());
		final File report = File.createTempFile("report", ".log");
		whenShown(JFileChooser.class, chooser -> {
			chooser.setSelectedFile(report);
			chooser.approveSelection();
		});
		button("BugReport").doClick();
		final String dump = Files.readString(report.toPath());
		report.delete();
		assertTrue(dump.contains("Context: Config::load") && dump.contains("InvalidPropertiesFormatException"));
	}
	/** A dated line in data/log/name.log. */
	@Test public void writeLog() throws Exception {
		final File log = new File("data/log/ExampleTest.log");
		log.delete();
		Log.writeLog("ExampleTest", "a line");
		final String line = Files.readString(log.toPath());
		log.delete();
		assertTrue(line.matches("\\[\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\] a line\n"));
	}
	/** The check item shows and hides the tool bar. */
	@Test public void toolBarCheckItem() {
		final Component toolBar = find(example.getJFrame().getContentPane(), JToolBar.class::isInstance);
		final AbstractButton item = menuItem("JToolBar");
		item.doClick();
		assertNull(toolBar.getParent());
		assertFalse(item.isSelected() || Config.getBoolean("JToolBarChecked"));
		item.doClick();
		assertEquals(toolBar, ((BorderLayout) example.getJFrame().getContentPane().getLayout())
			.getLayoutComponent(BorderLayout.NORTH));
		assertTrue(item.isSelected() && Config.getBoolean("JToolBarChecked"));
	}
	/** A tool bar dragged out comes back in a titled dialog; closing it docks it. */
	@Test public void toolBarUndocked() {
		final JToolBar toolBar = (JToolBar) find(example.getJFrame().getContentPane(), JToolBar.class::isInstance);
		((BasicToolBarUI) toolBar.getUI()).setFloating(true, null);
		final Window floating = javax.swing.SwingUtilities.getWindowAncestor(toolBar);
		floating.setLocation(30, 40);
		assertTrue(Config.getBoolean("JToolBarUndocked"));
		// the next start
		menuItem("ForcePack").doClick();
		final Window first = window(Bundle.getTitle("JToolBar"));
		assertEquals(floating.getLocation(), first.getLocation());
		// rebuilt again, the main window brings its tool bar's dialog anew, not a second one
		menuItem("ForcePack").doClick();
		final Window dialog = window(Bundle.getTitle("JToolBar"));
		assertFalse(first.isShowing());
		assertEquals(floating.getLocation(), dialog.getLocation());
		assertTrue(menuItem("JToolBar").isSelected());
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		assertFalse(dialog.isShowing());
		assertNotNull(find(example.getJFrame().getContentPane(), JToolBar.class::isInstance));
		assertTrue(menuItem("JToolBar").isSelected() && Config.getBoolean("JToolBarChecked"));
		assertFalse(Config.getBoolean("JToolBarUndocked"));
	}
	/** One tool bar a place, and the two refusals with the bundle's messages. */
	@Test public void toolBarPlaces() {
		final ToolBarManager manager = new ToolBarManager(null, new JPanel(new BorderLayout()));
		final JToolBar first = new JToolBar();
		final JToolBar second = new JToolBar() {};
		manager.add(first, BorderLayout.NORTH);
		manager.add(second, BorderLayout.NORTH);
		assertEquals(BorderLayout.EAST, Config.getString("JToolBarPlace"));
		assertEquals(BorderLayout.NORTH, Config.getString(Util.getClassName(second.getClass()) + "Place"));
		try {
			manager.add(first, BorderLayout.SOUTH);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("The tool bar JToolBar is already registered (place South)", e.getMessage());
		}
		try {
			manager.add(new JToolBar() {}, "Middle");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Middle is not a cardinal point", e.getMessage());
		}
	}
	/** A titled dialog's visibility, place and check items kept. */
	@Test public void titledDialog() {
		final AbstractButton item = Util.addCheckMenuItem("Licence", new JMenu(), null, false);
		final TitledDialog dialog = new TitledDialog(example.getJFrame(), "Licence");
		assertEquals("Licence", dialog.getTitle());
		dialog.setVisible(true);
		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		assertEquals((screen.width - dialog.getWidth()) / 2.0, dialog.getX(), 1);
		assertTrue(item.isSelected() && Config.getBoolean("LicenceChecked"));
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		assertFalse(dialog.isShowing() || item.isSelected() || Config.getBoolean("LicenceChecked"));
		assertEquals("[x=" + dialog.getX() + ",y=" + dialog.getY() + "]",
			Config.getString("LicenceLocation"));
		// kept shown: the next start shows it at once, at its place
		Config.setBoolean("LicenceChecked", true);
		Config.setString("LicenceLocation", "[x=30,y=40]");
		final TitledDialog again = new TitledDialog(example.getJFrame(), "Licence");
		assertTrue(again.isShowing() && item.isSelected());
		assertEquals(new java.awt.Point(30, 40), again.getLocation());
	}
	/** The Help items and buttons, with the bundle's texts and the action icons. */
	@Test public void menusAndButtons() {
		for (java.util.List<String> names: java.util.Arrays.asList(
			HelpManager.actionsNames, HelpManager.actionsBugNames)) {
			for (String name: names) {
				assertEquals(Bundle.getString("Action" + name), menuItem(name).getText());
				assertEquals(Bundle.getString("Action" + name), button(name).getToolTipText());
				assertEquals(MediaTracker.COMPLETE,
					((ImageIcon) button(name).getIcon()).getImageLoadStatus());
			}
		}
	}
}
