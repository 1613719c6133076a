package misc;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * The localized texts of an application, read from the resource bundle data/config/applicationName
 * (the files data/config/applicationName_locale.properties).
 */
public class Bundle {
	/** The locale asked for */
	private static Locale locale = Locale.getDefault();
	/** The name of the application loaded last */
	private static String applicationName;
	/** The texts loaded last */
	private static ResourceBundle bundle;
	/** The dialogs to retitle when the locale changes */
	private static Vector<TitledDialog> bundleObservers = new Vector<TitledDialog>();
	/**
	 * Load the texts of an application in the current locale.
	 * @param applicationName
	 * 	the name of the application
	 */
	public static void load(String applicationName) {
		Bundle.applicationName = applicationName;
		bundle = ResourceBundle.getBundle("data/config/" + applicationName, locale);
	}
	/**
	 * @param key
	 * 	the key of a text
	 * @return
	 * 	the text
	 */
	public static String getString(String key) {
		return bundle.getString(key);
	}
	/**
	 * @param id
	 * 	the id of a label
	 * @return
	 * 	the text of "Label" + id
	 */
	public static String getLabel(String id) {
		return getString("Label" + id);
	}
	/**
	 * @param id
	 * 	the id of a title
	 * @return
	 * 	the text of "Title" + id
	 */
	public static String getTitle(String id) {
		return getString("Title" + id);
	}
	/**
	 * @param id
	 * 	the id of a message
	 * @return
	 * 	the text of "Message" + id
	 */
	public static String getMessage(String id) {
		return getString("Message" + id);
	}
	/**
	 * @param id
	 * 	the id of an exception
	 * @return
	 * 	the text of "Exception" + id
	 */
	public static String getException(String id) {
		return getString("Exception" + id);
	}
	/**
	 * @return
	 * 	the locale of the texts loaded
	 */
	public static Locale getLocale() {
		return bundle.getLocale();
	}
	/**
	 * Reload the texts in a new locale and retitle the observers.
	 * @param newLocale
	 * 	the new locale
	 */
	public static void setLocale(Locale newLocale) {
		locale = newLocale;
		load(applicationName);
		for (TitledDialog bundleObserver: bundleObservers) {
			bundleObserver.updateBundle();
		}
	}
	/**
	 * @param bundleObserver
	 * 	a dialog to retitle when the locale changes
	 */
	public static void addBundleObserver(TitledDialog bundleObserver) {
		bundleObservers.add(bundleObserver);
	}
	/**
	 * @return
	 * 	the locales of the files applicationName_locale.properties, in the order of their names
	 */
	public static Locale[] getApplicationsLocales() {
		final String prefix = applicationName + "_";
		final String suffix = ".properties";
		final String[] fileNames = new File(Config.configSystemDir).list();
		Arrays.sort(fileNames);
		final Vector<Locale> locales = new Vector<Locale>();
		for (String fileName: fileNames) {
			if (fileName.startsWith(prefix) && fileName.endsWith(suffix)) {
				locales.add(Locale.forLanguageTag(
					fileName.substring(prefix.length(), fileName.length() - suffix.length())
						.replace('_', '-')));
			}
		}
		return locales.toArray(new Locale[0]);
	}
	/**
	 * @param locales
	 * 	the locales to list
	 * @return
	 * 	a combo box of the locales' names, each in its own language, in the same order
	 */
	public static JComboBox<String> getJComboFlags(Locale[] locales) {
		final JComboBox<String> jComboBox = new JComboBox<String>();
		for (Locale each: locales) {
			jComboBox.addItem(each.getDisplayName(each));
		}
		return jComboBox;
	}
}
