/*
 * Builds an in-memory tree that mirrors a file or directory for zipping, and ZipUtil writes such a
 * tree by putting each node's entry, then either writing its bytes or recursing into its children.
 * Directories become nodes whose entry name ends in "/" and whose value stays null. Files become
 * leaf nodes holding their whole content as bytes. The File constructor walks directories
 * recursively, and each child's entry name is its parent's entry name followed by the child's file
 * name.
 */
package garralin.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.tools.zip.ZipEntry;

/**
 * 负责包装ZipEntry，同时管理ZipEntry的子实体对应结构的ZipEntryBean<br/>
 * 
 */
public class ZipEntryBean
{

    private ZipEntry zipEntry = null;

    /**
     * Null marks a directory node; ZipUtil's writer visits children only when this is null, so
     * children added to a node that has a value are never written.
     */
    private byte[] value = null;

    /**
     * Raw list of ZipEntryBean children kept in insertion order, which for built trees follows the
     * order listFiles returns.
     */
    private ArrayList children = new ArrayList();

    public ZipEntryBean()
    {
    }

    /**
     * 该构造器可以直接接受文件或目录的路径来创建对应的ZipEntryBean
     * 
     * @param path 文件或目录的路径
     * @throws IOException
     */
    public ZipEntryBean(String path) throws IOException
    {
        this(new File(path));
    }

    /**
     * 该构造器可以直接接受文件或目录来创建对应的ZipEntryBean
     * 
     * @param file 文件或目录
     * @throws IOException
     */
    public ZipEntryBean(File file) throws IOException
    {
        if (file.isDirectory())
        {
            // A root directory "docs" gets entry "docs/", so its files are named like "docs/a.txt"
            // rather than starting at the archive root.
            this.zipEntry = new ZipEntry(file.getName() + "/");
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                createZipEntryBeanTree(files[i], this);
            }
        }
        else
        {
            // A plain file fills this bean itself, named only by its file name, and it gets no
            // children.
            createZipEntryBean(file, file.getName(), this);
        }
    }

    /**
     * 根据对应的文件递归创建对应的ZipEntryBean树<br/>
     * 
     * @param file 数据源文件
     * @param parentZipEntryBean 父ZipEntryBean
     * @throws IOException
     */
    private void createZipEntryBeanTree(File file, ZipEntryBean parentZipEntryBean) throws IOException
    {
        if (file.isDirectory())
        {
            // Names nest by concatenation: parent "docs/" plus directory "img" gives "docs/img/";
            // the null value keeps it a directory node.
            ZipEntryBean zipEntryBean = new ZipEntryBean(new ZipEntry(parentZipEntryBean.getZipEntry().getName() + file.getName() + "/"), null);
            parentZipEntryBean.addChildren(zipEntryBean);
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                createZipEntryBeanTree(files[i], zipEntryBean);
            }
        }
        else
        {
            // Each file gets a fresh bean named parent name plus file name, such as
            // "docs/img/x.png", holding the file's full content.
            parentZipEntryBean.addChildren(createZipEntryBean(file, parentZipEntryBean.getZipEntry().getName() + file.getName(), new ZipEntryBean()));
        }
    }

    /**
     * 根据源文件创建对应的ZipEntryBean，同时保存对应的ZipEntry名，其实就是相对路径，用于在Zip中保存<br/>
     * 
     * @param file 源文件
     * @param zipEntryName 保存在Zip文件中的相对路径
     * @param zipEntryBean 需要填充的ZipEntryBean
     * @return 填充后的ZipEntryBean
     * @throws IOException
     */
    private ZipEntryBean createZipEntryBean(File file, String zipEntryName, ZipEntryBean zipEntryBean) throws IOException
    {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(byteArrayOutputStream);
        try
        {
            byte[] buffer = new byte[2048];
            int LEN = -1;
            while ((LEN = bis.read(buffer)) != -1)
            {
                bos.write(buffer, 0, LEN);
            }
            // Without this flush, up to a buffer's worth of the last bytes could still sit in the
            // BufferedOutputStream and be missing from the array taken next.
            bos.flush();
            zipEntryBean.setZipEntry(new ZipEntry(zipEntryName));
            zipEntryBean.setValue(byteArrayOutputStream.toByteArray());
            return zipEntryBean;
        }
        finally
        {
            // The nested finally closes the output stream even when closing the input stream
            // throws.
            try
            {
                bis.close();
            }
            finally
            {
                bos.close();
            }
        }
    }

    /**
     * 通过ZipEntry来构建ZipEntryBean的时候需要传递一个ZipEntry作为参数<br/>
     * 
     * @param zipEntry 对应的ZipEntry
     */
    public ZipEntryBean(ZipEntry zipEntry)
    {
        setZipEntry(zipEntry);
    }

    /**
     * 通过ZipEntry来构建ZipEntryBean的时候需要传递两个参数<br/>
     * 
     * @param zipEntry 对应的ZipEntry
     * @param value 对应的数据
     */
    public ZipEntryBean(ZipEntry zipEntry, byte[] value)
    {
        setZipEntry(zipEntry);
        setValue(value);
    }

    /**
     * 设置对应的ZipEntry属性，单层属性<br/>
     * 
     * @param zipEntry 对应的ZipEntry
     */
    public void setZipEntry(ZipEntry zipEntry)
    {
        this.zipEntry = zipEntry;
    }

    /**
     * 获取对应的ZipEntry属性，单层属性<br/>
     * 
     * @return 对应的ZipEntry属性
     */
    public ZipEntry getZipEntry()
    {
        return this.zipEntry;
    }

    /**
     * 设置对应的数据属性，单层属性<br/>
     * 
     * @param value 对应的数据属性
     */
    public void setValue(byte[] value)
    {
        this.value = value;
    }

    /**
     * 获取对应的数据属性，单层属性<br/>
     * 
     * @return 对应的数据属性
     */
    public byte[] getValue()
    {
        return this.value;
    }

    /**
     * 设置对应的树属性，树属性<br/>
     * 
     * @param zipEntryBeans 树节点数组集合
     */
    public void setChildren(ZipEntryBean[] zipEntryBeans)
    {
        // Appends to the existing children instead of replacing them; call clearChildren first to
        // replace.
        this.children.addAll(Arrays.asList(zipEntryBeans));
    }

    /**
     * 获取对应的树属性，树属性<br/>
     * 
     * @return 树节点数组集合
     */
    public ZipEntryBean[] getChildren()
    {
        // Builds a new array on each call, so changing the returned array leaves the children list
        // as it is.
        return (ZipEntryBean[])this.children.toArray(new ZipEntryBean[children.size()]);
    }

    /**
     * 添加一个树节点，树属性<br/>
     * 
     * @param zipEntryBean 树节点
     */
    public void addChildren(ZipEntryBean zipEntryBean)
    {
        this.children.add(zipEntryBean);
    }

    /**
     * 删除一个树节点，树属性<br/>
     * 
     * @param zipEntryBean 树节点
     */
    public void removeChildren(ZipEntryBean zipEntryBean)
    {
        this.children.remove(zipEntryBean);
    }

    /**
     * 清空所有树节点，树属性<br/>
     */
    public void clearChildren()
    {
        this.children.clear();
    }

}
