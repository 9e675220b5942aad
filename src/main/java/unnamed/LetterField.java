/*
 * Routes keys through handleKey. Clear goes to confirm first, then digit keys, then navigation.
 * Candidate letters for a key come from the panel's input method, with star passed as 10 and pound
 * as 11. Each chosen letter is mirrored into the result field. Focus returns to the input field
 * only when it holds text.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import src.XDict;

/**
 * Multi-tap style input: a digit key lists candidate letters, left and right move the selection,
 * and fire appends it to the input method text.
 */
public final class LetterField extends PanelField {
	public LetterField(final int x, final int y, final int width, final int height, final PageHost pageHost, final LookupPanel lookupPanel) {
		super(x, y, width, height, pageHost, lookupPanel);
	}
	
	/**
	 * If the input field is empty, the current item keeps focus.
	 */
	private void activateInputField() {
		if (panel.inputField.text.length() != 0) {
			panel.activeItem = panel.inputField;
			panel.inputField.cursorIndex = -1;
			panel.inputField.activate();
		}
	}
	
	/**
	 * Clear key: if candidates are showing, this only dismisses them. Otherwise it deletes the
	 * last letter and copies the remaining text to the result field. The panel hides when b is
	 * empty. In the first case b is the text before dismissal; in the second it is the text after
	 * deletion, so deleting the last letter hides the panel.
	 */
	public final void confirm() {
		String b = panel.inputMethod.getText();
		if (super.candidates.length() > 0) {
			super.candidates = "";
			super.handler.refresh();
			this.activateInputField();
		}
		else {
			if (b.length() > 0) {
				panel.inputMethod.deleteLast();
			}
			b = panel.inputMethod.getText();
			panel.resultField.setText(b);
			this.activateInputField();
		}
		if (super.candidates.length() == 0 && b.length() == 0) {
			panel.hide();
		}
	}
	
	public final boolean handleNavigationKey(final int n) {
		if (n == XDict.keyLeft) {
			// The selection stops at 0 and also stays at -1.
			if (super.selected != 0 && super.selected != -1) {
				--super.selected;
				super.handler.refresh();
			}
			return true;
		}
		if (n == XDict.keyRight) {
			if (super.selected == -1) {
				return true;
			}
			if (super.selected < super.candidates.length() - 1) {
				++super.selected;
				super.handler.refresh();
			}
			return true;
		}
		if (n == XDict.keyFire) {
			if (super.candidates.length() != 0) {
				final int length;
				// A letter is appended only while the text is shorter than 6, so at most 6 letters
				// can be typed this way. The candidates are dismissed either way.
				if ((length = panel.inputMethod.getText().length()) >= 0 && length < 6) {
					this.selectChar();
				}
				this.clearCandidates();
				this.activateInputField();
			}
			return true;
		}
		return false;
	}
	
	public final boolean handleDigitKey(int n) {
		String letters = null;
		int digit = -1;
		switch (n) {
			case Canvas.KEY_NUM1: {
				digit = 1;
				break;
			}
			case Canvas.KEY_NUM2: {
				digit = 2;
				break;
			}
			case Canvas.KEY_NUM3: {
				digit = 3;
				break;
			}
			case Canvas.KEY_NUM4: {
				digit = 4;
				break;
			}
			case Canvas.KEY_NUM5: {
				digit = 5;
				break;
			}
			case Canvas.KEY_NUM6: {
				digit = 6;
				break;
			}
			case Canvas.KEY_NUM7: {
				digit = 7;
				break;
			}
			case Canvas.KEY_NUM8: {
				digit = 8;
				break;
			}
			case Canvas.KEY_NUM9: {
				digit = 9;
				break;
			}
			case Canvas.KEY_NUM0: {
				digit = 0;
				break;
			}
			case Canvas.KEY_STAR: {
				digit = 10;
				break;
			}
			case Canvas.KEY_POUND: {
				digit = 11;
				break;
			}
			default: {
				break;
			}
		}
		if (digit != -1) {
			if (panel.inputField.cursorIndex != -1) {
				panel.inputField.resetCursor();
			}
			if (panel.inputMethod != null) {
				letters = panel.inputMethod.getKeyLabel(digit);
			}
			// A null label leaves the previous candidates in place, but the key still counts as
			// handled.
			if (letters != null) {
				super.candidates = letters;
				super.selected = 0;
				super.handler.refresh();
			}
			return true;
		}
		return false;
	}
	
	public final void handleKey(final int n) {
		if (n == XDict.keyClear) {
			this.confirm();
			return;
		}
		if (this.handleDigitKey(n)) {
			return;
		}
		if (this.handleNavigationKey(n)) {
			return;
		}
	}
	
	public final void selectChar() {
		// Needs selected to lie within candidates; the fire branch checks first that candidates is
		// non-empty.
		final char char1 = super.candidates.charAt(super.selected);
		super.handler.refresh();
		if (panel.inputMethod != null) {
			panel.inputMethod.appendChar(char1);
			panel.resultField.setText(panel.inputMethod.getText());
		}
	}
}
