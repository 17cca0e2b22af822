package garralin.draw.line;

import java.awt.event.MouseEvent;

/**
 * 创建点过滤
 */
public interface CreatePointFilter {

    /**
     * Checks if is create point.
     *
     * @param mouseEvent
     *            the mouse event
     * @param pointPart
     *            the point part
     *
     * @return true, if is create point
     */
    public boolean isCreatePoint(MouseEvent mouseEvent, PointPart pointPart);

}
