/*
 * Docks Swing tool bars on the four BorderLayout edges of one container, or floats them in their
 * own dialog. It stores each bar's edge, shown state and undocked state in Config under keys
 * prefixed by the bar's name. add registers a bar and places it through setPlace and
 * showIfVisible. Registered check boxes call show and hide through actionPerformed, and
 * checkBoxComponent keeps those boxes in step. The container-listener callbacks react when a bar
 * is docked or undocked. toolBarPlace, which maps each edge to at most one bar, is read and
 * rewritten by every placement method.
 */
package misc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

// a manager to deal with tool bars that are created in the main frame.
// the manager finds the right place of each tool bar and keeps track
// of its position
public class ToolBarManager implements ActionListener, ContainerListener {
    /**
     * The order matters: getValidePlace and setPlace fill the first free edge in this order,
     * north, east, south, west.
     */
    static final List<String> cardinal = Arrays.asList
	(new String []{BorderLayout.NORTH, BorderLayout.EAST, 
		       BorderLayout.SOUTH, BorderLayout.WEST});
    /**
     * Bars on these edges are made horizontal, and bars on east or west are made vertical.
     */
    static final List<String> horizontalCardinal = Arrays.asList
	(new String []{BorderLayout.NORTH,BorderLayout.SOUTH});

    private Image icon;
    private Container container;

    /**
     * toolBarComponent is the reverse of this map and is looked up by a check box's action
     * command; nameCheckBox lists the check boxes for each name.
     */
    private Hashtable <Component, String> toolBarName = new Hashtable();
    private Hashtable <String, Component> toolBarComponent = new Hashtable();
    private Hashtable <String, Component> toolBarPlace = new Hashtable();
    private Hashtable <String, Vector<AbstractButton>> nameCheckBox 
	= new Hashtable();

    public ToolBarManager(Image icon, Container container) {
	this.icon = icon;
	this.container = container;
	// From here on, every add or remove on the container, including those made by show and hide,
	// reaches componentAdded or componentRemoved.
	container.addContainerListener(this);
    }

    // add a tool bar
    // exception: IllegalArgumentException
    public void add(Component component, String defaultCardinalPoint) {
	String name = Util.getClassName(component.getClass());
	// A duplicate is detected by component identity and throws before any map is changed.
	if (toolBarName.containsKey(component)) {
	    throw new IllegalArgumentException
		(MessageFormat.format(Bundle.getException("AlreadyRegisterTool"),
				      name, defaultCardinalPoint));
	}

	toolBarName.put(component, name);
	toolBarComponent.put(name, component);
	nameCheckBox.put(name, new Vector());

	// A value stored in Config overrides the default, and anything other than the four edges is
	// rejected.
	String place = 
	    Config.getString(name + "Place", defaultCardinalPoint);
	if (!cardinal.contains(place)) {
	    throw new IllegalArgumentException
		(MessageFormat.format
		 (Bundle.getException("NotCardinal"), place));
	}

	// If another bar already holds this edge, setPlace moves that bar to a different edge.
	setPlace(component, place);

	// show the component if it is visible
	showIfVisible(component);
    }

    // add check boxes in menu and pop up menu to control the tool bar
    public void addCheckBox(AbstractButton checkbox) {
	// The action command must equal a registered bar name; a box with any other command is
	// ignored.
	String name = checkbox.getActionCommand();
	Vector<AbstractButton> checkBoxes = nameCheckBox.get(name);
	if (checkBoxes == null) {
	    return;
	}
	
	checkBoxes.add(checkbox);
	checkbox.addActionListener(this);
    }

    // control the tool bar component (show or hide)
    public void actionPerformed(ActionEvent e) {
	try {
	    // Failures such as a non-button source or an unknown command are logged rather than
	    // thrown.
	    AbstractButton button = (AbstractButton) e.getSource();
	    Component component = toolBarComponent
		.get(button.getActionCommand());

	    if (button.isSelected()) {
		show(component);
	    } else {
		hide(component);
	    }
	} catch (Exception e2) {
	    Log.keepLastException
		("ToolBarManager::actionPerformed", e2);
	}
    }

    // check the check box that corresponding to the tool bar
    public void checkBoxComponent(Component component) {
	// Any parent counts as shown, whether the bar is docked or sits in a dialog.
	boolean showed = component.getParent() != null;
	AbstractButton button;
	Iterator <AbstractButton> it =
	    nameCheckBox.get(toolBarName.get(component)).iterator();
	while (it.hasNext()) {
	    button = it.next();
	    try {
		// setState(boolean) is found by reflection, so only buttons with that public method, such
		// as JCheckBoxMenuItem, are updated; other buttons log NoSuchMethodException.
		button.getClass().getMethod("setState", Boolean.TYPE)
		    .invoke(button, showed);
	    } catch (NoSuchMethodException e) {
		Log.keepLastException
		    ("ToolBarManager::checkBoxComponent", e);
	    } catch (InvocationTargetException e) {
		Log.keepLastException
		    ("ToolBarManager::checkBoxComponent", e);
	    } catch (IllegalAccessException e) {
		Log.keepLastException
		    ("ToolBarManager::checkBoxComponent", e);
	    }
	}
    }

    private void createDialog(final Component component) {
	final String name = toolBarName.get(component);
	// This frame is never shown; it only carries the icon for the dialog.
	JFrame frame = new JFrame();
	frame.setIconImage(icon);
	final TitledDialog jdialog = new TitledDialog(frame, name);
	// Closing disposes of the dialog: hiding it would go through TitledDialog.setVisible(false)
	// after windowClosing below, and store the docked tool bar as hidden.
	jdialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	// If the bar is still docked, adding it here takes it out of the container, which fires
	// componentRemoved and marks it Undocked.
	jdialog.add(component);
	((JToolBar)component).setFloatable(false);

	// The orientation follows the registered edge, so the floating bar keeps the shape it will
	// have when docked again.
	String place = getValidePlace(component);
	try {
	    ((JToolBar)component).setOrientation
		(horizontalCardinal.contains(place) ?
		 SwingConstants.HORIZONTAL : SwingConstants.VERTICAL);
	} catch (Exception e) {
	}

	jdialog.pack();
	jdialog.addWindowListener
	    (new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
			// The bar is removed from the dialog first so that show sees no parent and re-adds it;
			// componentAdded then sets Undocked back to false.
			jdialog.remove(component);
			show(component);
			((JToolBar)component).setFloatable(true);
		    }
		});

	// The fallback location centres the dialog; for example, a 1920x1080 screen and a 400x60
	// dialog give (760, 510).
	Dimension screenSize = 
	    Toolkit.getDefaultToolkit().getScreenSize();
	Dimension size = jdialog.getSize();
	Config.loadLocation
	    (name, jdialog, 
	     new Point((screenSize.width - size.width) / 2,
		       (screenSize.height - size.height) / 2));
	jdialog.setVisible(true);
    }

    // save the location of every undocked tool bar
    public void saveLocation() {
	for (Component component : toolBarName.keySet()) {
	    // A bar counts as undocked only if it has a parent that lies outside the container.
	    if (component.getParent() != null &&
		!container.isAncestorOf(component)) {
		Config.saveLocation
		    (toolBarName.get(component), getDialog(component));
	    }
	}
    }

    public void showIfVisible(Component component) {
	// Checked defaults to true and Undocked to false, so a bar with no stored state is shown
	// docked.
	if (Config.getBoolean(toolBarName.get(component) + "Checked", true)) {
	    if (Config.getBoolean
		(toolBarName.get(component) + "Undocked", false)) {
		createDialog(component);
	    } else {
		show(component);
	    }
	}
    }

    // show() hide() showHide()
    // show, hide, showHide the panel component
    public void show(Component component) {
	String place = getValidePlace(component);
	try {
	    ((JToolBar)component).setOrientation
		(horizontalCardinal.contains(place) ?
		 SwingConstants.HORIZONTAL : SwingConstants.VERTICAL);
	} catch (Exception e) {
	}
	
	// The orientation is refreshed even when the bar is already shown; this return stops it from
	// being added twice.
	if (component.getParent() != null)
	    return;

	// Invalidating and validating around the add makes the container lay out again straight away.
	container.invalidate();
	container.add(component, place);
	container.validate();
	
	Config.setBoolean(toolBarName.get(component) + "Checked", true);
	checkBoxComponent(component);
    }

    private Container getDialog(Component component) {
	Container frame = component.getParent();
	// This walks up the parents until it reaches a Window. A chain with no Window ends in a
	// NullPointerException, which hide catches.
	while (!(frame instanceof Window)) {
	    frame = frame.getParent();
	}
	return frame;
    }

    public void hide(Component component) {
	Container parent = component.getParent();
	if (parent == null) {
	    return;
	}

	// A docked bar is taken out of the container; a floating bar has its dialog hidden and is then
	// detached.
	if (container.isAncestorOf(component)) {
	    container.invalidate();
	    container.remove(component);
	    container.validate();
	} else {
	    try {
		getDialog(component).setVisible(false);
	    } catch (Exception e) {
		;
	    }

	    parent.remove(component);
	}

	Config.setBoolean(toolBarName.get(component) + "Checked", false);
	checkBoxComponent(component);
    }

    public void showHide(Component component) {
	if (component.getParent() == null) {
	    show(component);
	} else {
	    hide(component);
	}
    }

    // find the cardinal point where the tool bar is laid out in the container
    private String find(Component component) {
	// This assumes the container uses BorderLayout; any other layout makes the cast throw.
	BorderLayout borderLayout = (BorderLayout) container.getLayout();
	for (String str : cardinal) {
	    if (component == borderLayout.getLayoutComponent(str)) {
		return str;
	    }
	}
	return null;
    }

    // get the registered place of a tool bar, or null if it has none
    private String getDefaultPlace(Component component) {
	for (String str : cardinal) {
	    if (toolBarPlace.get(str) == component) {
		return str;
	    }
	}
	return null;
    }

    // if the default place of the toolBar is exist, then return it
    // else, return a new place and setPlace
    private String getValidePlace(Component component) {
	String place = getDefaultPlace(component);
	if (place != null) {
	    return place;
	}

	// If all four edges are taken, north is chosen and setPlace moves its current holder.
	place = BorderLayout.NORTH;
	for (String str : cardinal) {
	    if (toolBarPlace.get(str) == null) {
		place = str;
		break;
	    }
	}

	setPlace(component, place);
	return place;
    }

    // move component to the right place
    public void setPlace(Component component, String place) {
	// For example, with A on NORTH and B on EAST, setPlace(A, EAST) frees NORTH, puts A on EAST
	// and moves B to NORTH. If A had no edge, B goes to the first free edge, and if none is free B
	// loses its entry.
	String oldKey = getDefaultPlace(component);
	if (oldKey != null) {
	    toolBarPlace.remove(oldKey);
	}

	Component oldComponent = toolBarPlace.get(place);
	put(place, component);

	if (oldComponent == null)
	    return;

	if (oldKey != null) {
	    put(oldKey, oldComponent);
	    return;
	}

	for (String other : cardinal) {
	    if (toolBarPlace.get(other) == null) {
		put(other, oldComponent);
		return;
	    }
	}
    }

    private void put(String place, Component component) {
	toolBarPlace.put(place, component);
	// Every placement change is saved to Config at once.
	Config.setString(toolBarName.get(component) + "Place", place);
    }

    public void componentAdded(ContainerEvent e) {
	Component component = e.getChild();
	if (!toolBarName.keySet().contains(component)) {
	    return;
	}

	// The edge is read from the layout after the add, for example the edge the user dropped the
	// bar on.
	String place = find(component);

	Component other = toolBarPlace.get(place);
	// If the bar that owns this edge is still docked, it is put back there and the new bar is
	// moved to its own or a free edge. The listener is detached meanwhile so these adds do not
	// call this method again.
	if (other != null && other.getParent() == container) {
	    container.removeContainerListener(this);
	    setPlace(other, place);
	    container.add(other, place);
	    place = getValidePlace(component);
	    container.add(component, place);
	    container.addContainerListener(this);
	}

	// The final edge is recorded, and the bar is marked as docked.
	setPlace(component, place);
	Util.packWindow(container);
	Config.setBoolean(toolBarName.get(component) + "Undocked", false);
    }

    public void componentRemoved(ContainerEvent e) {
	// The window is repacked for every removal; only registered bars are then marked Undocked,
	// including bars removed by hide.
	Util.packWindow(container);
	Component component = e.getChild();
	if (!toolBarName.keySet().contains(component)) {
	    return;
	}
	Config.setBoolean
	    (toolBarName.get(component) + "Undocked", true);
    }

}
