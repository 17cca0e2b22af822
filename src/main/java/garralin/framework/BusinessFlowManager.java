/*
 * Runs chains of Action classes described by <action> elements of an XML configuration.
 * executeAction finds the element by id, scanning the root's children on first use and caching the
 * result. It runs that element's Action with Request, Response and SystemProp wrappers over the
 * caller's two maps, then picks the <forward> child whose name equals the returned string. The
 * listener is told when an id or a forward is unmatched. Through forward() it also decides whether
 * the target action runs next, recursively and with the same maps.
 */
package garralin.framework;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import garralin.xml.XmlReader;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <p>business flow manager.
 * 
 */
public class BusinessFlowManager implements FlowManagerInterface{
	private NodeList actionNodeList=null;
	/**
	 * Cache of action id to its element, filled on the first lookup of each id.
	 */
	private HashMap actionNodeMap=new HashMap();
	/**
	 * Class name to the single Action instance created for it, reused by every action element that
	 * names that class.
	 */
	private HashMap actionMap=new HashMap();
	private ActionForwardListener listener=null;
	/**
	 * constructor config file path.
	 * 
	 * @param path config file path.
	 * @param listener
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public BusinessFlowManager(String path,ActionForwardListener listener) 
	throws ParserConfigurationException,SAXException,IOException{
		this(new File(path),listener);
	}
	/**
	 * constructor config file.
	 * 
	 * @param file config file.
	 * @param listener
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public BusinessFlowManager(File file,ActionForwardListener listener) 
	throws ParserConfigurationException,SAXException,IOException{
		this((new XmlReader(file)).moveRootNode(),listener);
	}
	/**
	 * constructor config node.
	 * 
	 * @param node config node.
	 * @param listener
	 */
	public BusinessFlowManager(Node node,ActionForwardListener listener){
		this(node.getChildNodes(),listener);
	}
	/**
	 * constructor node List.
	 * 
	 * @param nodeList
	 * @param listener
	 */
	public BusinessFlowManager(NodeList nodeList,ActionForwardListener listener){
		this.actionNodeList=nodeList;
		this.listener=listener;
	}
	/**
	 * @see FlowManagerInterface#executeAction(String, HashMap, HashMap)
	 */
	public void executeAction(String actionID,HashMap valueMap,HashMap sysMap) throws Exception{
		Node node=(Node)actionNodeMap.get(actionID);
		if(node!=null){
			executeAction(actionID,node,valueMap,sysMap);
		}else{
			// Only direct children named "action" are checked; text and comment nodes fail the
			// name test.
			for(int i=0;i<actionNodeList.getLength();i++){
				node=actionNodeList.item(i);
				if("action".equals(node.getNodeName())){
					if(actionID.equals(node.getAttributes().getNamedItem("id").getNodeValue())){
						actionNodeMap.put(actionID,node);
						executeAction(actionID,node,valueMap,sysMap);
						// Returning here keeps actionFail for ids that were not found.
						return;
					}
				}
			}
			listener.actionFail(actionID,valueMap,sysMap);
		}
	}
	private void executeAction(String actionID,Node node,HashMap valueMap,HashMap sysMap) throws Exception{
		Action action=getAction(node.getAttributes().getNamedItem("class").getNodeValue());
		String forward=action.execute(new Request(valueMap),new Response(valueMap),new SystemProp(sysMap));
		NodeList childNodeList=node.getChildNodes();
		Node childNode;
		for(int j=0;j<childNodeList.getLength();j++){
			childNode=childNodeList.item(j);
			if("forward".equals(childNode.getNodeName())){
				// The first forward child whose name equals the returned string wins, and its to
				// attribute names the next action id.
				if(forward.equals(childNode.getAttributes().getNamedItem("name").getNodeValue())){
					String to=childNode.getAttributes().getNamedItem("to").getNodeValue();
					// The target runs only when the listener returns true; either way, later
					// forwards are not examined and forwardFail is skipped. Each chained step adds
					// a stack frame, and a cycle of forwards continues for as long as the listener
					// keeps returning true.
					if(listener.forward(to,valueMap,sysMap)){
						executeAction(to,valueMap,sysMap);
					}
					return;
				}
			}
		}
		listener.forwardFail(actionID,forward,valueMap,sysMap);
	}
	private Action getAction(String actionClassName) 
	throws ClassNotFoundException,InstantiationException,IllegalAccessException{
		Action action=(Action)actionMap.get(actionClassName);
		if(action==null){
			// Class.forName plus newInstance needs an accessible no-argument constructor; the
			// instance is stored before returning, so later lookups reuse it.
			actionMap.put(actionClassName,action=(Action)Class.forName(actionClassName).newInstance());
		}
		return action;
	}
}
