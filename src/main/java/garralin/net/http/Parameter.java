package garralin.net.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartSource;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * <p>
 * Title: HTTP请求对象的请求参数对象
 * </p>
 * <p>
 * Description: HTTP请求对象的请求参数对象，包含普通参数和Multipart参数
 * </p>
 */
public class Parameter implements Serializable
{
	private List parameter;

	/**
	 * 构造方法<br>
	 * 生成一个空的请求参数
	 */
	public Parameter()
	{
		this(new ArrayList());
	}

	/**
	 * 构造方法
	 * @param parameter 参数的列表
	 */
	public Parameter(List parameter)
	{
		setParameters(parameter);
	}

	/**
	 * 向参数列表里添加一个参数
	 * @param name 参数名
	 * @param thm 参数值
	 * @throws UnsupportedEncodingException
	 */
	public void addParameter(String name, String thm) throws UnsupportedEncodingException
	{
		parameter.add(new NameValuePair(name, thm));
	}

	/**
	 * 返回参数列表里指定下标的参数
	 * @param index 参数列表的下标值
	 * @return 指定下标位置的参数
	 */
	public NameValuePair getParameter(int index)
	{
		return (NameValuePair) parameter.get(index);
	}

	/**
	 * 向参数列表里添加一个字符串请求参数(Multipart)
	 * @param name 参数名
	 * @param thm 参数值
	 */
	public void addMultipartParameter(String name, String thm)
	{
		parameter.add(new StringPart(name, thm));
	}

	/**
	 * 向参数列表里添加一个字符串请求参数(Multipart)
	 * @param name 参数名
	 * @param thm 参数值
	 * @param charSet 参数值的字源类型
	 */
	public void addMultipartParameter(String name, String thm, String charSet)
	{
		parameter.add(new StringPart(name, thm, charSet));
	}

	/**
	 * 向参数列表里添加一个文件参数(Multipart)
	 * @param name 参数名
	 * @param file 参数文件对象
	 * @throws FileNotFoundException
	 */
	public void addMultipartParameter(String name, File file) throws FileNotFoundException
	{
		parameter.add(new FilePart(name, file));
	}

	/**
	 * 向参数列表里添加一个文件参数(Multipart)
	 * @param name 参数名
	 * @param file 参数文件对象
	 * @param contentType contentType type属性
	 * @param charSet charSet charSet属性
	 * @throws FileNotFoundException
	 */
	public void addMultipartParameter(	String name,
										File file,
										String contentType,
										String charSet) throws FileNotFoundException
	{
		parameter.add(new FilePart(name, file, contentType, charSet));
	}

	/**
	 * 向参数列表里添加一个文件参数(Multipart)
	 * @param name 参数名
	 * @param fileName 文件名
	 * @param file 参数文件对象
	 * @throws FileNotFoundException
	 */
	public void addMultipartParameter(String name, String fileName, File file) throws FileNotFoundException
	{
		parameter.add(new FilePart(name, fileName, file));
	}

	/**
	 * 向参数列表里添加一个文件参数(Multipart)
	 * @param name 参数名
	 * @param fileName 文件名
	 * @param file 参数文件对象
	 * @param contentType contentType type属性
	 * @param charSet charSet charSet属性
	 * @throws FileNotFoundException
	 */
	public void addMultipartParameter(	String name,
										String fileName,
										File file,
										String contentType,
										String charSet) throws FileNotFoundException
	{
		parameter.add(new FilePart(name, fileName, file, contentType, charSet));
	}

	/**
	 * 向参数列表里添加一个文件参数(Multipart)
	 * @param name 参数名
	 * @param fileName 文件名
	 * @param fileData 文件的二进制数据
	 * @throws FileNotFoundException
	 */
	public void addMultipartParameter(String name, String fileName, byte[] fileData) throws FileNotFoundException
	{
		parameter.add(new FilePart(name, new ByteArrayPartSource(fileName, fileData)));
	}

	/**
	 * 向参数列表里添加一个文件参数(Multipart)
	 * @param name 参数名
	 * @param fileName 文件名
	 * @param fileData 文件的二进制数据
	 * @param contentType contentType type属性
	 * @param charSet charSet charSet属性
	 * @throws FileNotFoundException
	 */
	public void addMultipartParameter(	String name,
										String fileName,
										byte[] fileData,
										String contentType,
										String charSet) throws FileNotFoundException
	{
		parameter.add(new FilePart(name, new ByteArrayPartSource(fileName, fileData), contentType, charSet));
	}

	/**
	 * 向参数列表里添加一个文件参数(Multipart)
	 * @param name 参数名
	 * @param partSource 自定义数数据源
	 * @throws FileNotFoundException
	 */
	public void addMultipartParameter(String name, PartSource partSource) throws FileNotFoundException
	{
		parameter.add(new FilePart(name, partSource));
	}

	/**
	 * 向参数列表里添加一个文件参数(Multipart)
	 * @param name 参数名
	 * @param partSource 自定义数数据源
	 * @param contentType contentType type属性
	 * @param charSet charSet charSet属性
	 * @throws FileNotFoundException
	 */
	public void addMultipartParameter(	String name,
										PartSource partSource,
										String contentType,
										String charSet) throws FileNotFoundException
	{
		parameter.add(new FilePart(name, partSource, contentType, charSet));
	}

	/**
	 * 返回参数列表里指定下标的参数
	 * @param index 参数列表的下标值
	 * @return 指定下标位置的参数
	 */
	public Part getMultipartParameter(int index)
	{
		return (Part) parameter.get(index);
	}

	/**
	 * 返回参数列表的参数数量
	 * @return 参数数量
	 */
	public int size()
	{
		return parameter.size();
	}

	/**
	 * 设定参数列表
	 * @param parmeter 参数列表
	 */
	public void setParameters(NameValuePair[] parmeter)
	{
		setParameters(new ArrayList(Arrays.asList(parmeter)));
	}

	/**
	 * 设定参数列表
	 * @param parmeter 参数列表
	 */
	public void setParameters(Part[] parmeter)
	{
		setParameters(new ArrayList(Arrays.asList(parmeter)));
	}

	/**
	 * 设定参数列表
	 * @param parmeter 参数列表
	 */
	public void setParameters(List parmeter)
	{
		this.parameter = parmeter;
	}

	/**
	 * 返回参数列的参数数组形式
	 * @return 参数数组
	 */
	public NameValuePair[] getParameters()
	{
		return (NameValuePair[]) this.parameter.toArray(new NameValuePair[this.parameter.size()]);
	}

	/**
	 * 返回参数列（MultiPart）的参数数组形式
	 * @return 参数数组
	 */
	public Part[] getMultipartParameters()
	{
		return (Part[]) this.parameter.toArray(new Part[this.parameter.size()]);
	}

	/**
	 * 返回参数列的参数列表形式
	 * @return 参数列
	 */
	public List toList()
	{
		return this.parameter;
	}

	/**
	 * 清空参数列表
	 */
	public void clear()
	{
		this.parameter.clear();
	}
}
