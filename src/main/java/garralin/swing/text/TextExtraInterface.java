/*
 * Contract for length-capped fields: limit access and focus requests that position the caret.
 */
package garralin.swing.text;

public interface TextExtraInterface {
	public void setMaxLength(int maxLength);
	public int getMaxLength();

	public void requestFocus(int caretPosition);
	public void requestFocus(int selectionStart,int selectionEnd);
}
