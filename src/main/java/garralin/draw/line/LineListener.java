package garralin.draw.line;

import java.awt.event.MouseEvent;

/**
 * 点线面监听
 */
public interface LineListener {

    /**
     * 移动.
     *
     * @param evt
     *            the evt
     * @param startPointPart
     *            the start point part
     * @param endPointPart
     *            the end point part
     */
    public void lineDragged(MouseEvent evt, PointPart startPointPart, PointPart endPointPart);

    /**
     * Line moved.
     *
     * @param evt
     *            the evt
     * @param startPointPart
     *            the start point part
     * @param endPointPart
     *            the end point part
     */
    public void lineMoved(MouseEvent evt, PointPart startPointPart, PointPart endPointPart);

    /**
     * Line enter.
     *
     * @param evt
     *            the evt
     * @param startPointPart
     *            the start point part
     * @param endPointPart
     *            the end point part
     */
    public void lineEntered(MouseEvent evt, PointPart startPointPart, PointPart endPointPart);

    /**
     * Line exit.
     *
     * @param evt
     *            the evt
     * @param startPointPart
     *            the start point part
     * @param endPointPart
     *            the end point part
     */
    public void lineExited(MouseEvent evt, PointPart startPointPart, PointPart endPointPart);

    /**
     * Line pressed.
     *
     * @param evt
     *            the evt
     * @param startPointPart
     *            the start point part
     * @param endPointPart
     *            the end point part
     */
    public void linePressed(MouseEvent evt, PointPart startPointPart, PointPart endPointPart);

    /**
     * Line released.
     *
     * @param evt
     *            the evt
     * @param startPointPart
     *            the start point part
     * @param endPointPart
     *            the end point part
     */
    public void lineReleased(MouseEvent evt, PointPart startPointPart, PointPart endPointPart);
}
