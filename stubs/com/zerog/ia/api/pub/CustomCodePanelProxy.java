// Stand-in for InstallAnywhere's API (not served here): the installer's side of a custom code panel.
package com.zerog.ia.api.pub;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomCodePanelProxy {

	private final Map<String, Object> m_variables = new HashMap<>();

	public String substitute(String text) {
		return Pattern.compile("\\$(\\w+)\\$").matcher(text).replaceAll(
				m -> Matcher.quoteReplacement(String.valueOf(m_variables.getOrDefault(m.group(1), ""))));
	}

	public void setVariable(String name, Object value) {
		m_variables.put(name.replace("$", ""), value);
	}

	public String getValue(String key, Locale locale) {
		return ResourceBundle.getBundle("AsSerialPanel", locale,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES)).getString(key);
	}

	public void abortInstallation(int exitCode) {
		System.exit(exitCode);
	}
}
