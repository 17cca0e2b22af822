/*
 * Callback contract for mouse activity aimed at a single PointPart; each of the six methods
 * receives the AWT mouse event together with the point it concerns.
 */
package garralin.draw.line;

import java.awt.event.MouseEvent;

/**
 * {@link PointPart}
 *
 */
public interface PointListener {
	public void pointDragged(MouseEvent e,PointPart which);
	public void pointMoved(MouseEvent e,PointPart which);
	public void pointEntered(MouseEvent e,PointPart which);
	public void pointExited(MouseEvent e,PointPart which);
	public void pointPressed(MouseEvent e,PointPart which);
	public void pointReleased(MouseEvent e,PointPart which);
}
