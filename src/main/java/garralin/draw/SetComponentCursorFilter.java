package garralin.draw;

import java.awt.Component;

/**
 * This interface to set filter component for setting Cursor Test in
 * SetComponentCursor
 */
public interface SetComponentCursorFilter {

    /**
     * Checks if is set cursor.
     *
     * @param component
     *        the component
     *
     * @return true, if is set cursor
     */
    public boolean isSetCursor(Component component);

}
