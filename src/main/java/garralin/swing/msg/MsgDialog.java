/*
 * Shows a modal dialog with a message and dots that animate after it. Both constructors pass the
 * owner to init. init builds the label, centers the dialog on its owner and starts a daemon thread
 * that rewrites the label every 500 ms. setVisible(false) stops and joins that thread. The close
 * button does nothing, so the dialog goes away only when code calls setVisible(false).
 * setVisible(true) blocks its caller while the dialog is shown, so hiding must be done from
 * another thread.
 */
package garralin.swing.msg;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * MsgDialog 是一個會顯示訊息的對話框
 * 點.會從0個慢慢增加到3個然後再歸零重新計數
 */
public class MsgDialog extends JDialog {
	/** 要顯示的訊息 */
	protected String msg="";
	/** 顯示訊息的Label*/
	private JLabel showMsg;
	/** 計數執行緒*/
	private MyTread myThread;

	public MsgDialog(JFrame frame,String msg) {
		super(frame,"訊息",true);
		init(frame,msg);
	}
	
	public MsgDialog(JDialog dialog,String msg) {
		super(dialog,"訊息",true);
		init(dialog,msg);
	}
	
	/**
	 * initGUI must run first because it creates showMsg and sets the size. setLocationRelativeTo
	 * then centers the dialog using that final size.
	 */
	public void init(Component comp,String msg) {
		initGUI();
		super.setResizable(false);
		super.setLocationRelativeTo(comp);
		super.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		showMsg.setText(this.msg=msg);
		myThread=new MyTread();
		// a daemon: a dialog disposed or never hidden does not keep the JVM alive
		myThread.setDaemon(true);
		myThread.start();
	}
	
	private void initGUI() {
		try {
			FlowLayout thisLayout = new FlowLayout();
			thisLayout.setAlignment(FlowLayout.CENTER);
			getContentPane().setLayout(thisLayout);
			{
				showMsg = new JLabel();
				getContentPane().add(showMsg);
				showMsg.setFont(new Font("新細明體",Font.BOLD|Font.ITALIC,20));
			}
			this.setSize(200, 65);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class MyTread extends Thread{
		/** 點的數量計數*/
		private int count=0;
		/** 是否停止執行緒*/
		private boolean isStop=false;
		
		@Override
		public void run(){
			try {
				while(!isStop){
					Thread.sleep(500);
					String foot="";
					int i;
					// Pads to three characters so the label width stays steady. For example, count
					// 2 gives ".." followed by one space.
					for(i=0;i<count;i++) {
						foot+=".";
					}
					for(int j=i;j<3;j++) {
						foot+=" ";
					}
					showMsg.setText(msg+foot);
					count++;
					if(count>3) {
						count=0;
					}
				}
			}catch(InterruptedException e){
			}
		}
		/** 執行緒狀態 停止*/
		public void stopThread(){
			isStop=true;
		}
	}

	/** 設定是否顯示MsgDialog */
	@Override
	public void setVisible(boolean visible){
		super.setVisible(visible);
		// stopThread ends the loop, interrupt wakes the sleep, and join waits until no further
		// label update can happen. The thread is not started again by a later setVisible(true).
		if(!visible){
			myThread.stopThread();
			myThread.interrupt();
			try {
				myThread.join();
			} catch (InterruptedException e) {}
		}
	}
}
