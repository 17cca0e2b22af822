/*
 * A GET request that takes its request and response character sets from the owning MyHttpClient's
 * current encoding settings instead of from headers.
 */
package garralin.net.http;

import org.apache.commons.httpclient.methods.GetMethod;

public class MyGetMethod extends GetMethod {
    private MyHttpClient client = null;

    public MyGetMethod(String uri, MyHttpClient client) {
        super(uri);
        this.client = client;
    }

    public String getRequestCharSet() {
        return client.getRequestEncoding();
    }

    public String getResponseCharSet() {
        return client.getResponseDecoding();
    }

}
