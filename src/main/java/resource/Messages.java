/*
 * Looks up the resource package's strings in the resource.messages bundle, loaded once on first
 * use; an unknown key throws MissingResourceException.
 */
package resource;

import java.util.ResourceBundle;

/**
 * resource パッケージの外部化文字列（resource/messages.properties）
 */
public class Messages {
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("resource.messages"); //$NON-NLS-1$

	private Messages() {
	}

	public static String getString(String key) {
		return RESOURCE_BUNDLE.getString(key);
	}
}
