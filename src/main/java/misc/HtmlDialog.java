package misc;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * A TitledDialog that shows an HTML file, read only.
 */
public class HtmlDialog extends TitledDialog {
	/**
	 * @param frame
	 * 	the owner of the dialog
	 * @param titleId
	 * 	the id of the title in the bundle
	 * @param fileName
	 * 	the HTML file to show
	 */
	public HtmlDialog(Frame frame, String titleId, String fileName) {
		super(frame, titleId);
		final JEditorPane editorPane = new JEditorPane("text/html", "");
		editorPane.setEditable(false);
		try {
			editorPane.setText(Files.readString(Paths.get(fileName)));
		} catch (IOException e) {
			misc.Log.keepLastException("HtmlDialog::HtmlDialog", e);
		}
		editorPane.setCaretPosition(0);
		final JScrollPane scrollPane = new JScrollPane(editorPane);
		scrollPane.setPreferredSize(new Dimension(400, 300));
		add(scrollPane);
		// TitledDialog shows a dialog kept visible before it has its text: it is packed and
		// placed again now.
		if (isVisible()) {
			setVisible(true);
		}
	}
}
