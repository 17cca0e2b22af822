/*
 * Calls an Axis2 RPC service by operation name, either decoding the reply into given Java types or
 * returning the raw XML element. One RPCServiceClient per instance holds, in its options, the
 * endpoint, timeout and session flag for all calls. Arguments and expected return types can be
 * queued first. The queued-argument overloads clear the arguments afterwards, and the typed invoke
 * path clears queued return types after each call, so both must be queued again before every call.
 * The last typed result array is kept for getReturnValues.
 */
package garralin.net.webservice.axis2;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.rpc.client.RPCServiceClient;

/**
 * WSDL2Java 的客戶端模擬實作。<br>
 */
public class Axis2CommonClient {
    /**
     * Its Options object carries the endpoint, timeout and session flag shared by every call on
     * this instance.
     */
    private RPCServiceClient client = new RPCServiceClient();
    private String serviceURL, namespace;
    private ArrayList parameters = new ArrayList(), returnTypes = new ArrayList();
    /**
     * Full result array of the last typed call; null after a call made with no return types.
     */
    private Object[] returnValues = null;

    public Axis2CommonClient(String serviceURL, String namespace) throws Exception {
        setServiceURL(serviceURL);
        setNamespace(namespace);
    }

    public Axis2CommonClient(String serviceURL, String namespace, String trustStorePath, String trustStorePass) throws Exception {
        this(serviceURL, namespace);
        System.setProperty("javax.net.ssl.trustStore", trustStorePath);
        System.setProperty("javax.net.ssl.trustStorePassword", trustStorePass);
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public String getServiceURL() {
        return serviceURL;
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

    /**
     * Replaces any queued types with this one.
     */
    public void setReturnType(Class returnType) {
        returnTypes.clear();
        addReturnType(returnType);
    }

    public void addReturnType(Class returnType) {
        returnTypes.add(returnType);
    }

    public void clearReturnType() {
        returnTypes.clear();
    }

    public void setEnableManageSession(boolean enableManageSession) {
        client.getOptions().setManageSession(enableManageSession);
    }

    public boolean isEnableManageSession() {
        return client.getOptions().isManageSession();
    }

    public void setTimeout(long timeout) {
        client.getOptions().setTimeOutInMilliSeconds(timeout);
    }

    public long getTimeout() {
        return client.getOptions().getTimeOutInMilliSeconds();
    }

    public Object invokeMethod(String methodName) throws Exception {
        return invokeMethod(serviceURL, namespace, methodName);
    }

    public Object invokeMethod(String methodName, Object[] input_parameters, Class returnType) throws Exception {
        return invokeMethod(serviceURL, namespace, methodName, input_parameters, returnType);
    }

    public Object invokeMethod(String methodName, Object[] input_parameters, Class[] returnTypes) throws Exception {
        return invokeMethod(serviceURL, namespace, methodName, input_parameters, returnTypes);
    }

    /**
     * Queued return types are copied in order into a Class array, and an empty queue selects the
     * one-way path below. Parameters are cleared here in finally, while return types are cleared
     * by the callee.
     */
    public Object invokeMethod(String serviceURL, String namespace, String methodName) throws Exception {
        try {
            return invokeMethod(serviceURL, namespace, methodName, parameters.toArray(), (Class[]) returnTypes.toArray(new Class[returnTypes.size()]));
        } finally {
            clearParameter();
        }
    }

    public Object invokeMethod(String serviceURL, String namespace, String methodName, Object[] input_parameters, Class returnType) throws Exception {
        // A null type becomes an empty array, which selects invokeRobust, so the call returns
        // null.
        if (returnType == null) {
            return invokeMethod(serviceURL, namespace, methodName, input_parameters, new Class[0]);
        } else {
            return invokeMethod(serviceURL, namespace, methodName, input_parameters, new Class[]{returnType});
        }
    }

    public Object invokeMethod(String serviceURL, String namespace, String methodName, Object[] input_parameters, Class[] returnTypes) throws Exception {
        try {
            // The endpoint is written into the shared options, so it stays set until a later call
            // replaces it.
            client.getOptions().setTo(new EndpointReference(serviceURL));
            // With no return types the reply is not decoded: invokeRobust is used, returnValues is
            // reset to null and null is returned. Otherwise invokeBlocking converts the reply
            // values into the given classes; for example, {String.class, Integer.class} fills
            // returnValues with two objects, and the first one is returned.
            if (returnTypes == null || returnTypes.length == 0) {
                client.invokeRobust(new QName(namespace, methodName), input_parameters);
                returnValues = null;
                return null;
            } else {
                returnValues = client.invokeBlocking(new QName(namespace, methodName), input_parameters, returnTypes);
                return returnValues[0];
            }
        } finally {
            // Runs even when the call fails, so queued return types do not carry over to the next
            // call, even when this overload was given its own array.
            clearReturnType();
        }
    }

    public Object[] getReturnValues() {
        return returnValues;
    }

    public OMElement invokeMethodToOMElement(String methodName) throws Exception {
        return invokeMethodToOMElement(serviceURL, namespace, methodName);
    }

    public OMElement invokeMethodToOMElement(String methodName, Object[] input_parameters) throws Exception {
        return invokeMethodToOMElement(serviceURL, namespace, methodName, input_parameters);
    }

    public OMElement invokeMethodToOMElement(String serviceURL, String namespace, String methodName) throws Exception {
        try {
            return invokeMethodToOMElement(serviceURL, namespace, methodName, parameters.toArray());
        } finally {
            clearParameter();
        }
    }

    /**
     * Leaves returnTypes and returnValues untouched and returns the reply element undecoded.
     */
    public OMElement invokeMethodToOMElement(String serviceURL, String namespace, String methodName, Object[] input_parameters) throws Exception {
        client.getOptions().setTo(new EndpointReference(serviceURL));
        return client.invokeBlocking(new QName(namespace, methodName), input_parameters);
    }

    public String getOMElementReturnValue(OMElement element) {
        return getOMElementReturnValue(element, namespace);
    }

    /**
     * Returns the text of the first child element named return in the given namespace. A null
     * element, or a reply with no such child, yields null.
     */
    public String getOMElementReturnValue(OMElement element, String namespace) {
        if (element != null) {
            Iterator values = element.getChildrenWithName(new QName(namespace, "return"));
            if (values.hasNext()) {
                OMElement omElement = (OMElement) values.next();
                if (omElement != null) {
                    return omElement.getText();
                }
            }
        }
        return null;
    }

    public RPCServiceClient getRPCServiceClient() {
        return client;
    }
}
