package misc;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A non-modal dialog whose title comes from Bundle by titleId. Its visibility and position persist
 * through Config.
 */
public class TitledDialog extends JDialog {
	protected String titleId;
	public TitledDialog(Frame frame, String titleId) {
		super(frame, null, false);
		this.titleId = titleId;
		// The title is set before registering, so it is correct even before any bundle change.
		updateBundle();
		Bundle.addBundleObserver(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				misc.Util.updateCheckBox(titleId, false);
			}
		});
		// The initial visibility comes from titleId + "Checked" and is hidden by default.
		final boolean visible = Config.getBoolean(titleId + "Checked", false);
		// A new dialog is hidden already; hiding it again would store its unset place (0, 0) and
		// the first show would not be centred.
		if (visible) {
			setVisible(true);
		}
		// update check boxes
		misc.Util.updateCheckBox(titleId, visible);
	}
	public void updateBundle() {
		setTitle(getTitle());
	}
	public String getTitle() {
		return Bundle.getTitle(titleId);
	}
	public void setVisible(boolean visible) {
		misc.Util.updateCheckBox(titleId, visible);
		if (visible) {
			// Packing before getSize makes centring use the packed size. For example, a 1920x1080
			// screen and a 400x300 dialog give the default point (760, 390).
			pack();
			final Dimension dialogSize = getSize();
			final Dimension screenSize =
				Toolkit.getDefaultToolkit().getScreenSize();
			misc.Config.loadLocation(
				titleId,
				this,
				new Point(
					(screenSize.width - dialogSize.width) / 2,
					(screenSize.height - dialogSize.height) / 2));
			toFront();
		} else {
			// Hiding stores the current position, so the next show restores it instead of
			// centring.
			saveLocation();
		}
		// Shown once placed: moved just after showing, it appeared first where it was, and with no
		// window manager getLocation could keep that old place.
		super.setVisible(visible);
	}
	public void setJFrame(JFrame jFrame) {
		setIconImage(jFrame.getIconImage());
	}
	public void saveLocation() {
		misc.Config.saveLocation(titleId, this);
	}
}
