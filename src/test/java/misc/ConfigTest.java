/*
 * Exercises Config against a small properties XML file that is written into Config.configSystemDir
 * before any test runs and deleted after all have run. Each test calls Util.setPWD and then
 * Config.load with the application name. The tests check lookups with and without defaults,
 * boolean parsing, the setters, saving back to disk, and how a component location is stored and
 * restored under a key made of a prefix plus Location. All tests share the one file on disk, so a
 * key written by save stays there for any load that follows.
 */
package misc;

import java.awt.Container;
import java.awt.Point;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.runner.JUnitCore;

public class ConfigTest extends Assert {
	public static final String testApplicationName = "Test";
	public static Test suite() {
		return new JUnit4TestAdapter(ConfigTest.class);
	}
	public static void main(String[] args) {
		JUnitCore.main("misc.ConfigTest");
	}

	/**
	 * @param fileName
	 * 	a config file name
	 * @return
	 * 	the number of line of the config file fileName
	 * @throws FileNotFoundException if an error occurs
	 * @throws IOException if an error occurs
	 */
	public int getLines(String fileName) throws FileNotFoundException, IOException {
		// File.length counts bytes while skip takes a count of chars; these match because
		// configContent is plain ASCII, so the whole file is passed over.
		final long fileSize = new File(fileName).length();
		try (
			final LineNumberReader lineNumberReader =
				new LineNumberReader(new FileReader(fileName))) {
			// LineNumberReader counts the line terminators it passes while skipping, so the seven
			// newline-ended lines of configContent give 7.
			lineNumberReader.skip(fileSize);
			return lineNumberReader.getLineNumber();
		}
	}
	/**
	 * This is the file the other tests load and save as testApplicationName.
	 */
	public static final String testConfigFileName =
		Config.configSystemDir + System.getProperty("file.separator")
		+ testApplicationName + ".xml";
	public static final String result = "result";
	public static final String booleanTrue = "booleanTrue";
	public static final String example = "example";
	public static final String value = "value";
	/**
	 * FrameLocation feeds the loadLocation test, example holds the string value, and booleanTrue
	 * holds the text true.
	 */
	public static final String configContent =
		"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n" +
		"<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n" +
		"<properties>\n" +
		"  <entry key=\"FrameLocation\">[x=100,y=200]</entry>\n" +
		"  <entry key=\"example\">value</entry>\n" +
		"  <entry key=\"booleanTrue\">true</entry>\n" +
		"</properties>\n";
	/**
	 * Create an example config file.
	 * @throws FileNotFoundException if an error occurs
	 */
	@BeforeClass public static void createTestConfig()
	throws FileNotFoundException {
		// create the config file
		final PrintWriter configFile = new PrintWriter(testConfigFileName);
		// write the config content
		configFile.write(configContent);
		configFile.close();
	}
	/**
	 * Remove the test config file.
	 */
	@AfterClass public static void removeTestConfig() {
		new File(testConfigFileName).delete();
	}
	@org.junit.Test public void load() {
		boolean findFile = false;
		// for all config file in the configSystem directory
		for (String fileName: new File(Config.configSystemDir).list(
			new FilenameFilter() {
				public boolean accept(final File dir, final String name) {
					// Only XML names pass, so other files in the directory are never handed to
					// load.
					return name.endsWith(".xml");
				}
		})) {
			findFile = true;
			// The name passed to load has the .xml suffix cut off, so Test.xml is loaded as Test.
			Util.setPWD(ConfigTest.class);
			// load it
			Config.load(
				fileName.substring(
					0,
					fileName.length() - ".xml".length()));
			// check for success
			assertTrue(Config.isLoaded());
		}
		// Fails when the directory holds no XML file at all; createTestConfig makes sure Test.xml
		// is there.
		assertTrue(findFile);
	}
	@org.junit.Test public void getString() {
		Util.setPWD(ConfigTest.class);
		Config.load(testApplicationName);
		// A null key with a default yields the default, unlike the one-argument form that
		// getStringNullKey expects to throw.
		assertEquals(
			result,
			Config.getString(null, result));
		assertEquals(
			value,
			Config.getString(example));
	}
	@org.junit.Test(expected=IllegalArgumentException.class)
	public void getStringNullKey() {
		Config.getString(null);
	}
	@org.junit.Test public void getBoolean() {
		Util.setPWD(ConfigTest.class);
		Config.load(testApplicationName);
		assertTrue(
			Config.getBoolean(booleanTrue, false));
		// The key example exists but holds value rather than true, so the result is false.
		assertFalse(
			Config.getBoolean(example, false));
	}
	@org.junit.Test(expected=IllegalArgumentException.class)
	public void getBooleanNullKey() {
		Config.getBoolean(null);
	}
	@org.junit.Test public void save() throws FileNotFoundException, IOException {
		// Counted before the save; writing the new key a must make the file at least one line
		// longer.
		final int lines = getLines(testConfigFileName);
		Util.setPWD(ConfigTest.class);
		Config.load(testApplicationName);
		Config.setString("a", "b");
		Config.save(testApplicationName);
		assertTrue(lines < getLines(testConfigFileName));
		// Reloading reads the file back from disk, so the assertion shows that a survived the
		// save.
		Config.load(testApplicationName);
		assertEquals("b", Config.getString("a"));
	}
	@org.junit.Test public void setString() {
		Util.setPWD(ConfigTest.class);
		Config.load(testApplicationName);
		Config.setString("a", "b");
		assertEquals("b", Config.getString("a"));
	}
	@org.junit.Test public void setBoolean() {
		Util.setPWD(ConfigTest.class);
		Config.load(testApplicationName);
		Config.setBoolean("bool", true);
		assertTrue(Config.getBoolean("bool"));
		Config.setBoolean("bool", false);
		assertFalse(Config.getBoolean("bool"));
	}
	@org.junit.Test public void saveLocation() {
		Util.setPWD(ConfigTest.class);
		Config.load(testApplicationName);
		// The key is the prefix test plus Location, and it must be absent before saving.
		assertNull(Config.getString("testLocation", null));
		final Container container = new Container();
		container.setLocation(10, 20);
		Config.saveLocation("test", container);
		// The stored form is the bracketed x and y, the same shape as FrameLocation in
		// configContent.
		assertEquals("[x=10,y=20]", Config.getString("testLocation"));
	}
	@org.junit.Test public void loadLocation() {
		Util.setPWD(ConfigTest.class);
		Config.load(testApplicationName);
		final Container container = new Container();
		// The Frame prefix selects FrameLocation, so the stored 100, 200 is used instead of the
		// default point (0, 0).
		Config.loadLocation("Frame", container, new Point(0, 0));
		assertEquals(new Point(100, 200), container.getLocation());
	}
}
