/*
 * Wraps a Commons HttpClient bound to one host and port, and sends GET, form POST or multipart
 * POST requests built from per-request state held in fields. Callers first set parameters, headers
 * and a body, then call a send method. The send method goes through doGET, doPOST or
 * doMultipartPost into executeMethod. executeMethod runs the request and follows redirect codes
 * with a fresh GET. On status 200 it calls finish, which stores the JSESSIONID cookie and any
 * detected charset into responseDecoding. Headers and the body entity are reset after every
 * execution. The shared Parameter is cleared only by the no-argument variants. String and byte
 * variants release the connection themselves, while stream and doX variants leave it open for the
 * caller.
 */
package garralin.net.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.FileRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.PartSource;
import org.apache.commons.httpclient.protocol.Protocol;

public class MyHttpClient {
    private HttpClient client;

    /**
     * URL scheme used only by doGET; the constructor switches it to https when isHttps is true.
     */
    private String protocol = "http";

    /**
     * sessionID is refreshed from the JSESSIONID cookie after each 200 response and is appended to
     * paths by processRewrite.
     */
    private String host, sessionID;

    private int port;

    /**
     * When true, every request path gets ";jsessionid=" plus sessionID, and a null sessionID makes
     * the send throw IOException before anything is executed.
     */
    private boolean isRewrite = false;

    public final static int HTTP_80 = 80;

    public final static int HTTP_8080 = 8080;

    public final static int HTTPS_443 = 443;

    public final static int HTTPS_8443 = 8443;

    /**
     * Path placed after host and port in GET URLs and used alone, with any rewrite suffix, as the
     * POST URI.
     */
    private String url = "";

    private Integer timeout = null;

    /**
     * MyGetMethod reads both live. finish overwrites responseDecoding whenever it detects a
     * charset, so a detected charset carries over to later requests.
     */
    private String requestEncoding = "UTF-8", responseDecoding = "UTF-8";

    /**
     * Shared accumulator used by the no-argument send methods, which clear it after each request
     * even when the request fails.
     */
    private Parameter parameter = new Parameter();

    /**
     * A single header pair that each setRequestHeader call replaces. Only createPostMethod applies
     * it, so GET requests never send it, but executeMethod still clears it.
     */
    private String headerName = null, headerValue = null;

    /**
     * Raw map of header name to value; adding the same name again replaces the earlier value.
     */
    private HashMap headers = new HashMap();

    /**
     * Body for the next doPOST only; it is discarded after any execution, including GET and
     * multipart requests.
     */
    private RequestEntity entity = null;

    /**
     * Status of the last executed response; after a redirect it is the status of the followed
     * request.
     */
    private int statusCode;

    /**
     * Method from the most recent stream variant, kept with its connection open so close() can
     * release it; a later stream call replaces it.
     */
    private org.apache.commons.httpclient.HttpMethod httpMethod = null;

    public MyHttpClient(String host, int port) {
        this(host, port, false, null);
    }

    /**
     * For https the given port also becomes the registered https default port, e.g. (h, 8443,
     * true) registers https on 8443; otherwise null falls back to 443.
     */
    public MyHttpClient(String host, int port, boolean isHttps) {
        this(host, port, isHttps, (isHttps == true ? port : null));
    }

    public MyHttpClient(String host, int port, boolean isHttps, Integer httpsPort) {
        this.host = host;
        this.port = port;

        if (httpsPort == null) httpsPort = HTTPS_443;
        // Protocol.registerProtocol is a static registry, so this replaces the https handler for
        // the whole JVM, even when this client uses plain http.
        Protocol myhttps = new Protocol("https", new MySSLProtocolSocketFactory(),
                httpsPort.intValue());
        Protocol.registerProtocol("https", myhttps);

        client = new HttpClient();
        // https binds the host configuration to the custom Protocol object rather than to the
        // scheme name.
        if (isHttps) {
            protocol = "https";
            client.getHostConfiguration().setHost(host, port, myhttps);// 设置连接的服务器以及端口
        } else
            client.getHostConfiguration().setHost(host, port, protocol);// 设置连接的服务器以及端口
    }

    /**
     * Replaces the connection manager, so timeouts set earlier by setTimeout stay on the old
     * manager; call setTimeout afterwards.
     */
    public void addConnectionPool(HttpConnectionManager httpConnectionManager) {
        client.setHttpConnectionManager(httpConnectionManager);
    }

    public HttpConnectionManager getConnectionPool() {
        return client.getHttpConnectionManager();
    }

    public void setRewrite(boolean isRewrite) {
        this.isRewrite = isRewrite;
    }

    public boolean isRewrite() {
        return this.isRewrite;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSessionID() {
        return this.sessionID;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    /**
     * Applies the same value in milliseconds as the connect timeout and socket read timeout of the
     * current connection manager; a null argument throws NullPointerException at intValue.
     */
    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
        client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout.intValue());
        client.getHttpConnectionManager().getParams().setSoTimeout(timeout.intValue());
    }

    public Integer getTimeout() {
        return this.timeout;
    }

    public void setRequestEncoding(String requestEncoding) {
        this.requestEncoding = requestEncoding;
    }

    public String getRequestEncoding() {
        return requestEncoding;
    }

    public void setResponseDecoding(String responseDecoding) {
        this.responseDecoding = responseDecoding;
    }

    public String getResponseDecoding() {
        return responseDecoding;
    }

    public void addParameter(String name, String value)
            throws UnsupportedEncodingException {
        parameter.addParameter(name, value);
    }

    public void addMultipartParameter(String name, String value) {
        parameter.addMultipartParameter(name, value);
    }

    public void addMultipartParameter(String name, String value, String charset) {
        parameter.addMultipartParameter(name, value, charset);
    }

    public void addMultipartParameter(String name, File file) throws FileNotFoundException {
        parameter.addMultipartParameter(name, file);
    }

    public void addMultipartParameter(String name, File file, String contentType,
            String charset) throws FileNotFoundException {
        parameter.addMultipartParameter(name, file, contentType, charset);
    }

    public void addMultipartParameter(String name, String fileName, File file)
            throws FileNotFoundException {
        parameter.addMultipartParameter(name, fileName, file);
    }

    public void addMultipartParameter(String name, String fileName, File file,
            String contentType, String charset) throws FileNotFoundException {
        parameter.addMultipartParameter(name, fileName, file, contentType, charset);
    }

    /**
     * Wraps the bytes in a ByteArrayPartSource so fileName is sent as the part's file name without
     * any file on disk.
     */
    public void addMultipartParameter(String name, String fileName, byte[] bytes)
            throws FileNotFoundException {
        parameter.addMultipartParameter(name, new ByteArrayPartSource(fileName, bytes));
    }

    public void addMultipartParameter(String name, String fileName, byte[] bytes,
            String contentType, String charset) throws FileNotFoundException {
        parameter.addMultipartParameter(name,
                new ByteArrayPartSource(fileName, bytes), contentType, charset);
    }

    public void addMultipartParameter(String name, PartSource partSource)
            throws FileNotFoundException {
        parameter.addMultipartParameter(name, partSource);
    }

    public void addMultipartParameter(String name, PartSource partSource,
            String contentType, String charset) throws FileNotFoundException {
        parameter.addMultipartParameter(name, partSource, contentType, charset);
    }

    public void clearParameter() {
        parameter.clear();
    }

    public void setProxy(String proxy_host, int proxy_port) {
        client.getHostConfiguration().setProxy(proxy_host, proxy_port);
    }

    /**
     * Sends using the shared parameter, then clears it whether or not the request succeeded.
     */
    public String GET() throws IOException {
        try {
            return GET(parameter);
        } finally {
            parameter.clear();
        }
    }

    /**
     * For a MyGetMethod the body is decoded with responseDecoding, which finish may just have
     * updated from this same response. The whole body is read into memory before the connection is
     * released.
     */
    public String GET(Parameter parameter) throws IOException {
        HttpMethod method = doGET(parameter);
        try {
            return method.getResponseBodyAsString();
        } finally {
            method.releaseConnection();
        }
    }

    public byte[] GETToBytes() throws IOException {
        try {
            return GETToBytes(parameter);
        } finally {
            parameter.clear();
        }
    }

    public byte[] GETToBytes(Parameter parameter) throws IOException {
        HttpMethod method = doGET(parameter);
        try {
            return method.getResponseBody();
        } finally {
            method.releaseConnection();
        }
    }

    public InputStream GETToStream() throws IOException {
        try {
            return GETToStream(parameter);
        } finally {
            parameter.clear();
        }
    }

    /**
     * The connection stays open until the caller calls close(), because the returned stream reads
     * from it.
     */
    public InputStream GETToStream(Parameter parameter) throws IOException {
        httpMethod = doGET(parameter);
        return httpMethod.getResponseBodyAsStream();
    }

    /**
     * Returns the executed method with its connection still held; the caller must release it.
     */
    public HttpMethod doGET() throws IOException {
        try {
            return doGET(parameter);
        } finally {
            parameter.clear();
        }
    }

    public HttpMethod doGET(Parameter parameter) throws IOException {
        String parameters = "";
        for (int i = 0; i < parameter.size(); i++) {
            if (i == 0) parameters += "?";
            NameValuePair nameValuePair = parameter.getParameter(i);
            parameters += nameValuePair.getName() + "=" + nameValuePair.getValue() + "&";
        }
        MyGetMethod method = new MyGetMethod(protocol + "://" + host + ":" + port
                + url + processRewrite() + parameters, this);
        return executeMethod(method);
    }

    /**
     * Holds one header for the next POST only; a second call replaces the first.
     */
    public void setRequestHeader(String headerName, String headerValue) {
        this.headerName = headerName;
        this.headerValue = headerValue;
    }

    public void addHeader(String headerName, String headerValue) {
        headers.put(headerName, headerValue);
    }

    /**
     * Every setRequestBody overload stores the entity for the next doPOST only; GET and multipart
     * requests ignore it, and any execution discards it.
     */
    public void setRequestBody(String content, String contentType, String charset)
            throws UnsupportedEncodingException {
        entity = new StringRequestEntity(content, contentType, charset);
    }

    public void setRequestBody(File content, String contentType) {
        entity = new FileRequestEntity(content, contentType);
    }

    public void setRequestBody(byte[] content) {
        entity = new ByteArrayRequestEntity(content);
    }

    public void setRequestBody(byte[] content, String contentType) {
        entity = new ByteArrayRequestEntity(content, contentType);
    }

    public void setRequestBody(InputStream content) {
        entity = new InputStreamRequestEntity(content);
    }

    public void setRequestBody(InputStream content, long contentLength) {
        entity = new InputStreamRequestEntity(content, contentLength);
    }

    public void setRequestBody(InputStream content, long contentLength, String contentType) {
        entity = new InputStreamRequestEntity(content, contentLength, contentType);
    }

    public void setRequestBody(InputStream content, String contentType) {
        entity = new InputStreamRequestEntity(content, contentType);
    }

    public String POST() throws IOException {
        try {
            return POST(parameter);
        } finally {
            parameter.clear();
        }
    }

    public String POST(Parameter parameter) throws IOException {
        HttpMethod method = doPOST(parameter);
        try {
            return method.getResponseBodyAsString();
        } finally {
            method.releaseConnection();
        }
    }

    public byte[] POSTToBytes() throws IOException {
        try {
            return POSTToBytes(parameter);
        } finally {
            parameter.clear();
        }
    }

    public byte[] POSTToBytes(Parameter parameter) throws IOException {
        HttpMethod method = doPOST(parameter);
        try {
            return method.getResponseBody();
        } finally {
            method.releaseConnection();
        }
    }

    public InputStream POSTToStream() throws IOException {
        try {
            return POSTToStream(parameter);
        } finally {
            parameter.clear();
        }
    }

    public InputStream POSTToStream(Parameter parameter) throws IOException {
        httpMethod = doPOST(parameter);
        return httpMethod.getResponseBodyAsStream();
    }

    public HttpMethod doPOST() throws IOException {
        try {
            return doPOST(parameter);
        } finally {
            parameter.clear();
        }
    }

    /**
     * Form pairs come from the given Parameter; a stored entity, if any, is set after them on the
     * same method.
     */
    public HttpMethod doPOST(Parameter parameter) throws IOException {
        PostMethod method = createPostMethod();
        method.setRequestBody(parameter.getParameters());
        if (entity != null) method.setRequestEntity(entity);
        return executeMethod(method);
    }

    public String MultipartPost() throws IOException {
        try {
            return MultipartPost(parameter);
        } finally {
            parameter.clear();
        }
    }

    public String MultipartPost(Parameter parameter) throws IOException {
        HttpMethod method = doMultipartPost(parameter);
        try {
            return method.getResponseBodyAsString();
        } finally {
            method.releaseConnection();
        }
    }

    public byte[] MultipartPostToBytes() throws IOException {
        try {
            return MultipartPostToBytes(parameter);
        } finally {
            parameter.clear();
        }
    }

    public byte[] MultipartPostToBytes(Parameter parameter) throws IOException {
        HttpMethod method = doMultipartPost(parameter);
        try {
            return method.getResponseBody();
        } finally {
            method.releaseConnection();
        }
    }

    public InputStream MultipartPostToStream() throws IOException {
        try {
            return MultipartPostToStream(parameter);
        } finally {
            parameter.clear();
        }
    }

    public InputStream MultipartPostToStream(Parameter parameter) throws IOException {
        httpMethod = doMultipartPost(parameter);
        return httpMethod.getResponseBodyAsStream();
    }

    public HttpMethod doMultipartPost() throws IOException {
        try {
            return doMultipartPost(parameter);
        } finally {
            parameter.clear();
        }
    }

    /**
     * Only the multipart entries of the Parameter are sent. Headers from createPostMethod still
     * apply, and the stored entity is unused but still discarded.
     */
    public HttpMethod doMultipartPost(Parameter parameter) throws IOException {
        PostMethod method = createPostMethod();
        method.setRequestEntity(new MultipartRequestEntity(
                parameter.getMultipartParameters(), method.getParams()));
        return executeMethod(method);
    }

    /**
     * Uses a relative URI of url plus the rewrite suffix, so scheme, host and port come from the
     * host configuration set in the constructor, unlike the absolute URL in doGET.
     */
    private PostMethod createPostMethod() throws IOException {
        PostMethod method = new MyPostMethod(url + processRewrite(), this);
        if (headerName != null && headerValue != null)
            method.setRequestHeader(headerName, headerValue);
        // Map headers are added with addRequestHeader after the single pair, so a map entry with
        // the same name adds a second header instead of replacing it.
        String headerNames[] = (String[]) headers.keySet()
                .toArray(new String[headers.size()]);
        for (int i = 0; i < headerNames.length; i++)
            method.addRequestHeader(headerNames[i], (String) headers.get(headerNames[i]));
        return method;
    }

    /**
     * For example, sessionID S gives ";jsessionid=S"; with rewrite off the suffix is empty.
     */
    private String processRewrite() throws IOException {
        if (isRewrite) {
            if (sessionID == null) throw new IOException("sessionID is null");
            return ";jsessionid=" + sessionID;
        } else return "";
    }

    /**
     * Status 200 goes to finish, and 301, 302, 303 and 307 go to redirect. Any other status throws
     * IOException carrying the code and body. On IOException the connection is released before
     * rethrowing. The finally block clears headers and the entity on every outcome, and also
     * inside each nested redirect call.
     */
    private HttpMethod executeMethod(HttpMethod method) throws IOException {
        try {
            client.executeMethod(method);
            statusCode = method.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) return finish(method); else if (isRedirect())
                return redirect(method); else throw new IOException("process fail, StatusCode "
                    + statusCode + "\n" + method.getResponseBodyAsString());
        } catch (IOException e) {
            method.releaseConnection();
            throw e;
        } finally {
            headerName = null;
            headerValue = null;
            headers.clear();
            entity = null;
        }
    }

    private boolean isRedirect() {
        if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY
                || statusCode == HttpStatus.SC_MOVED_PERMANENTLY
                || statusCode == HttpStatus.SC_SEE_OTHER
                || statusCode == HttpStatus.SC_TEMPORARY_REDIRECT) return true;
        return false;
    }

    private HttpMethod redirect(HttpMethod method) throws IOException {
        // The location value is used as given. An empty value becomes "/", which the client
        // resolves against its host configuration.
        Header header = method.getResponseHeader("location");
        if (header != null) {
            String new_uri = header.getValue();
            if ((new_uri == null) || ("".equals(new_uri))) new_uri = "/";
            // The original connection is released before following the redirect.
            method.releaseConnection();
            // A plain GetMethod carries no parameters, custom headers or MyGetMethod charset
            // handling. Each further redirect recurses through executeMethod.
            GetMethod redirect = new GetMethod(new_uri);
            return executeMethod(redirect);
        } else throw new IOException("Invalid redirect");
    }

    private HttpMethod finish(HttpMethod method) throws IOException {
        // Scans every cookie held in the client state and takes the first JSESSIONID found.
        Cookie cookies[] = client.getState().getCookies();
        for (int i = 0; i < cookies.length; i++)
            if ("JSESSIONID".equals(cookies[i].getName())) {
                sessionID = cookies[i].getValue();
                break;
            }
        String charset = null;
        int index;
        Header[] headers = method.getResponseHeaders();
        for (int i = 0; i < headers.length; i++) {
            // Header toString yields "Name: value" plus a line end, trimmed here. Everything after
            // the "=" following the last "charset" is taken, e.g. "Content-Type: text/html;
            // charset=ISO-8859-1" gives "ISO-8859-1".
            String headerMsg = headers[i].toString().trim();
            if ((index = headerMsg.lastIndexOf("charset")) != -1) {
                if ((index = headerMsg.indexOf("=", index)) != -1) {
                    charset = headerMsg.substring(index + 1).trim();
                    break;
                }
            }
        }
        // With no header charset, the body is read whole, decoded with the current charset, and
        // searched for the first "charset".
        if (charset == null) {
            String responseBody = method.getResponseBodyAsString();
            if ((index = responseBody.indexOf("charset")) != -1) {
                if ((index = responseBody.indexOf("=", index)) != -1) {
                    index++;
                    // a quoted value starts after its opening quote
                    if (responseBody.startsWith("\"", index) || responseBody.startsWith("\'", index)) index++;
                    // The value ends at the next double quote, or else at the next single quote.
                    // For example, charset=UTF-8"> gives "UTF-8", and charset="ISO-8859-1" skips
                    // the opening quote and gives "ISO-8859-1". If neither quote appears, no
                    // charset is taken.
                    int end_index;
                    if (((end_index = responseBody.indexOf("\"", index)) != -1)
                            || ((end_index = responseBody.indexOf("\'", index)) != -1))
                        charset = responseBody.substring(index, end_index).trim();
                }
            }
        }
        // Persists the detected charset for this response's decoding in MyGetMethod and for all
        // later requests.
        if (charset != null) this.responseDecoding = charset;
        return method;
    }

    /**
     * Holds the failing status after an IOException from executeMethod.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public Cookie[] getCookies() {
        return client.getState().getCookies();
    }

    public HttpClient getHttpClient() {
        return client;
    }

    /**
     * Releases only the method stored by the latest stream variant; nothing happens if none was
     * made.
     */
    public void close() {
        close(httpMethod);
    }

    public void close(org.apache.commons.httpclient.HttpMethod httpMethod) {
        if (httpMethod != null) httpMethod.releaseConnection();
    }
}
