/*
 * A bordered, opaque, centered label used as an object's name tag, whose name is its displayed
 * text.
 */
package garralin.draw;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class DefaultMyObjShowNameInterface extends JLabel implements MyObjShowNameInterface{
	private int leftRightGap = 10;
	public DefaultMyObjShowNameInterface(){
		setHorizontalAlignment(JLabel.CENTER);
		setBorder(BorderFactory.createLineBorder(Color.black));
		setOpaque(true);
		setBackground(new Color(246,246,255));
	}
	
	@Override
	public void setName(String myObjName) {
		setText(myObjName);
		// Width is a rough estimate of characters times font size plus the gap: "abc" at font size
		// 12 with gap 10 gives 46 by 20. A null name clears the text but leaves the size
		// unchanged.
		if(myObjName != null)
			setSize(myObjName.length()*getFont().getSize()+leftRightGap,20);
	}

	@Override
	public String getName() {
		return getText();
	}

	@Override
	public boolean isAlign() {
		return true;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}
	
	public void setLeftRightGap(int leftRightGap) {
		this.leftRightGap = leftRightGap;
	}
	public int getLeftRightGap() {
		return leftRightGap;
	}

}
