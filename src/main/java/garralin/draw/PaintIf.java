package garralin.draw;

import java.awt.Graphics2D;
import java.awt.Shape;

import garralin.undo.UndoManager;

/**
 * Each method receives a button name, so one implementation can serve several buttons.
 * draggerObject draws into the given bounds, createObject builds a MyObj for a parent and undo
 * manager at a hotspot and size, and paintObject draws an existing MyObj and returns the Shape it
 * painted.
 */
public interface PaintIf {

    /**
     * get name of paint object.
     *
     * @return name
     */
    public String getName();

    /**
     * Draw dragger object
     *
     * @param name
     *        Name of button
     * @param g2
     *        Graphics
     * @param x
     *        X position
     * @param y
     *        Y position
     * @param width
     *        Width
     * @param height
     *        Height
     */
    public void draggerObject(String name, Graphics2D g2, int x, int y, int width, int height);

    /**
     * Object to paint
     *
     * @param buttonName
     *        Name of button
     * @param parent
     *        MyComponent
     * @param undo
     *        UndoManager
     * @param hotspotX
     *        X hotspot
     * @param hotspotY
     *        Y hotspot
     * @param width
     *        Width
     * @param height
     *        Height
     *
     * @return MyObj
     */
    public MyObj createObject(String buttonName, MyComponent parent, UndoManager undo, int hotspotX, int hotspotY, int width, int height);

    /**
     * Object to paint
     *
     * @param name
     *        Name of button
     * @param obj
     *        MyObj
     * @param g2
     *        Graphics2D
     * @param x
     *        X
     * @param y
     *        Y
     * @param width
     *        Width
     * @param height
     *        Height
     * @return the painted shape
     */
    public Shape paintObject(String name, MyObj obj, Graphics2D g2, int x, int y, int width, int height);

}
