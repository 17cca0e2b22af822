/*
 * Builds a tab header of a label and an x button for a JTabbedPane. The button calls close, which
 * finds this panel's tab and either removes it directly or lets a TitlePanelCloseListener decide
 * through its three hooks.
 */
package garralin.swing.tabbedpane;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * TitlePanel是分頁標題的元件：標題文字加一個關閉按鈕
 */
@SuppressWarnings("serial")
public class TitlePanel extends JPanel {
	private JTabbedPane tabbedPane;
	private String title;
	private TitlePanelCloseListener closeListener;
	private JButton closeButton = new JButton("x");

	public TitlePanel(JTabbedPane tabbedPane, String title) {
		this(tabbedPane, title, null);
	}

	/**
	 * @param closeListener 關閉時呼叫；null 時按下關閉按鈕就直接關閉
	 */
	public TitlePanel(JTabbedPane tabbedPane, String title, TitlePanelCloseListener closeListener) {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		this.tabbedPane = tabbedPane;
		this.title = title;
		this.closeListener = closeListener;
		setOpaque(false);
		add(new JLabel(title));
		closeButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		closeButton.setFocusable(false);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		add(closeButton);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * 關閉這個標題所在的分頁：beforeClose，isClose 為 true 時移除分頁，再 afterClose
	 */
	public void close() {
		// Looked up on each close because indexes shift as tabs are added or removed; -1 means
		// this panel is not a tab component of the pane.
		int index = tabbedPane.indexOfTabComponent(this);
		if (index == -1) {
			return;
		}
		if (closeListener == null) {
			tabbedPane.remove(index);
			return;
		}
		closeListener.beforeClose(tabbedPane, index);
		if (closeListener.isClose(tabbedPane, index)) {
			tabbedPane.remove(index);
		}
		// afterClose runs even when isClose said no, and it gets the index as it was before any
		// removal.
		closeListener.afterClose(tabbedPane, index);
	}
}
