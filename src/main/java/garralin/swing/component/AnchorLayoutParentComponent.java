/*
 * An abstract JComponent that lays out its children with an AnchorLayout and adds overloads taking
 * AnchorConstraint. The constructor calls initGUI after installing the layout and before subclass
 * field initializers run, so fields set in their declarations are still unset inside initGUI.
 */
package garralin.swing.component;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Component;

import javax.swing.JComponent;

public abstract class AnchorLayoutParentComponent extends JComponent
{

	protected AnchorLayout anchorLayout = new AnchorLayout();
	
	public AnchorLayoutParentComponent()
	{
		setLayout(anchorLayout);
		initGUI();
	}
	protected abstract void initGUI();
	
	// the Object cast selects Container.add instead of recursing into this overload
	public void add(Component comp, AnchorConstraint constraints)
	{
		add(comp, (Object)constraints);
	}
	public void add(Component comp, AnchorConstraint constraints, int index)
	{
		add(comp, (Object)constraints, index);
	}
}
