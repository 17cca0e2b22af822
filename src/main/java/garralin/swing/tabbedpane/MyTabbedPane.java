/*
 * Adds tabs whose header is a TitlePanel component instead of plain text. Lookups by component go
 * through indexOfComponent and then reuse the index-based methods.
 */
package garralin.swing.tabbedpane;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * MyTabbedPane 是一個屬於 JTabbedPane, 並且可自定義Tab按鈕物件的 jtabbedpane
 *
 */
public class MyTabbedPane extends JTabbedPane{

	public Component add(TitlePanel titlePanel,Component component){
		// The tab is first added under the panel's title text, then its header component is
		// replaced by the panel.
		Component return_component=this.add(titlePanel.getTitle(),component);
		this.setTitlePanel(component,titlePanel);
		return return_component;
	}
	
	public void setTitlePanel(Component component,TitlePanel titlePanel){
		this.setTitlePanel(this.indexOfComponent(component),titlePanel);
	}
	
	public void setTitlePanel(int index,TitlePanel titlePanel){
		// A null panel leaves the existing tab header as it is.
		if(titlePanel!=null)this.setTabComponentAt(index,titlePanel);
	}
	
	public TitlePanel getTitlePanel(Component component){
		return this.getTitlePanel(this.indexOfComponent(component));
	}
	
	public TitlePanel getTitlePanel(int index){
		// Returns null when no header component is set.
		return (TitlePanel)this.getTabComponentAt(index);
	}
}
