package garralin.draw;

import javax.swing.event.AncestorEvent;

/**
 * 组件监听
 */
public interface MyComponentAncestorListener {

    /**
     * 添加监听
     *
     * @param event
     *            AncestorEvent
     */
    public void ancestorAdded(AncestorEvent event);

    /**
     * 移动监听
     *
     * @param event
     *            AncestorEvent
     */
    public void ancestorMoved(AncestorEvent event);

    /**
     * 移除监听
     *
     * @param event
     *            AncestorEvent
     */
    public void ancestorRemoved(AncestorEvent event);
}
