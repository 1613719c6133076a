/*
 * Checks that the Chess message bundle resolves for the default locale, and that Bundle can load
 * it and supply the comment for an XML dump of the system properties.
 */
package misc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;

import org.junit.Assert;
import org.junit.runner.JUnitCore;

public class LocaleTest extends Assert {
	public static Test suite() {
		return new JUnit4TestAdapter(LocaleTest.class);
	}
	public static void main(String[] args) {
		JUnitCore.main("misc.LocaleTest");
	}

	@org.junit.Test public void launch() {
		final Locale currentLocale = Locale.getDefault();
		ResourceBundle messages =
			ResourceBundle.getBundle("data/config/Chess", currentLocale);
		// ResourceBundle.getString throws when a key is missing, so reaching this assert already
		// shows that ActionQuit exists.
		assertNotNull(messages.getString("ActionQuit"));
	}
	@org.junit.Test public void save() throws IOException {
		final String fileName = "/tmp/RemDumpProperties";
		Bundle.load("Chess");
		try (final FileOutputStream out = new FileOutputStream(fileName)) {
			System.getProperties().storeToXML(
				out,
				Bundle.getString("RemDumpProperties"));
		}
	}
}
