package com.Obmebex.etc;

import java.text.ParseException;

/**
 * Fills a mask with the characters of a value, in the manner of javax.swing.text.MaskFormatter,
 * for masks made of '#' (one digit) and literal characters.
 * Example: mask "(###)###-##-##", value "050123", placeholder '_' gives "(050)123-__-__".
 */
public class MaskedFormatter {

	private static final char DIGIT_KEY = '#';

	private String mask;
	private boolean valueContainsLiteralCharacters = true;
	private char placeholder = ' ';

	public MaskedFormatter(String mask) {
		this.mask = mask;
	}

	/**
	 * false: the value holds only the characters for the '#' positions, and the literals come
	 * from the mask. true: the value also holds the literals, which must match the mask.
	 */
	public void setValueContainsLiteralCharacters(boolean containsLiteralChars) {
		this.valueContainsLiteralCharacters = containsLiteralChars;
	}

	/**
	 * Put at every '#' position the value does not reach.
	 */
	public void setPlaceholderCharacter(char placeholder) {
		this.placeholder = placeholder;
	}

	/**
	 * Characters of the value beyond the mask are ignored. A non-digit where a digit is due (or a
	 * wrong literal) throws, with the error offset set to its index in the value.
	 */
	public String valueToString(Object value) throws ParseException {
		String sValue = (value == null) ? "" : value.toString();
		StringBuilder result = new StringBuilder();
		int index = 0;

		for (int i = 0; i < mask.length(); i++) {
			char m = mask.charAt(i);
			if (m == DIGIT_KEY) {
				if (index < sValue.length()) {
					char c = sValue.charAt(index);
					if (!Character.isDigit(c)) {
						throw new ParseException("Invalid character: " + c, index);
					}
					result.append(c);
					index++;
				} else {
					result.append(placeholder);
				}
			} else {
				if (valueContainsLiteralCharacters && index < sValue.length()) {
					char c = sValue.charAt(index);
					if (c != m) {
						throw new ParseException("Invalid character: " + c, index);
					}
					index++;
				}
				result.append(m);
			}
		}
		return result.toString();
	}
}
