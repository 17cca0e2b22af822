/*
 * Builds the HTML for a collapsible tree menu as one growing string. The static createTree runs a
 * query and groups consecutive rows, column by column, into nested lists of {text, children or
 * script} pairs. It then walks those lists recursively into a new instance. The instance tracks
 * depth in i_level and, in levelMap, the levels that ended with a last parent, so each row gets
 * the right line or blank images. Calls must nest: a parent node, addChildArea, its children,
 * closeChildArea, and finally getTreeMenu to close the root.
 */
package garralin.web.framework.js;

import java.util.ArrayList;
import java.util.HashMap;

import garralin.dbc.SQL_DBC;

/**
 * 創建WEB的Tree。
 */
public class CreateTreeMenu {

    private String s_Tree = null;

    /**
     * ID of the parent added last. addChildArea names its child div from it, so it must directly
     * follow addParentNode or addLastParentNode.
     */
    private String s_parent = null;

    /**
     * IDs already issued. reCreateTreeMenu does not clear it, so IDs stay distinct across rebuilds
     * of one instance.
     */
    private HashMap nameMap = new HashMap();

    private int i_level = 0;

    /**
     * Level numbers as string keys. A present key means that level ended with a last parent, so
     * deeper rows draw a blank column there instead of a vertical line.
     */
    private HashMap levelMap = new HashMap();

    private boolean b_createComplete = false;

    /**
     * The 52 letters A-Z then a-z, filled by the constructor, from which node IDs are drawn.
     */
    private String[] s_mark = new String[52];

    private int i_NodeIDLength;

    /**
     * 根據查詢結果的指定列創建Tree，結點ID長度為10。
     */
    public static String createTree(
            String sql, SQL_DBC sd, int[] column,
            String rootName, JsTreeListener jsTreeListener) throws Exception {
        return createTree(sql, sd, column, rootName, jsTreeListener, 10);
    }

    /**
     * 根據查詢結果的指定列創建Tree，每一列為一層，最後一列為葉結點。
     */
    public static String createTree(
            String sql, SQL_DBC sd, int[] column,
            String rootName, JsTreeListener jsTreeListener, int NodeIDLength) throws Exception {
        sd.select(sql);
        // column needs at least one entry; the last column holds the leaves and each earlier
        // column is one branch level. A level still null opens a branch on its next cell, even an
        // empty or NULL one.
        String[] level = new String[column.length];
        // treeLevel[i] is the list currently receiving nodes at depth i. Only depth 0 exists at
        // the start; deeper lists appear as branches open.
        ArrayList[] treeLevel = new ArrayList[column.length];
        treeLevel[0] = new ArrayList();
        // Grouping only compares each value with the one from the previous row, so rows should be
        // ordered by the columns. (A,x),(A,y),(B,z) give A{x,y} and B{z}, but (A,x),(B,y),(A,z)
        // give two A branches.
        while (sd.next()) {
            for (int i = 0; i < column.length; i++) {
                String s = (String) sd.getValue(column[i]);
                if (i + 1 == level.length) {
                    treeLevel[i].add(new Object[] {escapeHtml(s), jsTreeListener.javaScript(sd)});
                } else if (!String.valueOf(s).equals(level[i])) {
                    level[i] = String.valueOf(s);
                    // Clearing the deeper level makes the next column open a fresh branch under
                    // the new parent even when its value repeats. For example, (A,1,x),(B,1,y)
                    // yields a 1 under both A and B.
                    level[i + 1] = null;
                    ArrayList list;
                    treeLevel[i + 1] = (list = new ArrayList());
                    treeLevel[i].add(new Object[] {escapeHtml(s), list});
                }
            }
        }
        CreateTreeMenu ctm = new CreateTreeMenu(rootName, NodeIDLength);
        createTree(ctm, treeLevel[0]);
        return ctm.getTreeMenu();
    }

    /**
     * 遞歸地把結點列表添加到Tree中。
     */
    public static void createTree(CreateTreeMenu ctm, ArrayList treeLevel) {
        for (int i = 0; i < treeLevel.size(); i++) {
            Object[] obj = (Object[]) treeLevel.get(i);
            String text = (String) obj[0];
            // A leaf carries its script String or null; any other second element is a child list.
            if (obj[1] == null || obj[1].getClass().getName().equals("java.lang.String")) {
                if (i + 1 == treeLevel.size())
                    ctm.addLastTerminalNode(text, (String) obj[1]);
                else
                    ctm.addTerminalNode(text, (String) obj[1]);
                continue;
            }
            if (i + 1 == treeLevel.size())
                ctm.addLastParentNode((String) obj[0]);
            else
                ctm.addParentNode((String) obj[0]);
            // Opening and closing the child area around the recursion keeps i_level and the div
            // nesting in step with the list depth.
            ctm.addChildArea();
            createTree(ctm, (ArrayList) obj[1]);
            ctm.closeChildArea();
        }
    }

    /**
     * 構造函數。
     *
     * @param rootName 樹根結點的名字。
     */
    public CreateTreeMenu(String rootName) {
        this(rootName, 10);
    }

    /**
     * 構造函數。
     *
     * @param rootName     樹根結點的名字。
     * @param NodeIDLength 結點ID的長度。
     */
    public CreateTreeMenu(String rootName, int NodeIDLength) {
        int i = 0;
        for (int k = 65; k <= 90; k++)
            s_mark[i++] = String.valueOf((char) k);
        for (int k = 97; k <= 122; k++)
            s_mark[i++] = String.valueOf((char) k);
        setNodeIDLength(NodeIDLength);
        reCreateTreeMenu(rootName);
    }

    /**
     * 重新設置結點ID的長度。
     *
     * @param NodeIDLength 結點ID的長度。
     */
    public void setNodeIDLength(int NodeIDLength) {
        i_NodeIDLength = NodeIDLength;
    }

    /**
     * 添加一個子結點區域。
     */
    public void addChildArea() {
        // The level rises before the div opens, so child rows draw one more indent image.
        moveChildLevel();
        s_Tree += "<div ID='" + s_parent + "Child' CLASS='child'>";
    }

    /**
     * 關閉這個子結點區域。
     */
    public void closeChildArea() {
        // At level 0 the level stays put, but the closing div still ends the root's mChild div,
        // which getTreeMenu relies on.
        moveParentLevel();
        s_Tree += "</div>";
    }

    /**
     * 返回上一層級。
     */
    public void moveParentLevel() {
        if (i_level > 0) {
            // The mark that addLastParentNode set at the parent level is dropped once its children
            // are closed.
            levelMap.remove(i_level + "");
            i_level--;
            levelMap.remove(i_level + "");
        }
    }

    /**
     * 進入下一層級。
     */
    public void moveChildLevel() {
        i_level++;
    }

    /**
     * 回到根層級。
     */
    public void moveRootLevel() {
        i_level = 0;
        levelMap.clear();
    }

    /**
     * 添加一個父結點。
     *
     * @param show_name 父結點顯示的名字。
     */
    public void addParentNode(String show_name) {
        s_parent = getNodeID();
        // show_name is placed in the markup as given; the static createTree escapes the text
        // before calling. The T image and the one-argument FolderExpand call mark a node that has
        // later siblings.
        s_Tree += "<div ID='" + s_parent + "Parent' class='parent'><a name='" + s_parent + "a' href='####' onClick=\"FolderExpand('" + s_parent + "')\">" + getLevelImage() + "<img name='" + s_parent + "Tree' src='js/TreeMenu/Tplus.gif' align='absmiddle' border='0'><img name='" + s_parent + "Folder' src='js/TreeMenu/foldericon.gif' class='icon' align='absmiddle' border='0'><font color='black' size='2' class='item'>" + show_name + "</font></a></div>";
    }

    /**
     * 添加同一層中最後一個父結點。
     *
     * @param show_name 結點顯示的名字。
     */
    public void addLastParentNode(String show_name) {
        s_parent = getNodeID();
        // Marking this level makes every row inside this parent's children draw a blank column
        // beneath it, since no sibling line continues.
        levelMap.put(i_level + "", "");
        s_Tree += "<div ID='" + s_parent + "Parent' class='parent'><a name='" + s_parent + "a' href='####' onClick=\"FolderExpand('" + s_parent + "','last')\">" + getLevelImage() + "<img name='" + s_parent + "Tree' src='js/TreeMenu/Lplus.gif' align='absmiddle' border='0'><img name='" + s_parent + "Folder' src='js/TreeMenu/foldericon.gif' class='icon' align='absmiddle' border='0'><font color='black' size='2' class='item'>" + show_name + "</font></a></div>";
    }

    /**
     * 添加一個葉結點。
     *
     * @param show_name 結點顯示的名字。
     */
    public void addTerminalNode(String show_name) {
        s_Tree += getLevelImage() + "<img src='js/TreeMenu/T.gif' align='absmiddle'><img src='js/TreeMenu/htmlicon.gif' align='absmiddle' class='icon'><a class='item' href=\"####\">" + show_name + "</a><br>";
    }

    /**
     * 添加一個葉結點。
     *
     * @param show_name  結點顯示的名字。
     * @param javascript 一個JavaScript方法，當鼠標點擊這個葉結點的時候觸發。
     */
    public void addTerminalNode(String show_name, String javascript) {
        s_Tree += getLevelImage() + "<img src='js/TreeMenu/T.gif' align='absmiddle'><img src='js/TreeMenu/htmlicon.gif' align='absmiddle' class='icon'><a class='item' href=\"javascript:" + javascript + "\">" + show_name + "</a><br>";
    }

    /**
     * 添加同一層中最後一個葉結點。
     *
     * @param show_name 結點顯示的名字。
     */
    public void addLastTerminalNode(String show_name) {
        s_Tree += getLevelImage() + "<img src='js/TreeMenu/L.gif' align='absmiddle'><img src='js/TreeMenu/htmlicon.gif' align='absmiddle' class='icon'><a class='item' href=\"####\">" + show_name + "</a><br>";
    }

    /**
     * 添加同一層中最後一個葉結點。
     *
     * @param show_name  結點顯示的名字。
     * @param javascript 一個JavaScript方法，當鼠標點擊這個葉結點的時候觸發。
     */
    public void addLastTerminalNode(String show_name, String javascript) {
        s_Tree += getLevelImage() + "<img src='js/TreeMenu/L.gif' align='absmiddle'><img src='js/TreeMenu/htmlicon.gif' align='absmiddle' class='icon'><a class='item' href=\"javascript:" + javascript + "\">" + show_name + "</a><br>";
    }

    /**
     * 獲得結果Tree代碼。
     */
    public String getTreeMenu() {
        // The root is closed only on the first call; later calls return the same string.
        if (!b_createComplete) {
            closeChildArea();
            s_Tree += "</nobr>";
            b_createComplete = true;
        }
        return s_Tree;
    }

    /**
     * 重新初始化這個類。
     */
    public void reCreateTreeMenu(String rootName) {
        b_createComplete = false;
        moveRootLevel();
        // The root uses the fixed ID m, so FolderExpand('m','top') toggles the mChild div opened
        // here.
        s_Tree = "<nobr><div ID='mParent' class='parent'><a name='ma' href='####' onClick=\"FolderExpand('m','top')\"><img name='mTree' src='js/TreeMenu/topopen.gif' class='icon' align='absmiddle' border='0'><font color='black' size='2' class='item'>" +
                rootName + "</font></a>" +
                "</div>" +
                "<div ID='mChild'>";
    }

    /**
     * Escapes the five HTML-special characters, so a<b becomes a&lt;b; null stays null.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private String getNodeID() {
        String ID = "";
        do {
            // ID is not reset between tries, so a repeat appends another round of letters: a
            // colliding 10-letter ID retries as 20 letters.
            for (int i = 0; i < i_NodeIDLength; i++)
                ID += s_mark[(int) (Math.random() * s_mark.length)];
        } while (nameMap.get(ID) != null);
        nameMap.put(ID, "");
        return ID;
    }

    /**
     * Adds one image per level above the current one. With i_level 2 and only level 0 marked, the
     * result is white.gif then I.gif.
     */
    private String getLevelImage() {
        String levelImage = "";
        for (int i = 0; i < i_level; i++) {
            if (levelMap.get(i + "") == null)
                levelImage += "<img src='js/TreeMenu/I.gif' align='absmiddle' border='0'>";
            else
                levelImage += "<img src='js/TreeMenu/white.gif' align='absmiddle' border='0'>";
        }
        return levelImage;
    }

}
