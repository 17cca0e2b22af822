/*
 * Declares seven callbacks, one for each standard mouse and mouse-motion event; the myComp prefix
 * lets one class also implement MouseListener without name clashes.
 */
package garralin.draw;

import java.awt.event.MouseEvent;

/**
 * 鼠标移动监听
 */
public interface MyComponentMouseListener {

    public void myCompMouseDragged(java.awt.event.MouseEvent mouseEvent);

    public void myCompMouseMoved(MouseEvent mouseEvent);

    public void myCompMouseClicked(MouseEvent evt);

    public void myCompMouseEntered(MouseEvent evt);

    public void myCompMouseExited(MouseEvent evt);

    public void myCompMousePressed(MouseEvent evt);

    public void myCompMouseReleased(MouseEvent evt);
}
