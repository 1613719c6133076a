package misc;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class Log {
	/** The format of the date */
	private static final SimpleDateFormat dateFormat =
		new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss] ");
	private static final String separator =
		System.getProperty("file.separator");
	/** debug mode if true */
	public static final boolean debug = true;
	/**
	 * Write a log in the log file.
	 * @param logFile
	 * 	the file name without path and extension in which the log will be write.
	 * @param message
	 *  the log to write
	 */
	public static void writeLog(String logFile, String message) {
		// Appends to logPath/logFile.log, with logPath defaulting to data/log. Any I/O error
		// drops the message silently, and the file is closed all the same.
		try (
			final BufferedWriter out =
				new BufferedWriter(
					new FileWriter(
						Config.getString("logPath", "data" + separator + "log") +
						separator +
						logFile + ".log",
						true))) {
			out.write(dateFormat.format(new Date()) + message + "\n");
			out.flush();
		} catch (IOException e) {}
	}
	/** 
	 * Hashtable for the last generated exceptions.
	 * The key is the context of the exception, the value is the last exception
	 * in textual form.
	 */
	public static Hashtable<String, String> lastExceptions =
		new Hashtable<String, String>();
	/** true once an exception has been kept in lastExceptions */
	public static boolean keepLastException;
	/** extension of dump file */
	public static final String dumpExtension = "log";
	/**
	 * Keep an exception in lastExceptions.
	 * @param where
	 * 	A string describing the context in which the exception appears.
	 * @param t
	 * 	the exception
	 */
	public static void keepLastException(String where, Throwable t) {
		// Every failure is swallowed, so recording an exception never throws itself.
		try {
			if (debug) {
				t.printStackTrace();
			}
			// The last exception
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final PrintWriter printWriter = new PrintWriter(baos);
			printWriter.println(
				"Exception:\nDate: " + dateFormat.format(new Date()) + "\n");
			t.printStackTrace(printWriter);
			printWriter.flush();
			printWriter.close();
			// One entry per context: a later exception in the same context replaces the earlier
			// one.
			// Decoded in the default charset that printWriter encoded it with.
			lastExceptions.put(where, baos.toString());
			if (debug) {
				System.err.println(
					"Exception " +
						t +
						" find in " +
						where +
						"\nSee log file.");
			}
			// Never reset here, so once any exception is kept the dump buttons stay enabled.
			keepLastException = true;
			for (AbstractButton dumpCommand: dumpCommands) {
				dumpCommand.setEnabled(keepLastException);
			}
		} catch (Exception e) {}
	}
	/**
	 * Dump the exceptions of lastExceptions in the file.
	 * @param file
	 * 	the file where to dump the exceptions.
	 */
	public static void dumpLastException(File file) {
		PrintWriter printWriter = null;
		try {
			printWriter = new PrintWriter(new FileWriter(file));
			// Hashtable key order is unspecified, so contexts are not dumped in time order.
			for (String where: lastExceptions.keySet()) {
				printWriter.println(
					"\n\nContext: " +
						where +
						"\n" +
						lastExceptions.get(where));
			}
			printWriter.flush();
		} catch (Exception e) {
			// The user chose this file, so a file that cannot be written is told to the user.
			JOptionPane.showMessageDialog(
				null, e.getMessage(), Bundle.getTitle("Dump"), JOptionPane.ERROR_MESSAGE);
		} finally {
			// printWriter is still null if opening the file failed; the resulting exception is
			// caught here.
			try {
				printWriter.close();
			} catch (Exception e) {}
		}
	}
	/**
	 * Open the dump log dialog.
	 * @param component
	 * 	the parent component of the dialog
	 */
	public static void dumpSaveDialog(Component component) {
		final JFileChooser dumpChooser =
			new JFileChooser(Config.getString("dumpDir", "data" + separator + "log"));
		dumpChooser.setFileFilter(
			new FileNameExtensionFilter(Bundle.getLabel("DumpFilter"), dumpExtension));
		dumpChooser.setDialogTitle(Bundle.getTitle("Dump"));
		// Cancelling or an error in the chooser writes nothing.
		if (JFileChooser.APPROVE_OPTION !=
			dumpChooser.showSaveDialog(component)) {
			return;
		}
		dumpLastException(dumpChooser.getSelectedFile());
	}
	/**
	 * The list of watch buttons.
	 */
	private static Vector<AbstractButton> dumpCommands =
		new Vector<AbstractButton>();
	/**
	 * Add a JButton to be enabled once an exception has been kept.
	 * @param dumpCommand
	 * 	a JButton to add
	 */
	public static void addDumpCommand(AbstractButton dumpCommand) {
		if (dumpCommand == null) {
			return;
		}
		dumpCommands.add(dumpCommand);
		// A new button is enabled only if an exception has already been kept.
		dumpCommand.setEnabled(keepLastException);
	}
	/**
	 * Remove a JButton which was added to the watch list.
	 * @param dumpCommand
	 * 	a button
	 */
	public static void removeDumpCommand(AbstractButton dumpCommand) {
		dumpCommands.remove(dumpCommand);
	}
}
