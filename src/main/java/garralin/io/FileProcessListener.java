/*
 * Callbacks for copy and move: the inherited accept picks entries, and the others govern existing
 * targets.
 */
package garralin.io;

import java.io.File;
import java.io.FilenameFilter;

public interface FileProcessListener extends FilenameFilter {
	public boolean acceptFileAppend(File sFile, File dFile);
	public boolean acceptDirAppend(File sDir, File dDir);
	public File reDefineDestination(File parentFile, File destFile);
}
