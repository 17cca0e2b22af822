package garralin.draw;

import javax.swing.JComponent;

/**
 * Show Name in MyObject
 *
 */
public interface MyObjShowNameInterface {

    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(String name);

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName();

    /**
     * Checks if is align.
     *
     * @return true, if is align
     */
    public boolean isAlign();

    /**
     * Return Component to MyComponent.
     *
     * @return the component
     */
    public JComponent getComponent();
}
