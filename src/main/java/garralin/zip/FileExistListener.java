package garralin.zip;

import java.io.File;

/**
 * Zip压缩时目标文件存在监听类，所有的对于目标文件存在的处理全部放在该类中
 * 
 */
public interface FileExistListener
{

    /**
     * Zip压缩时目标文件存在时的处理方法
     * 
     * @param dFile 目标文件
     * @return boolean 如果为false，那么就当作放弃本次压缩，不为true时不进行处理也将放弃本次压缩
     */
    public boolean FileExis(File dFile);

}
