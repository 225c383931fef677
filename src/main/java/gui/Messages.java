/*
 * Looks up the gui package's strings in the gui.messages bundle, loaded once on first use; an
 * unknown key throws MissingResourceException.
 */
package gui;

import java.util.ResourceBundle;

/**
 * gui パッケージの外部化文字列（gui/messages.properties）
 */
public class Messages {
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("gui.messages"); //$NON-NLS-1$

	private Messages() {
	}

	public static String getString(String key) {
		return RESOURCE_BUNDLE.getString(key);
	}
}
