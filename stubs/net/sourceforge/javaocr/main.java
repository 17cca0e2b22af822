// Stand-in for the old JavaOCR demo program's entry point (the served javaocr-core 1.0 has no UI): a window that
// opens an image and shows the character boxes javaocr-core's DocumentScanner finds in it.
package net.sourceforge.javaocr;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.sourceforge.javaocr.scanner.DocumentScanner;
import net.sourceforge.javaocr.scanner.DocumentScannerListenerAdaptor;
import net.sourceforge.javaocr.scanner.PixelImage;

public class main {

	public static void main(String[] args) {
		final JFrame frame = new JFrame("JavaOCR");
		final JLabel status = new JLabel("Open an image to find its characters.");
		final List boxes = new ArrayList();
		final BufferedImage[] shown = new BufferedImage[1];
		final JPanel view = new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (shown[0] != null) {
					g.drawImage(shown[0], 0, 0, null);
					((Graphics2D) g).setStroke(new BasicStroke(1));
					g.setColor(Color.RED);
					for (int i = 0; i < boxes.size(); i++) {
						int[] b = (int[]) boxes.get(i);
						g.drawRect(b[0], b[1], b[2] - b[0], b[3] - b[1]);
					}
				}
			}
		};
		JButton open = new JButton("Open image...");
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) {
					return;
				}
				try {
					BufferedImage image = ImageIO.read(chooser.getSelectedFile());
					PixelImage pixels = new PixelImage(image);
					pixels.toGrayScale(true);
					pixels.filter();
					boxes.clear();
					new DocumentScanner().scan(pixels, new DocumentScannerListenerAdaptor() {
						public void processChar(PixelImage p, int x1, int y1, int x2, int y2, int rowY1, int rowY2) {
							boxes.add(new int[] { x1, y1, x2, y2 });
						}
					}, 0, 0, image.getWidth(), image.getHeight());
					shown[0] = image;
					view.setPreferredSize(new java.awt.Dimension(image.getWidth(), image.getHeight()));
					view.revalidate();
					status.setText(boxes.size() + " characters found");
				} catch (Exception ex) {
					status.setText("Cannot read: " + ex.getMessage());
				}
				view.repaint();
			}
		});
		frame.getContentPane().add(open, BorderLayout.NORTH);
		frame.getContentPane().add(new JScrollPane(view), BorderLayout.CENTER);
		frame.getContentPane().add(status, BorderLayout.SOUTH);
		frame.setSize(640, 480);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
	}
}
