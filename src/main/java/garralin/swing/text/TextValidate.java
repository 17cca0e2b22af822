/*
 * Plain document that trims inserted text to a length cap, then asks an overridable accept hook
 * whether to keep it.
 */
package garralin.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class TextValidate extends PlainDocument{
	private JTextComponent text;
	private int maxLength=-1;
	public static int getPosition(int position,int maxLength){
		// -1 disables clamping; otherwise positions above maxLength become maxLength, e.g. 7 with
		// cap 4 gives 4.
		if(maxLength==-1){return position;}
		else if (position>maxLength){return maxLength;}
		else {return position;}
	}

	public TextValidate(JTextComponent text, int maxLength){
		this.text = text;
		this.setMaxLength(maxLength);
	}
	
	public void setMaxLength(int maxLength){
		this.maxLength=maxLength;
	}
	public int getMaxLength(){
		return this.maxLength;
	}
	
	public void insertString(int offs, String value, AttributeSet attributes) throws BadLocationException{
		if(this.maxLength>=0){
			if(this.text.getText().length()>=this.maxLength)return;
			// Room left is the cap minus the current length: cap 5 with 3 characters keeps "ab" of
			// "abcd".
			int length = this.maxLength-this.text.getText().length();
			if(value.length()>length){
				value=value.substring(0,length);
			}
		}
		// The hook sees the already trimmed value; false drops the whole insert.
		if (this.accept(this.text, offs, value, attributes)) {
			super.insertString(offs, value, attributes);
		}
	}
	
	/**
	 * If this method returns false, the text would be regarded as invalid and ignored.
	 */
	public boolean accept(JTextComponent text, int offs, String value, AttributeSet attributes) {
		return true;
	}
	
	
}
