/*
 * A JTextField whose document accepts only digit characters and clamps the typed number to
 * Integer.MAX_VALUE, so any nonempty text it holds fits an int.
 */
package main.degree;

import java.math.BigInteger;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

// tekstiväli, mis lubab sisestada ainult numbreid; suurim väärtus on Integer.MAX_VALUE
public class ModifiedTextField extends JTextField {

	private static final long serialVersionUID = 1110849722423793444L;

	private static final BigInteger bigMaxInt = BigInteger.valueOf(Integer.MAX_VALUE);
	
	public ModifiedTextField() {
	}
	
	public ModifiedTextField(int c) {
		super(c);
	}
	
	@Override
	protected Document createDefaultModel() {
		// JTextField calls createDefaultModel while constructing, so both constructors end up with
		// the digit-filtering document.
		return new DigitsDocument();
	}
	

	/**
	 * Accepts digits only and caps the value.
	 */
	static class DigitsDocument extends PlainDocument {

		private static final long serialVersionUID = 3431094436181667134L;

		@Override
		public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
			boolean b = true;
			if (str == null) {
				return;
			} else {

				char[] chars = str.toCharArray();
				int i = 0;
				while (i < chars.length) {
					try {
					// Each character is parsed on its own, so signs and every other non-digit are
					// rejected. A single bad character drops the whole inserted string, so a paste
					// of 12a inserts nothing.
					Integer.parseInt(String.valueOf(chars[i]));
				} catch (NumberFormatException exc) {
					b = false;
					break;
				}
				i++;
				}
				
				if (b) {
					super.insertString(offset, str, attributes);
					// liiga suur arv asendatakse suurima lubatud väärtusega
					BigInteger bigInt = new BigInteger(super.getText(0,super.getLength()));
					if (bigInt.compareTo(bigMaxInt) == 1) {
						super.remove(0, super.getLength());
						super.insertString(0, bigMaxInt.toString(), attributes);
					}
				}
			}
		}
	
	}
}
