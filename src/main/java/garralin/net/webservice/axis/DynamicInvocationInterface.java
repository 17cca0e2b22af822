/*
 * Wraps one Axis 1 Call so a web service operation can be invoked by name without generated stubs.
 * The constructors create the Call and store the endpoint URL and namespace, while the timeout and
 * session setters write straight to that Call. Arguments queued with addParameter are used by the
 * next invokeMethod overload that takes no argument array. Every invokeMethod path ends by setting
 * the endpoint and operation name on the same Call and then invoking it.
 */
package garralin.net.webservice.axis;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

/**
 * 動態呼叫 Web Service。<br>
 * --使用範例--<br>
 * DynamicInvocationInterface client = new DynamicInvocationInterface(wsdlURL);<br>
 * client.setTimeout(new Integer(10000));<br>
 * client.setEnableManageSession(true);<br>
 * client.addParameter(input);<br>
 * Object result = client.invokeMethod("updateDSX");<br>
 * -------------------<br>
 *
 */
public class DynamicInvocationInterface {
    /**
     * Created once per instance and reconfigured on each invocation, so all calls through one
     * instance share its session and timeout settings.
     */
    private Call call;
    private String wsdlURL = null;
    private String namespace = null;
    /**
     * Queued arguments in addParameter order, emptied after each queued-argument invocation.
     */
    private ArrayList parameters = new ArrayList();

    /**
     * Uses the URL string itself as the namespace, so the operation QName is qualified by the
     * endpoint URL.
     */
    public DynamicInvocationInterface(String wsdlURL) throws Exception {
        this(wsdlURL, wsdlURL);
    }

    public DynamicInvocationInterface(String wsdlURL, String trustStorePath, String trustStorePass) throws Exception {
        this(wsdlURL, wsdlURL, trustStorePath, trustStorePass);
    }

    public DynamicInvocationInterface(String wsdlURL, String namespace) throws Exception {
        call = (Call) new Service().createCall();
        setWsdlURL(wsdlURL);
        setNamespace(namespace);
    }

    public DynamicInvocationInterface(String wsdlURL, String namespace, String trustStorePath, String trustStorePass) throws Exception {
        this(wsdlURL, namespace);
        // These are JVM-wide system properties rather than settings of this instance.
        System.setProperty("javax.net.ssl.trustStore", trustStorePath);
        System.setProperty("javax.net.ssl.trustStorePassword", trustStorePass);
    }

    public void setWsdlURL(String wsdlURL) {
        this.wsdlURL = wsdlURL;
    }

    public String getWsdlURL() {
        return wsdlURL;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getNamespace() {
        return namespace;
    }

    public void addParameter(Object value) {
        parameters.add(value);
    }

    public void clearParameter() {
        parameters.clear();
    }

    public void setEnableManageSession(boolean enableManageSession) {
        call.setMaintainSession(enableManageSession);
    }

    public boolean isEnableManageSession() {
        return call.getMaintainSession();
    }

    public void setTimeout(Integer timeout) {
        call.setTimeout(timeout);
    }

    public Integer getTimeout() {
        return call.getTimeout();
    }

    public Object invokeMethod(String methodName) throws Exception {
        return invokeMethod(wsdlURL, namespace, methodName);
    }

    public Object invokeMethod(String methodName, Object[] input_parameters) throws Exception {
        return invokeMethod(wsdlURL, namespace, methodName, input_parameters);
    }

    /**
     * The finally block empties the queue even when the call throws, so leftover arguments are not
     * sent with the next call.
     */
    public Object invokeMethod(String wsdlURL, String namespace, String methodName) throws Exception {
        try {
            return invokeMethod(wsdlURL, namespace, methodName, parameters.toArray());
        } finally {
            clearParameter();
        }
    }

    public Object invokeMethod(String wsdlURL, String namespace, String methodName, Object[] input_parameters) throws Exception {
        // Endpoint and operation are overwritten on every call, so an explicit wsdlURL passed here
        // stays set on the Call afterwards.
        call.setTargetEndpointAddress(new URL(wsdlURL));
        call.setOperationName(new QName(namespace, methodName));
        return call.invoke(input_parameters);
    }

    /**
     * 取得底層的 Axis Call 物件。<br>
     */
    public Call getCall() {
        return call;
    }
}
