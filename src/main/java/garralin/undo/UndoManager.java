package garralin.undo;

import java.util.ArrayList;

/**
 * 管理undo&redo用的類<BR><BR>
 * <B>Filename:</B>  UndoManager.java<BR>
 * <B>Comment:</B>  管理undo&redo用的類<BR><BR>
 *  範例:
 *  <BR>&nbsp;&nbsp;public class TestIt implements UndoIf {
 *  <BR>&nbsp;&nbsp;&nbsp;&nbsp;private FileWrite fw;
 *
 *  <BR>&nbsp;&nbsp;&nbsp;&nbsp;public void undo() {}
 *
 *  <BR>&nbsp;&nbsp;&nbsp;&nbsp;public void redo() {}
 *  <BR>&nbsp;&nbsp;}
 *
 *  <BR>&nbsp;&nbsp;public class Main {
 *  <BR>&nbsp;&nbsp;&nbsp;&nbsp;public static void main(String[] args) {
 *  <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;UndoManager um = new UndoManager();
 *
 *  <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;um.addStep( new TestIt() );
 *
 *  <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;if( um.canUndo() )
 *  <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;um.undo();
 *
 *  <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;if( um.canRedo() )
 *  <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;um.redo();
 *  <BR>&nbsp;&nbsp;&nbsp;&nbsp;}
 *  <BR>&nbsp;&nbsp;}
 *  <BR><BR>
 */
public class UndoManager {
    
    /**
     * list holds at most size entries. step is how many of them are applied, from 0 to
     * list.size().
     */
    private ArrayList list = new ArrayList();
    private int size;
    private int step;
    
    /** 初始化為30 undo&redo */
    public UndoManager() {
        reset(30);
    }
    
    /**
     * 設定undo&redo最大size
     * @param size 可undo&redo的最大數
     */
    public UndoManager(int size) {
        reset(size);
    }
    
    /** 重置並保留既有的設定 */
    public void reset() {
        reset(size);
    }
    
    /**
     * 清空undo&redo紀錄，並把undo&redo size設定為所設定的size
     * @param size undo&redo size
     */
    public void reset(int size) {
        list.clear();
        this.size = size;
        step = 0;
    }
    
    /**
     * 新增步驟紀錄
     * @param undoIf UndoIf 介面
     */
    public void addStep(UndoIf undoIf) {
        // After an undo, step is below list.size(). The new entry overwrites index step and every
        // later entry is dropped, so the redo history is lost.
        if( step != list.size() ) {
            list.set(step , undoIf);
            for( int i = list.size() -1 ; i >= step+1 ; i-- )
                list.remove(i);
            step++;
        }
        else {
            // At capacity the oldest entry is dropped and step stays at size. Example with size 3:
            // [A,B,C] at step 3, adding D gives [B,C,D] at step 3.
            if( step == size )
                list.remove(0);
            else
                step++;
            list.add(undoIf);
        }
    }
    
    /**
     * 取得undo&redo紀錄的上一步位置
     * @return int step 步驟
     */
    public int getStep() {
        return step;
    }
    
    /**
     * 取得undo&redo紀錄的筆數
     * @return int 紀錄筆數
     */
    public int getStepSize() {
        return list.size();
    }
    
    /**
     * 取得undo&redo size size 上限數
     * @return int size 上限數
     */
    public int size() {
        return size;
    }
    
    /**
     * 檢查上一步是否可作undo
     * @return boolean true 可undo; false 不可undo
     */
    public boolean canUndo() {
        // step must exceed 1, so the first entry is never undone.
        return (step > 1) ? true : false;
    }
    
    /**
     * 檢查下一步是否可作redo
     * @return boolean true 可redo; false 不可redo
     */
    public boolean canRedo() {
        return (step < list.size()) ? true : false ;
    }
    
    /** 做undo動作 */
    public void undo() {
        if( canUndo() ) {
            // Undo calls the entry at index step-2, before the current one. Redo calls index step,
            // after it.
            UndoIf undoIf = (UndoIf)list.get(step-1-1);
            undoIf.undo();
            step--;
        }
    }
    
    /** 做redo動作 */
    public void redo() {
        if( canRedo() ) {
            UndoIf undoIf = (UndoIf)list.get(step-1+1);
            undoIf.redo();
            step++;
        }
    }
    
}
