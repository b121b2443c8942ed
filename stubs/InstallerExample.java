// Example that plays the InstallAnywhere installer's part: it shows AsSerialPanel with a Next button.
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import DorneTix.AsSerialPanel;

public class InstallerExample {

	public static void main(String[] args) {
		CustomCodePanelProxy proxy = new CustomCodePanelProxy();
		proxy.setVariable("$INSTALLER_LOCALE$", args.length > 0 ? args[0] : "en");
		proxy.setVariable("$AS_PRODUCT_NAME$", "DorneTix");
		proxy.setVariable("$AS_PRODUCT_ID$", "1000");
		SwingUtilities.invokeLater(() -> {
			AsSerialPanel panel = new AsSerialPanel();
			panel.setupUI(proxy);
			panel.setPreferredSize(new Dimension(380, 200));
			JButton next = new JButton("Next");
			next.addActionListener(e -> {
				// Like the installer, Next needs okToContinue to be true; here it then prints the
				// serial and exits instead of advancing.
				if (panel.okToContinue()) {
					System.out.println(proxy.substitute("$AS_SERIAL$"));
					System.exit(0);
				}
			});
			JFrame frame = new JFrame(panel.getTitle());
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.add(next, BorderLayout.SOUTH);
			frame.pack();
			frame.setVisible(true);
			panel.panelIsDisplayed();
		});
	}
}
