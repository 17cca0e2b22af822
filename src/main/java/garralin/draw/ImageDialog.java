package garralin.draw;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Image;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The Class ImageDialog.
 */
public class ImageDialog extends JDialog {

	/** The milliseconds. */
	private long milliseconds;

	/** The timer thread. */
	private TimerThread timerThread = null;

	/** The lock. */
	private Lock lock = new ReentrantLock(false);

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame   the frame
	 * @param isModal the is modal
	 * @param name    the name
	 * @param width   the width
	 * @param height  the height
	 */
	public ImageDialog(JFrame frame, boolean isModal, String name, int width, int height) {
		// Every constructor without a delay passes 0, which setVisible treats as "never hide
		// automatically".
		this(frame, isModal, new ImageComponent(name, 0, 0), width, height, 0);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame        the frame
	 * @param isModal      the is modal
	 * @param imageName    the image name
	 * @param width        the width
	 * @param height       the height
	 * @param milliseconds the milliseconds
	 */
	public ImageDialog(JFrame frame, boolean isModal, String imageName, int width, int height,
			long milliseconds) {
		this(frame, isModal, new ImageComponent(imageName, 0, 0), width, height, milliseconds);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame     the frame
	 * @param isModal   the is modal
	 * @param imageFile the image file
	 * @param width     the width
	 * @param height    the height
	 * @throws MalformedURLException the malformed URL exception
	 */
	public ImageDialog(JFrame frame, boolean isModal, File imageFile, int width, int height)
			throws MalformedURLException {
		// The checked MalformedURLException can only come from the ImageComponent constructor and
		// reaches the caller, unlike failures inside initGUI, which are swallowed.
		this(frame, isModal, new ImageComponent(imageFile, 0, 0), width, height, 0);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame        the frame
	 * @param isModal      the is modal
	 * @param imageFile    the image file
	 * @param width        the width
	 * @param height       the height
	 * @param milliseconds the milliseconds
	 * @throws MalformedURLException the malformed URL exception
	 */
	public ImageDialog(JFrame frame, boolean isModal, File imageFile, int width, int height, long milliseconds)
			throws MalformedURLException {
		this(frame, isModal, new ImageComponent(imageFile, 0, 0), width, height, milliseconds);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame    the frame
	 * @param isModal  the is modal
	 * @param imageUrl the image URL
	 * @param width    the width
	 * @param height   the height
	 */
	public ImageDialog(JFrame frame, boolean isModal, URL imageUrl, int width, int height) {
		this(frame, isModal, new ImageComponent(imageUrl, 0, 0), width, height, 0);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame        the frame
	 * @param isModal      the is modal
	 * @param imageUrl     the image URL
	 * @param width        the width
	 * @param height       the height
	 * @param milliseconds the milliseconds
	 */
	public ImageDialog(JFrame frame, boolean isModal, URL imageUrl, int width, int height, long milliseconds) {
		this(frame, isModal, new ImageComponent(imageUrl, 0, 0), width, height, milliseconds);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame      the frame
	 * @param isModal    the is modal
	 * @param imageBytes the image bytes
	 * @param width      the width
	 * @param height     the height
	 */
	public ImageDialog(JFrame frame, boolean isModal, byte[] imageBytes, int width, int height) {
		this(frame, isModal, new ImageComponent(imageBytes, 0, 0), width, height, 0);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame        the frame
	 * @param isModal      the is modal
	 * @param imageBytes   the image bytes
	 * @param width        the width
	 * @param height       the height
	 * @param milliseconds the milliseconds
	 */
	public ImageDialog(JFrame frame, boolean isModal, byte[] imageBytes, int width, int height,
			long milliseconds) {
		this(frame, isModal, new ImageComponent(imageBytes, 0, 0), width, height, milliseconds);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame   the frame
	 * @param isModal the is modal
	 * @param image   the image
	 * @param width   the width
	 * @param height  the height
	 */
	public ImageDialog(JFrame frame, boolean isModal, Image image, int width, int height) {
		this(frame, isModal, new ImageComponent(image, 0, 0), width, height, 0);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame        the frame
	 * @param isModal      the is modal
	 * @param image        the image
	 * @param width        the width
	 * @param height       the height
	 * @param milliseconds the milliseconds
	 */
	public ImageDialog(JFrame frame, boolean isModal, Image image, int width, int height, long milliseconds) {
		this(frame, isModal, new ImageComponent(image, 0, 0), width, height, milliseconds);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame          the frame
	 * @param isModal        the is modal
	 * @param imageComponent the image component
	 * @param width          the width
	 * @param height         the height
	 */
	public ImageDialog(JFrame frame, boolean isModal, ImageComponent imageComponent, int width, int height) {
		this(frame, isModal, imageComponent, width, height, 0);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame          the frame
	 * @param isModal        the is modal
	 * @param imageComponent the image component
	 * @param width          the width
	 * @param height         the height
	 * @param milliseconds   the milliseconds
	 */
	public ImageDialog(JFrame frame, boolean isModal, ImageComponent imageComponent, int width, int height,
			long milliseconds) {
		// All JFrame-owned constructors end here. The owner is also the anchor for
		// setLocationRelativeTo in initGUI.
		super(frame, "", isModal);
		initGUI(frame, imageComponent, width, height, milliseconds);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame   the frame
	 * @param isModal the is modal
	 * @param name    the name
	 * @param width   the width
	 * @param height  the height
	 */
	public ImageDialog(JDialog frame, boolean isModal, String name, int width, int height) {
		this(frame, isModal, new ImageComponent(name, 0, 0), width, height, 0);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame        the frame
	 * @param isModal      the is modal
	 * @param imageName    the image name
	 * @param width        the width
	 * @param height       the height
	 * @param milliseconds the milliseconds
	 */
	public ImageDialog(JDialog frame, boolean isModal, String imageName, int width, int height,
			long milliseconds) {
		this(frame, isModal, new ImageComponent(imageName, 0, 0), width, height, milliseconds);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame     the frame
	 * @param isModal   the is modal
	 * @param imageFile the image file
	 * @param width     the width
	 * @param height    the height
	 * @throws MalformedURLException the malformed URL exception
	 */
	public ImageDialog(JDialog frame, boolean isModal, File imageFile, int width, int height)
			throws MalformedURLException {
		this(frame, isModal, new ImageComponent(imageFile, 0, 0), width, height, 0);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame        the frame
	 * @param isModal      the is modal
	 * @param imageFile    the image file
	 * @param width        the width
	 * @param height       the height
	 * @param milliseconds the milliseconds
	 * @throws MalformedURLException the malformed URL exception
	 */
	public ImageDialog(JDialog frame, boolean isModal, File imageFile, int width, int height, long milliseconds)
			throws MalformedURLException {
		this(frame, isModal, new ImageComponent(imageFile, 0, 0), width, height, milliseconds);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame    the frame
	 * @param isModal  the is modal
	 * @param imageUrl the image URL
	 * @param width    the width
	 * @param height   the height
	 */
	public ImageDialog(JDialog frame, boolean isModal, URL imageUrl, int width, int height) {
		this(frame, isModal, new ImageComponent(imageUrl, 0, 0), width, height, 0);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame        the frame
	 * @param isModal      the is modal
	 * @param imageUrl     the image URL
	 * @param width        the width
	 * @param height       the height
	 * @param milliseconds the milliseconds
	 */
	public ImageDialog(JDialog frame, boolean isModal, URL imageUrl, int width, int height,
			long milliseconds) {
		this(frame, isModal, new ImageComponent(imageUrl, 0, 0), width, height, milliseconds);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame      the frame
	 * @param isModal    the is modal
	 * @param imageBytes the image bytes
	 * @param width      the width
	 * @param height     the height
	 */
	public ImageDialog(JDialog frame, boolean isModal, byte[] imageBytes, int width, int height) {
		this(frame, isModal, new ImageComponent(imageBytes, 0, 0), width, height, 0);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame        the frame
	 * @param isModal      the is modal
	 * @param imageBytes   the image bytes
	 * @param width        the width
	 * @param height       the height
	 * @param milliseconds the milliseconds
	 */
	public ImageDialog(JDialog frame, boolean isModal, byte[] imageBytes, int width, int height,
			long milliseconds) {
		this(frame, isModal, new ImageComponent(imageBytes, 0, 0), width, height, milliseconds);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame   the frame
	 * @param isModal the is modal
	 * @param image   the image
	 * @param width   the width
	 * @param height  the height
	 */
	public ImageDialog(JDialog frame, boolean isModal, Image image, int width, int height) {
		this(frame, isModal, new ImageComponent(image, 0, 0), width, height, 0L);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame        the frame
	 * @param isModal      the is modal
	 * @param image        the image
	 * @param width        the width
	 * @param height       the height
	 * @param milliseconds the milliseconds
	 */
	public ImageDialog(JDialog frame, boolean isModal, Image image, int width, int height, long milliseconds) {
		this(frame, isModal, new ImageComponent(image, 0, 0), width, height, milliseconds);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame          the frame
	 * @param isModal        the is modal
	 * @param imageComponent the image component
	 * @param width          the width
	 * @param height         the height
	 */
	public ImageDialog(JDialog frame, boolean isModal, ImageComponent imageComponent, int width, int height) {
		this(frame, isModal, imageComponent, width, height, 0);
	}

	/**
	 * Instantiates a new image dialog.
	 *
	 * @param frame          the frame
	 * @param isModal        the is modal
	 * @param imageComponent the image component
	 * @param width          the width
	 * @param height         the height
	 * @param milliseconds   the milliseconds
	 */
	public ImageDialog(JDialog frame, boolean isModal, ImageComponent imageComponent, int width, int height,
			long milliseconds) {
		// All JDialog-owned constructors end here, so the image can be shown over another dialog.
		super(frame, "", isModal);
		initGUI(frame, imageComponent, width, height, milliseconds);
	}

	/**
	 * Inits the GUI.
	 *
	 * @param component      the component
	 * @param imageComponent the image component
	 * @param width          the width
	 * @param height         the height
	 * @param milliseconds   the time after which the dialog hides itself
	 */
	private void initGUI(Component component, ImageComponent imageComponent, int width, int height,
			long milliseconds) {
		try {
			// Size must be set before setLocationRelativeTo, which centres using the current size,
			// and before getWidth/getHeight are read below.
			this.setSize(width, height);
			this.setResizable(false);
			this.setLocationRelativeTo(component);
			// setUndecorated is only allowed while the dialog is not yet displayable, which holds
			// inside the constructor. Once displayable it throws IllegalComponentStateException,
			// which the catch below would swallow.
			this.setUndecorated(true);
			{
				// A single cell, so the image component fills the whole content pane.
				GridLayout thisLayout = new GridLayout(1, 1);
				thisLayout.setColumns(1);
				thisLayout.setHgap(5);
				thisLayout.setVgap(5);
				getContentPane().setLayout(thisLayout);
				// Reads the size set above. Done before setSize, it would pass the initial 0 x 0
				// window size.
				imageComponent.setComponentSize(getWidth(), getHeight());
				{
					getContentPane().add(imageComponent);
				}
			}
			// Only stored here. The timer starts in setVisible(true), so a changed value applies
			// from the next show.
			this.setMilliseconds(milliseconds);
		} catch (Exception e) {
			// Any setup failure is printed and swallowed, and the constructor returns a possibly
			// partly built dialog.
			e.printStackTrace();
		}
	}

	/**
	 * Sets the milliseconds.
	 *
	 * @param milliseconds the new milliseconds
	 */
	public void setMilliseconds(long milliseconds) {
		this.milliseconds = milliseconds;
	}

	/**
	 * Gets the milliseconds.
	 *
	 * @return the milliseconds
	 */
	public long getMilliseconds() {
		return this.milliseconds;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean b) {
		// Cancels any pending timer first, so each show restarts the countdown and each hide stops
		// it.
		this.close();
		// The lock serialises access to timerThread between the calling thread and the timer
		// thread, which comes back through setVisible(false).
		this.lock.lock();
		try {
			// A zero or negative delay never starts a timer, so the dialog stays until hidden
			// explicitly.
			if (b && this.milliseconds > 0) {
				// Started before super.setVisible because, for a modal dialog, that call blocks
				// until the dialog is hidden.
				this.timerThread = new TimerThread();
				this.timerThread.start();
			}
		} finally {
			this.lock.unlock();
		}

		// Called outside the lock: a modal show blocks here, and holding the lock would keep the
		// timer thread's setVisible(false) from ever acquiring it.
		super.setVisible(b);
	}

	/**
	 * Close.
	 */
	public void close() {
		// Interrupts without waiting; the interrupted timer ends without hiding the dialog.
		this.lock.lock();
		try {
			if (this.timerThread != null) {
				this.timerThread.interrupt();
				// Cleared under the lock, so timerThread only ever references the most recently
				// started timer, or none.
				this.timerThread = null;
			}
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * The Class TimerThread.
	 */
	private class TimerThread extends Thread {

		/*
		 * (non-Javadoc)
		 *
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			try {
				// The delay is read once when the sleep begins; a later setMilliseconds does not
				// change a running countdown.
				Thread.sleep(ImageDialog.this.milliseconds);
				// Only a full sleep hides the dialog. This goes through the overridden
				// setVisible, which clears timerThread under the lock.
				ImageDialog.this.setVisible(false);
			} catch (InterruptedException e) {
				// Interruption comes from close or a new setVisible call, which own the dialog
				// from then on. The trace is printed.
				e.printStackTrace();
			}
		}

	}

}
