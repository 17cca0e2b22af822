/*
 * A modal dialog showing a message label with animated trailing dots and a progress bar, mapping a
 * value from a caller-given range onto 0 to 100 percent. Every constructor ends in init, which
 * builds the panels, sets the message and range, then starts the dot-animation thread. Because the
 * dialog is modal, setVisible(true) blocks its caller, so setValue must be called from another
 * thread. Hiding the dialog stops and joins the animation thread.
 */
package garralin.swing.bar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import garralin.util.BigDecimalUtil;

public class MyProgressBar extends JDialog
{
	private JPanel north_panel;
	private JPanel center_panel;
	
	private String msg;
	private JLabel showMsg;
	
	private JProgressBar bar;
	
	
	private double start_value = 0d;
	private double basic_value = 1d;
	private double percentValue = 0d;
	
	private MyTread myThread;
	
	public MyProgressBar(JFrame frame)
	{
		this(frame, null, 0, 100);
	}
	public MyProgressBar(JFrame frame, String msg)
	{
		this(frame, msg, 0, 100);
	}
	public MyProgressBar(JFrame frame, double start_value, double end_value)
	{
		this(frame, null, start_value, end_value);
	}
	public MyProgressBar(JFrame frame, String msg, double start_value, double end_value)
	{
		super(frame, "Show progress", true);
		init(frame, msg, start_value, end_value);
	}
	public MyProgressBar(JDialog dialog)
	{
		this(dialog, null, 0, 100);
	}
	public MyProgressBar(JDialog dialog, String msg)
	{
		this(dialog, msg, 0, 100);
	}
	public MyProgressBar(JDialog dialog, double start_value, double end_value)
	{
		this(dialog, null, start_value, end_value);
	}
	public MyProgressBar(JDialog dialog, String msg, double start_value, double end_value)
	{
		super(dialog, "Show progress", true);
		init(dialog, msg, start_value, end_value);
	}
	private void init(Component comp, String msg, double start_value, double end_value)
	{
		initGUI();
		
		this.setResizable(false);
		this.setLocationRelativeTo(comp);
		setMsg(msg);
		setRange(start_value, end_value);
		
		// The animation thread starts before the dialog is shown and is created only here, once
		// per dialog. As a daemon it does not keep the JVM alive for a dialog never hidden.
		myThread = new MyTread();
		myThread.setDaemon(true);
		myThread.start();
	}
	
	
	private void initGUI()
	{
		try
		{
			north_panel = new JPanel();
			FlowLayout jPanel1Layout = new FlowLayout();
			jPanel1Layout.setAlignment(FlowLayout.LEFT);
			north_panel.setLayout(jPanel1Layout);
			getContentPane().add(north_panel, BorderLayout.NORTH);
			north_panel.setPreferredSize(new java.awt.Dimension(392, 30));
			{
				showMsg = new JLabel();
				north_panel.add(showMsg);
			}
			{
				center_panel = new JPanel();
				getContentPane().add(center_panel, BorderLayout.CENTER);
				center_panel.setPreferredSize(new java.awt.Dimension(392, 58));
				center_panel.setBorder(BorderFactory.createTitledBorder("Progress"));
				
				{
					bar = new JProgressBar();
					setBar(bar);
				}
			}
			
			this.setSize(400, 131);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void setVisible(boolean bln)
	{
		super.setVisible(bln);
		// Hiding ends the animation for good, since the thread is created only in init and showing
		// the dialog again does not restart it. The interrupt wakes the thread from its 500 ms
		// sleep, so join returns at once instead of waiting out the sleep; an interrupt of this
		// join is swallowed.
		if(!bln)
		{
			myThread.stopThread();
			myThread.interrupt();
			try
			{
				myThread.join();
			}
			catch (InterruptedException e)
			{
			}
		}
	}
	public void setMsg(String msg)
	{
		this.msg = msg;
		// A null message falls back to the default text. The animation thread reads msg on each
		// tick, so a new message gets its dots back within about 500 ms.
		if(this.msg == null)
		{
			this.msg = "Operation is in progress";
		}
		showMsg.setText(this.msg);
	}
	public String getMsg()
	{
		return msg;
	}
	public void setRange(double start_value, double end_value)
	{
		this.start_value = start_value;
		// basic_value is the width of one percent of the range, computed through BigDecimalUtil's
		// sub and div; setValue divides by it to turn a raw value into a percent.
		this.basic_value = BigDecimalUtil.div(BigDecimalUtil.sub(end_value, start_value), 100);
	}
	public void setBar(JProgressBar bar)
	{
		// When called from initGUI, the bar is not yet a child of center_panel, so nothing is
		// removed and setBarAtrribute only adds it. Later calls swap the shown bar and reset its
		// text to 0%.
		center_panel.remove(this.bar);
		this.bar = bar;
		setBarAtrribute();
	}
	private void setBarAtrribute()
	{
		center_panel.add(bar);
		bar.setPreferredSize(new java.awt.Dimension(362, 27));
		bar.setString("0%");
		bar.setStringPainted(true);
		bar.setBorderPainted(true);
	}
	public JProgressBar getBar()
	{
		return bar;
	}
	public void setValue(double value)
	{
		// The percent is clamped to 0..100, so 130 becomes 100. A value of 42.9 shows as 42%
		// because the int cast truncates.
		percentValue = BigDecimalUtil.div(BigDecimalUtil.sub(value, start_value), basic_value);
		
		if(percentValue < 0)
		{
			percentValue = 0;
		}
		else if(percentValue >100)
		{
			percentValue = 100;
		}
		
		bar.setString((int)percentValue + "%");
		bar.setValue((int)percentValue);
	}
	public double getPercentValue()
	{
		return percentValue;
	}
	private class MyTread extends Thread
	{
		private int count = 0;
		private boolean isStop = false;
		
		@Override
		public void run()
		{
			try
			{
				// stopThread sets isStop to end the loop, and an interrupt during sleep also ends
				// it through the caught exception.
				while(!isStop)
				{
					Thread.sleep(500);
					String foot = "";
					
					// animate the message with zero to three trailing dots
					for(int i=0; i<count; ++i)
					{
						foot += ".";
					}
					
					showMsg.setText(msg + foot);
					++count;
					if(count > 3)
					{
						count = 0;
					}
				}
				
			}
			catch (InterruptedException e)
			{
			}
		}
		public void stopThread()
		{
			isStop = true;
		}
	}
	
}
