/*
 * Mirrors MyComponentMouseListener with a myObj prefix, so one class can implement both interfaces
 * and still tell component events from object events.
 */
package garralin.draw;

import java.awt.event.MouseEvent;

public interface MyObjMouseListener {

    public void myObjMouseDragged(java.awt.event.MouseEvent mouseEvent);

    public void myObjMouseMoved(MouseEvent mouseEvent);

    public void myObjMouseClicked(MouseEvent evt);

    public void myObjMouseEntered(MouseEvent evt);

    public void myObjMouseExited(MouseEvent evt);

    public void myObjMousePressed(MouseEvent evt);

    public void myObjMouseReleased(MouseEvent evt);
}
