/*
 * Password field whose document is a TextValidate that caps the text length; caret and selection
 * setters clamp positions to that cap, and the focus helpers place the caret or selection before
 * requesting focus.
 */
package garralin.swing.text;

import javax.swing.JPasswordField;

public class MyPasswordField extends JPasswordField implements TextExtraInterface{

	public MyPasswordField() {
		// A limit of -1 means no cap.
		this("",-1);
	}

	public MyPasswordField(String text) {
		this(text, -1);
	}

	public MyPasswordField(int maxLength) {
		this("",maxLength);
	}

	public MyPasswordField(String text, int maxLength) {
		super(text);
		this.setDocument(new TextValidate(this, maxLength));
		// The text given to super is held by the replaced document, so it is set again to pass
		// through the new document's length cap.
		this.setText(text);
	}
	
	public void setCaretPosition(int position) {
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
