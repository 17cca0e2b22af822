/*
 * Loads a native library through JNA, using a library file's path to set the search directory and
 * its base name as both the library name and an interface class name.
 */
package garralin.dcom.jna;

import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

import java.io.File;

public class JNAUtil {

	public static Object getDLLLibrary(String dllPath) throws ClassNotFoundException{
		return getDLLLibrary(new File(dllPath));
	}
	public static Object getDLLLibrary(File dllFile) throws ClassNotFoundException{
		// The base name is the file name up to its last dot, so "foo.dll" gives "foo"; a name with
		// no dot makes lastIndexOf return -1 and substring throws.
		String className = dllFile.getName().substring(0, dllFile.getName().lastIndexOf("."));
        NativeLibrary.addSearchPath(className, dllFile.getParent());  
        // Class.forName needs a class whose fully qualified name equals that base name.
        return Native.loadLibrary(className, Class.forName(className));  
	}
	 
}
