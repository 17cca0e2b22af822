/*
 * Base for name filters that carry a keyword; subclasses supply accept and read keyWord.
 */
package garralin.io;

import java.io.FilenameFilter;

public abstract class FileNameFilter implements FilenameFilter {
	protected String keyWord = "";
	
	public FileNameFilter(String keyWord) {
		this.keyWord = keyWord;
	}
	
	public boolean needRootDir() {
		return true;
	}
}
