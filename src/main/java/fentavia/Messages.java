/*
 * Looks up the fentavia package's user-facing strings in the fentavia.messages bundle, loaded once
 * on first use; an unknown key throws MissingResourceException.
 */
package fentavia;

import java.util.ResourceBundle;

/**
 * fentavia パッケージの外部化文字列（fentavia/messages.properties）
 */
public class Messages {
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("fentavia.messages"); //$NON-NLS-1$

	private Messages() {
	}

	public static String getString(String key) {
		return RESOURCE_BUNDLE.getString(key);
	}
}
