/*
 * Shows a fixed-size window where three sliders from 0 to 255 set red, green and blue, each beside
 * a label echoing its value, above a swatch label painted in the mixed colour. One inner Listener
 * instance serves all three sliders: it updates the matching number label, then repaints the
 * swatch from all three current slider values. initGUI sets slider values before the swatch label
 * exists, so the listener skips the swatch while RGB is null, and the constructor paints the first
 * colour once the GUI is built.
 */
package garralin.swing.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Palette extends JFrame {

	private JPanel jPanel1;
	private JPanel jPanel5;
	private JPanel jPanel4;
	private JPanel jPanel3;
	private JPanel jPanel2;
	/**
	 * Shared by all three sliders, which it tells apart by event source.
	 */
	private Listener listener = new Listener();
	private JLabel RGB = null;
	private JLabel R;
	private JLabel G;
	private JLabel B;
	private JSlider R_slider;
	private JSlider G_slider;
	private JSlider B_slider;

	/**
	 * Launch the application
	 * 
	 * @param args
	 */
	public static void main(String args[]) {
		// The frame is built and shown on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Palette inst = new Palette();
				inst.setLocationRelativeTo(null);
				inst.setVisible(true);
			}
		});
	}

	/**
	 * Creates a new instance of Palette
	 */
	public Palette() {
		setResizable(false);
		initGUI();
		// Needed because the slider events fired inside initGUI came before RGB existed, so the
		// swatch had no colour yet; with all sliders at 0 it starts black.
		RGB.setBackground(new Color(R_slider.getValue(), G_slider.getValue(), B_slider.getValue()));
	}

	/**
	 * Initializes the GUI.
	 */
	private void initGUI() {
		try {
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			{
				jPanel1 = new JPanel();
				GridLayout jPanel1Layout = new GridLayout(3, 1);
				jPanel1Layout.setHgap(5);
				jPanel1Layout.setVgap(5);
				jPanel1Layout.setColumns(1);
				jPanel1Layout.setRows(3);
				jPanel1.setLayout(jPanel1Layout);
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new java.awt.Dimension(392, 115));
				{
					jPanel3 = new JPanel();
					jPanel1.add(jPanel3);
					{
						R = new JLabel();
						jPanel3.add(R);
						R.setText("0");
						R.setHorizontalAlignment(SwingConstants.CENTER);
						R.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
						R.setPreferredSize(new java.awt.Dimension(41, 19));
					}
					{
						R_slider = new JSlider(0, 255);
						R_slider.addChangeListener(listener);
						// Moving from the slider's default midpoint to 0 fires the listener added
						// just above, while RGB is still null.
						R_slider.setValue(0);
						jPanel3.add(R_slider);
					}
				}
				{
					jPanel4 = new JPanel();
					jPanel1.add(jPanel4);
					{
						G = new JLabel();
						jPanel4.add(G);
						G.setText("0");
						G.setHorizontalAlignment(SwingConstants.CENTER);
						G.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
						G.setPreferredSize(new java.awt.Dimension(42, 19));
					}
					{
						G_slider = new JSlider(0, 255);
						G_slider.addChangeListener(listener);
						G_slider.setValue(0);
						jPanel4.add(G_slider);
					}
				}
				{
					jPanel5 = new JPanel();
					jPanel1.add(jPanel5);
					{
						B = new JLabel();
						jPanel5.add(B);
						B.setText("0");
						B.setHorizontalAlignment(SwingConstants.CENTER);
						B.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
						B.setPreferredSize(new java.awt.Dimension(42, 19));
					}
					{
						B_slider = new JSlider(0, 255);
						B_slider.addChangeListener(listener);
						B_slider.setValue(0);
						jPanel5.add(B_slider);
					}
				}
			}
			{
				jPanel2 = new JPanel();
				FlowLayout jPanel2Layout = new FlowLayout();
				jPanel2.setLayout(jPanel2Layout);
				getContentPane().add(jPanel2, BorderLayout.SOUTH);
				jPanel2.setPreferredSize(new java.awt.Dimension(392, 62));
				{
					RGB = new JLabel();
					jPanel2.add(RGB);
					RGB.setPreferredSize(new java.awt.Dimension(294, 51));
					RGB.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
					// A JLabel paints its background only when opaque, so without this the swatch
					// colour would not show.
					RGB.setOpaque(true);
				}
			}
			pack();
			// Replaces the packed size with a fixed 400x201 frame, which setResizable(false)
			// keeps.
			this.setSize(400, 201);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class Listener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			// Sources are matched by reference; an event from any other source updates no label
			// but still repaints the swatch.
			if (e.getSource() == R_slider)
				R.setText(new StringBuilder(String.valueOf(R_slider.getValue())).toString());
			else if (e.getSource() == G_slider)
				G.setText(new StringBuilder(String.valueOf(G_slider.getValue())).toString());
			else if (e.getSource() == B_slider)
				B.setText(new StringBuilder(String.valueOf(B_slider.getValue())).toString());
			// RGB ยังเป็น null ระหว่าง initGUI()
			if (RGB != null) RGB.setBackground(new Color(R_slider.getValue(), G_slider.getValue(), B_slider.getValue()));
		}
	}
}
