package garralin.draw;

import javax.swing.JComponent;

/**
 * MyObjSelectedAlphaRectInterface interface.
 */
public interface MyObjSelectedAlphaRectInterface {

    /**
     * Show alpha rect
     *
     * @param myObj the selected object
     * @return the alpha rect component
     */
    public JComponent getMyObjSelectedAlphaRect(MyObj myObj);

}
