package misc;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The settings of an application, kept as Properties in the XML file
 * configSystemDir/applicationName.xml.
 */
public class Config {
	/** The directory of the config files */
	public static final String configSystemDir =
		"data" + System.getProperty("file.separator") + "config";
	/** The settings loaded last */
	private static Properties properties = new Properties();
	/** true if the last load read its file */
	private static boolean loaded;
	/**
	 * @param applicationName
	 * 	the name of the application
	 * @return
	 * 	the config file of the application
	 */
	private static File getFile(String applicationName) {
		return new File(configSystemDir, applicationName + ".xml");
	}
	/**
	 * Load the settings of an application in place of the ones loaded before.
	 * @param applicationName
	 * 	the name of the application
	 */
	public static void load(String applicationName) {
		properties = new Properties();
		loaded = false;
		final File file = getFile(applicationName);
		// No file yet is a first start, not an error.
		if (!file.exists()) {
			return;
		}
		try (InputStream in = new FileInputStream(file)) {
			properties.loadFromXML(in);
			loaded = true;
		} catch (Exception e) {
			Log.keepLastException("Config::load", e);
		}
	}
	/**
	 * @return
	 * 	true if the last load read its file
	 */
	public static boolean isLoaded() {
		return loaded;
	}
	/**
	 * Write every setting in the config file of an application.
	 * @param applicationName
	 * 	the name of the application
	 */
	public static void save(String applicationName) {
		try (OutputStream out = new FileOutputStream(getFile(applicationName))) {
			properties.storeToXML(out, null);
		} catch (Exception e) {
			Log.keepLastException("Config::save", e);
		}
	}
	/**
	 * @param key
	 * 	the key of the setting, not null
	 * @return
	 * 	the setting, or null if absent
	 */
	public static String getString(String key) {
		if (key == null) {
			throw new IllegalArgumentException("null key");
		}
		return properties.getProperty(key);
	}
	/**
	 * @param key
	 * 	the key of the setting
	 * @param defaultValue
	 * 	the value for a null or absent key
	 * @return
	 * 	the setting, or defaultValue
	 */
	public static String getString(String key, String defaultValue) {
		return key == null ? defaultValue : properties.getProperty(key, defaultValue);
	}
	/**
	 * @param key
	 * 	the key of the setting, not null
	 * @return
	 * 	the setting, false if absent
	 */
	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}
	/**
	 * @param key
	 * 	the key of the setting
	 * @param defaultValue
	 * 	the value for a null or absent key, or a value that is not a boolean
	 * @return
	 * 	the setting, or defaultValue
	 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		final String value = getString(key, null);
		if ("true".equals(value) || "false".equals(value)) {
			return Boolean.parseBoolean(value);
		}
		return defaultValue;
	}
	/**
	 * @param key
	 * 	the key of the setting
	 * @param value
	 * 	its new value
	 */
	public static void setString(String key, String value) {
		properties.setProperty(key, value);
	}
	/**
	 * @param key
	 * 	the key of the setting
	 * @param value
	 * 	its new value
	 */
	public static void setBoolean(String key, boolean value) {
		setString(key, Boolean.toString(value));
	}
	/**
	 * Keep the place of a component under prefix + "Location", as [x=10,y=20].
	 * @param prefix
	 * 	the prefix of the key
	 * @param component
	 * 	the component
	 */
	public static void saveLocation(String prefix, Component component) {
		final Point point = component.getLocation();
		setString(prefix + "Location", "[x=" + point.x + ",y=" + point.y + "]");
	}
	/**
	 * Move a component to the place kept under prefix + "Location".
	 * @param prefix
	 * 	the prefix of the key
	 * @param component
	 * 	the component to move
	 * @param defaultPoint
	 * 	the place if none is kept
	 */
	public static void loadLocation(String prefix, Component component, Point defaultPoint) {
		final String location = getString(prefix + "Location", null);
		if (location == null) {
			component.setLocation(defaultPoint);
			return;
		}
		// [x=10,y=20] gives 10,20
		final String[] xy = location.replaceAll("[^-0-9,]", "").split(",");
		component.setLocation(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
	}
}
