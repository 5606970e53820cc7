/*
 * Keeps an editable text shaped to a fixed mask by reformatting it in afterTextChanged with
 * MaskedFormatter. Writing the result back triggers afterTextChanged again, so mResult holds the
 * last text written and an equal input is skipped to end that loop.
 */
package com.Obmebex.etc;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.ParseException;

public class MaskedWatcher implements TextWatcher {

	private String mMask;
	String mResult = "";

	public MaskedWatcher(String mask) {
		this.mMask = mask;
	}

	@Override
	public void beforeTextChanged(CharSequence sequence,
			int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start,
			int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		String mask = this.mMask;
		String input = editable.toString();
		if (input.equals(mResult) == false) {

			try {
				MaskedFormatter formatter = new MaskedFormatter(
						mask);
				formatter.setValueContainsLiteralCharacters(false);
				// (char) 1 marks mask positions not yet filled, so the cut below can find where
				// typed input ends.
				formatter.setPlaceholderCharacter((char) 1);
				String formatted = formatter.valueToString(input);
				// не обрабатываем ввод последнего символа
				try {
					// If no placeholder is left, indexOf gives -1, substring throws, and the full
					// formatted text is kept.
					formatted = formatted.substring(0, formatted.indexOf((char) 1));
					if (formatted.charAt(formatted.length() - 1) == mask.charAt(formatted
							.length() - 1)) {
						formatted = formatted.substring(0, formatted.length() - 1);
					}
				} catch (Exception e) {
				}

				mResult = formatted;
				editable.replace(0, editable.length(), formatted);

			} catch (ParseException parseException) {
				// mResult is left unchanged here, so the shortened text is formatted again on the
				// next callback.
				String formatted = removeCharAt(input,
						parseException.getErrorOffset());
				editable.replace(0, editable.length(), formatted);
			}
		}
	}

	public static String removeCharAt(String str, int index) {
		StringBuffer buffer = new StringBuffer(
				str.length() - 1);
		buffer.append(str.substring(0, index)).append(
				str.substring(index + 1));
		return buffer.toString();
	}

}
