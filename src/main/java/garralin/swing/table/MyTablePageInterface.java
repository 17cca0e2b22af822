/*
 * A source of paged table data. firstPage, backPage, nextPage and lastPage each take a page size
 * and return the rows to show. jumpPage takes a page number. createMyTable builds a table from
 * given rows, and every method may throw.
 */
package garralin.swing.table;

public interface MyTablePageInterface {

	/** 回傳第一頁 */
	Object[][] firstPage(int rowSize) throws Exception;
	
	/** 回傳上一頁 */
	Object[][] backPage(int rowSize) throws Exception;
	
	/** 回傳下一頁 */
	Object[][] nextPage(int rowSize) throws Exception;

	/** 回傳最後頁 */
	Object[][] lastPage(int rowSize) throws Exception;
	
	/** 回傳 指定 page */
	Object[][] jumpPage(int page) throws Exception;

	/** 回傳資料總量 */
	int getDataSize() throws Exception;

	/** 回傳每頁要顯示幾筆資料 */
	int getPageRowSize() throws Exception;
	
	/** 重新生成新的MyTable */
	MyTable createMyTable(Object values[][]) throws Exception;
}
