/*
 * A MsgDialog with a fixed "please wait" message, for a frame or a dialog owner.
 */
package garralin.swing.msg;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * 一個顯示「處理中請稍候」的視窗
 */
public class PleaseWait extends MsgDialog{
	public PleaseWait(JFrame frame) {
		super(frame, "處理中請稍候");
	}
	
	public PleaseWait(JDialog dialog) {
		super(dialog, "處理中請稍候");
	}
}
