/*
 * Declares callbacks that each receive the affected MyObj, in before, during and after triples for
 * X movement, Y movement and showing the anime rect.
 */
package garralin.draw;

public interface MoveShowMyObjListener {
    /**
     * Before X轴滑动
     */
    public void beforeMoveX(MyObj myobj);

    public void movingX(MyObj myobj);

    public void afterMoveX(MyObj myobj);

    public void beforeMoveY(MyObj myobj);

    public void movingY(MyObj myobj);

    public void afterMoveY(MyObj myobj);

    public void beforeShowAnimeRect(MyObj myobj);

    public void showAnimeRect(MyObj myobj);

    public void afterShowAnimeRect(MyObj myobj);

}
