// Stand-in for InstallAnywhere's API (not served here): the base of a custom code panel.
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

public abstract class CustomCodePanel extends JPanel {

	public abstract boolean setupUI(CustomCodePanelProxy customCodePanelProxy);

	public abstract void panelIsDisplayed();

	public abstract boolean okToContinue();

	public abstract String getTitle();
}
