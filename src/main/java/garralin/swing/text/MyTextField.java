/*
 * Single-line text field backed by a TextValidate document that caps text length, with caret and
 * selection setters clamped to that cap and focus helpers that position the caret or selection
 * first.
 */
package garralin.swing.text;

import javax.swing.JTextField;

public class MyTextField extends JTextField implements TextExtraInterface {

	public MyTextField() {
		this("",-1);
	}

	public MyTextField(String text) {
		this(text,-1);
	}

	public MyTextField(int maxLength) {
		this("",maxLength);
	}

	public MyTextField(String text, int maxLength) {
		super(text);
		this.setDocument(new TextValidate(this, maxLength));
		// Resetting the text after swapping documents runs it through the cap: with maxLength 3,
		// "hello" becomes "hel".
		this.setText(text);
	}

	public void setCaretPosition(int position) {
		// Positions past the cap are pulled back to it; -1 leaves them unchanged.
		super.setCaretPosition(TextValidate.getPosition(position, this.getMaxLength()));
	}
	public void setSelectionStart(int selectionStart) {
		super.setSelectionStart(TextValidate.getPosition(selectionStart, this.getMaxLength()));
	}
	public void setSelectionEnd(int selectionEnd) {
		super.setSelectionEnd(TextValidate.getPosition(selectionEnd, this.getMaxLength()));
	}

	public void setMaxLength(int maxLength) {
		((TextValidate)this.getDocument()).setMaxLength(maxLength);
	}
	public int getMaxLength() {
		return ((TextValidate)this.getDocument()).getMaxLength();
	}

	public void requestFocus(int caretPosition) {
		this.setCaretPosition(caretPosition);
		this.requestFocus();
	}
	public void requestFocus(int selectionStart, int selectionEnd) {
		this.setSelectionStart(selectionStart);
		this.setSelectionEnd(selectionEnd);
		this.requestFocus();
	}
	
}
