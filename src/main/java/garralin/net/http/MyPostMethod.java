package garralin.net.http;

import org.apache.commons.httpclient.methods.PostMethod;

/**
 * <p>Title: 带有默认参数设定的PostMethod</p>
 * <p>Description: 带有默认参数设定的PostMethod</p>
 */
public class MyPostMethod extends PostMethod
{
	private MyHttpClient client = null;

	/**
	 * 构造方法
	 * @param url 本HTTP响应的URL
	 * @param client 响应client
	 */
	public MyPostMethod(String url, MyHttpClient client)
	{
		super(url);
		this.client = client;
	}

	/**
	 * 获取该请求对象的请求参数编码
	 * @return 请求参数编码
	 */
	public String getRequestCharSet()
	{
		return client.getRequestEncoding();
	}

	/**
	 * 获取该请求对象的返回数据解码
	 * @return 返回数据解码
	 */
	public String getResponseCharSet()
	{
		return client.getResponseDecoding();
	}
}
