package garralin.swing.tabbedpane;

import javax.swing.JTabbedPane;

/**
 * TitlePanelCloseListener是一個關閉分頁的Listener
 *
 */
public interface TitlePanelCloseListener{
	/**
	 * close前的動作
	 * @param tabbedPane JTabbedPane jtabbedpane 
	 * @param index int 要關閉Tab的index
	 */
	void beforeClose(JTabbedPane tabbedPane,int index);
	
	/**
	 * close的流程
	 * @param tabbedPane JTabbedPane jtabbedpane 
	 * @param index int 要關閉Tab的index
	 */
	boolean isClose(JTabbedPane tabbedPane,int index);
	
	/**
	 * close後的動作
	 * @param tabbedPane JTabbedPane jtabbedpane 
	 * @param index int 要關閉Tab的index
	 */
	void afterClose(JTabbedPane tabbedPane,int index);
}
