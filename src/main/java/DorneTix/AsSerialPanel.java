/*
 * A wizard panel asks for a serial number, checks its layout against the product name and ID that
 * the installer supplies, and counts failed attempts. The constructor builds the components
 * without a layout manager. setupUI places them and loads the product values and localized texts
 * through the proxy. okToContinue stores the entered text as an installer variable and then
 * validates it. setupUI must run first, because validation uses the proxy and product values it
 * sets, and a fifth failed check aborts the installation.
 */
package DorneTix;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AsSerialPanel extends CustomCodePanel {

	private static final long serialVersionUID = 1L;
	JLabel m_label = null;
	JTextArea m_textArea = null;
	JTextField m_textSerial = null;
	JPanel m_pane1 = null;

	String m_strProductID = "";
	String m_strProductName = "";
	String m_strTitleKey = "ASCheckSerialPanelTitle";
	String m_strInfo1Key = "ASCheckSerialPanelText1";
	String m_strInfo2Key = "ASCheckSerialPanelText2";
	String m_strCheckSerialPanelFailKey = "ASCheckSerialPanelFail";
	String m_strCheckSerialPanelFailAndAbortInstallKey = "ASCheckSerialPanelFailAndAbortInstall";
	String m_strTitle = "ASCheckSerialPanelTitle"; // fallback until localized
	String m_strInfo1 = "ASCheckSerialPanelText1";
	String m_strInfo2 = "ASCheckSerialPanelText2";
	String m_strError = "ASCheckSerialPanelError";
	String m_strCheckSerialPanelFail = "ASCheckSerialPanelFail";
	String m_strCheckSerialPanelFailAndAbortInstall = "ASCheckSerialPanelFailAndAbortInstall";

	/**
	 * Count of failed checks; once it exceeds 4, each later check aborts the install.
	 */
	int m_nVersuche = 0;

	CustomCodePanelProxy m_customCodePanelProxy;

	public AsSerialPanel() {

		// With no layout manager, components get no size until setupUI gives them explicit bounds.
		setLayout(null);
		m_pane1 = new JPanel();
		m_pane1.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		m_pane1.setBackground(getBackground());

		m_textArea = new JTextArea();
		m_textArea.setLineWrap(true);
		m_textArea.setFont(getFont());
		m_textArea.setEditable(false);
		m_textArea.setWrapStyleWord(true);

		m_pane1.add(m_textArea);
		add(m_pane1);

		m_label = new JLabel();
		Font labelFont = new Font(getFont().getName(), Font.BOLD, getFont()
				.getSize());
		m_label.setFont(labelFont);
		add(m_label);

		m_textSerial = new JTextField();
		m_textSerial.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		m_textSerial.setFont(getFont());
		m_textSerial.setEditable(true);
		add(m_textSerial);
	}

	public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {

		m_pane1.setBounds(new Rectangle(0, 25, 380, 100));
		m_textArea.setBounds(new Rectangle(5, 5, 370, 90));

		m_label.setBounds(new Rectangle(5, 140, 380, 30));
		m_textSerial.setBounds(new Rectangle(0, 175, 380, 22));

		m_customCodePanelProxy = customCodePanelProxy;

		// retrieve install locale
		String strLocale = m_customCodePanelProxy.substitute("$INSTALLER_LOCALE$");
		// retrieve product ID and name
		m_strProductID = m_customCodePanelProxy.substitute("$AS_PRODUCT_ID$");
		m_strProductName = m_customCodePanelProxy.substitute("$AS_PRODUCT_NAME$");
		// retrieve localized strings using the locale
		Locale loc = new Locale(strLocale);
		m_strTitle = m_customCodePanelProxy.getValue(m_strTitleKey, loc);
		m_strInfo1 = m_customCodePanelProxy.getValue(m_strInfo1Key, loc);
		m_strInfo2 = m_customCodePanelProxy.getValue(m_strInfo2Key, loc);
		m_strCheckSerialPanelFail = m_customCodePanelProxy.getValue(m_strCheckSerialPanelFailKey, loc);
		m_strCheckSerialPanelFailAndAbortInstall = m_customCodePanelProxy.getValue(m_strCheckSerialPanelFailAndAbortInstallKey, loc);

		m_textArea.setText(m_strInfo1);
		m_label.setText(m_strInfo2);

		return true;
	}

	public void panelIsDisplayed() {
	}

	/**
	 * Keeps only the digit characters and parses them, so "A12B3" gives 123 and a minus sign is
	 * dropped; no digits, or a value too large for an int, gives 0.
	 */
	private int MyParsInt(String in_str) {
		int nRet = 0;
		String strInt = "";

		for (int i = 0; i < in_str.length(); i++) {
			char c = in_str.charAt(i);
			if (c >= '0' && c <= '9') {
				strInt += c;
			}
		}
		try {
			nRet = Integer.parseInt(strInt);
		} catch (NumberFormatException e) {
			nRet = 0;
		}
		return nRet;
	}

	private boolean CheckSerialNumber() {
		boolean bRet = false;
		String strSerial = m_textSerial.getText();
		strSerial = strSerial.trim();
		// String.split drops trailing empty groups, so "a-b-c-d-" yields 4 elements and is
		// rejected.
		String[] strSerialElems = strSerial.split("-");
		
		// expected: 25 characters in five dash-separated groups
		if (strSerialElems.length==5 && strSerial.length()==25) {
			
			String strSub1 = strSerialElems[0];
			String strSub2 = strSerialElems[1];
			int nSub2 = MyParsInt(strSub2);
			String strSub3 = strSerialElems[2];
			int nSub3 = MyParsInt(strSub3);
			String strSub5 = strSerialElems[4];
			int nSub5 = MyParsInt(strSub5);

			// Checksum over the numeric groups: with group 2 "10" and group 3 "7", 7*3-10+1 = 12,
			// so group 5 must parse to 12; group 4 is not used.
			if ((nSub3*3-nSub2+1) ==  nSub5) {
				// Group 1 must equal the product name exactly, and group 2 must match the product
				// ID as text, not just as a number.
				if (m_strProductName.compareTo(strSub1) ==0) {
					if (m_strProductID.compareTo(strSub2) ==0) {
						bRet = true;
					}
				}
			}
		}

		// Each failed check shows a warning and counts one attempt.
		if (false == bRet) {
			JOptionPane.showMessageDialog(null, m_strCheckSerialPanelFail,
					"Error", JOptionPane.WARNING_MESSAGE);
			m_nVersuche++;
		}
		
		if (m_nVersuche>4) {
			JOptionPane    
			                .showMessageDialog (null,m_strCheckSerialPanelFailAndAbortInstall,
			                                         "Error",
			                                         JOptionPane.WARNING_MESSAGE);
			// Exit code 128 is passed to the installer's abort.
			m_customCodePanelProxy.abortInstallation(128);
		}

		return bRet;
	}

	public boolean okToContinue() {
		boolean bRet = false;
		try {
			// The raw, untrimmed text is stored as $AS_SERIAL$ before validation, so it is stored
			// even when the check fails.
			m_customCodePanelProxy.setVariable("$AS_SERIAL$",
					m_textSerial.getText());
			// A half-second pause before validating; an interruption is ignored and the check
			// still runs.
			Thread.sleep(500);
		} catch (InterruptedException ignoreEvent) {

		}

		bRet = this.CheckSerialNumber();
		return bRet;
	}

	/**
	 * Returns the localized title after setupUI, otherwise the initial key-named value.
	 */
	public String getTitle() {
		return m_strTitle;
	}
}
