/*
 * Exercises AsSerialPanel through a CustomCodePanelProxy whose abort only records its code,
 * checking localized texts, refusal of wrong serials with a warning, and abort on the fifth wrong
 * one. panel() sets the locale and product variables on the shared proxy before setupUI. next()
 * types a serial and runs okToContinue on the event thread, while a helper thread closes each
 * dialog it raises and logs the message in warnings.
 */
package DorneTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AsSerialPanelTest {

	/**
	 * JUnit 4 makes a new instance for each test, so these start empty and at -1 (no abort) in
	 * every test.
	 */
	final List<Object> warnings = new ArrayList<>();
	int exitCode = -1;

	/**
	 * Overrides the stub's System.exit so an abort is recorded instead of ending the test run.
	 */
	final CustomCodePanelProxy proxy = new CustomCodePanelProxy() {
		@Override
		public void abortInstallation(int code) {
			exitCode = code;
		}
	};

	AsSerialPanel panel(String locale) {
		proxy.setVariable("$INSTALLER_LOCALE$", locale);
		proxy.setVariable("$AS_PRODUCT_NAME$", "DorneTix");
		proxy.setVariable("$AS_PRODUCT_ID$", "1000");
		AsSerialPanel panel = new AsSerialPanel();
		panel.setupUI(proxy);
		return panel;
	}

	// Presses Next on the event thread, as the installer does, closing and recording each warning shown.
	boolean next(AsSerialPanel panel, String serial) throws Exception {
		panel.m_textSerial.setText(serial);
		Thread closer = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(50);
					for (Window w : Window.getWindows()) {
						// Modal dialogs keep dispatching events, so this check runs while
						// okToContinue is still waiting inside its dialog.
						SwingUtilities.invokeLater(() -> {
							if (w instanceof JDialog && w.isShowing()) {
								warnings.add(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
								w.dispose();
							}
						});
					}
				}
			} catch (InterruptedException e) {
			}
		});
		closer.start();
		boolean[] ok = new boolean[1];
		// A one-element array lets the lambda hand back the result; invokeAndWait returns only
		// after okToContinue and any dialogs it opened have finished.
		SwingUtilities.invokeAndWait(() -> ok[0] = panel.okToContinue());
		closer.interrupt();
		return ok[0];
	}

	@Test
	public void showsTextsOfInstallerLocale() {
		AsSerialPanel en = panel("en");
		assertEquals("Serial Number", en.getTitle());
		assertEquals("Serial number:", en.m_label.getText());
		assertEquals("", en.m_textSerial.getText());
		AsSerialPanel de = panel("de");
		assertEquals("Seriennummer", de.getTitle());
		assertEquals("Seriennummer:", de.m_label.getText());
		assertEquals(proxy.getValue("ASCheckSerialPanelText1", Locale.GERMAN), de.m_textArea.getText());
	}

	@Test
	public void refusesWrongSerialWithWarning() throws Exception {
		AsSerialPanel panel = panel("en");
		assertFalse(next(panel, ""));
		assertFalse(next(panel, "wrong-serial"));
		assertEquals("wrong-serial", proxy.substitute("$AS_SERIAL$"));
		assertEquals(List.of(panel.m_strCheckSerialPanelFail, panel.m_strCheckSerialPanelFail), warnings);
		assertEquals(-1, exitCode);
	}

	@Test
	public void abortsAfterFifthWrongSerial() throws Exception {
		AsSerialPanel panel = panel("de");
		for (int i = 0; i < 4; i++) {
			next(panel, "X-1-2-3-" + i);
		}
		assertEquals(-1, exitCode);
		assertFalse(next(panel, "X-1-2-3-4"));
		// With one warning per earlier attempt, index 5 is a second dialog shown on the fifth
		// attempt.
		assertEquals(panel.m_strCheckSerialPanelFailAndAbortInstall, warnings.get(5));
		assertEquals(128, exitCode);
	}
}
