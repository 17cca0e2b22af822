package garralin.undo;

/**
 * <B>Filename:</B>  UndoIf.java<BR>
 * <B>Comment:</B>  undo & redo介面<BR><BR>
 */
public interface UndoIf {
    
    /** 回到上一步 */
    public void undo();
    
    /** 回到下一步 */
    public void redo();
    
}
