/*
 * Builds objects from <object> elements of an XML configuration, each identified by id and class
 * attributes. loadObject finds the element, scanning on first use and then caching the node. It
 * creates the instance through the constructor described by at most one <init> child, then calls
 * the methods described by <property> and <bean-property> children in document order. Arguments
 * come from <value> children, converted from their text, and from <ref> children, which load other
 * objects by id recursively. An isRenew="false" attribute makes a top-level load keep the instance
 * and return it on later loads; all other loads build a new instance.
 */
package garralin.framework;

import java.io.File;
import java.io.IOException;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import garralin.reflect.Reflection;
import garralin.xml.XmlReader;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <p>Object manager.
 * 
 */
public class ObjectManager{
	private NodeList objNodeList=null;
	/**
	 * Cache of object id to its element.
	 */
	private HashMap objNodeMap=new HashMap();
	/**
	 * Instances kept for elements marked isRenew="false", keyed by id.
	 */
	private HashMap objMap=new HashMap();
	/**
	 * constructor config file path.
	 * 
	 * @param filePath config file path
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public ObjectManager(String filePath) throws ParserConfigurationException,SAXException,IOException{
		this(new File(filePath));
	}
	/**
	 * constructor config file.
	 * 
	 * @param file config file
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public ObjectManager(File file) throws ParserConfigurationException,SAXException,IOException{
		this((new XmlReader(file)).moveRootNode());
	}
	/**
	 * constructor config node.
	 * 
	 * @param node config node
	 */
	public ObjectManager(Node node){
		this(node.getChildNodes());
	}
	/**
	 * constructor node List.
	 * 
	 * @param objNodeList
	 */
	public ObjectManager(NodeList objNodeList){
		this.objNodeList=objNodeList;
	}
	/**
	 * load Object method.
	 * 
	 * @param objID object id
	 * @param classLoader
	 * 
	 * @return object
	 * 
	 * @throws Exception
	 */
	public Object loadObject(String objID,URLClassLoader classLoader) throws Exception{
		return loadObject(objID,classLoader,true);
	}
	/**
	 * isLoadObj is true for public calls and false for <ref> arguments; only true lets the isRenew
	 * attribute take effect.
	 */
	private Object loadObject(String objID,URLClassLoader classLoader,boolean isLoadObj) throws Exception{
		Node node=(Node)objNodeMap.get(objID);
		if(node!=null){
			return loadObject(objID,classLoader,node,isLoadObj);
		}else{
			for(int i=0;i<objNodeList.getLength();i++){
				node=objNodeList.item(i);
				if("object".equals(node.getNodeName())){
					if(objID.equals(node.getAttributes().getNamedItem("id").getNodeValue())){
						objNodeMap.put(objID,node);
						return loadObject(objID,classLoader,node,isLoadObj);
					}
				}
			}
			// Unknown ids end here, including those named in a <ref>.
			throw new ClassNotFoundException("can't find Object by ID '"+objID+"'");
		}
	}
	private Object loadObject(String objID,URLClassLoader classLoader,Node node,boolean isLoadObj) throws Exception{
		Object object=null;
		boolean isRenew=true;
		// For <ref> loads isRenew stays true, so a referenced object is always freshly built and
		// never stored, even when its element says isRenew="false".
		if(isLoadObj){
			Node attr=node.getAttributes().getNamedItem("isRenew");
			if(attr!=null){
				isRenew=Boolean.parseBoolean(attr.getNodeValue());
				if(!isRenew){
					if((object=objMap.get(objID))!=null){
						return object;
					}
				}
			}
		}
		// Defaults to an empty signature and argument list, meaning the no-argument constructor,
		// when there is no <init> child.
		Object[] c_values={new Class[0],new Object[0]};
		ArrayList m_values=new ArrayList();
		NodeList childNodeList=node.getChildNodes();
		Node childNode;
		int initCount=1;
		for(int j=0;j<childNodeList.getLength();j++){
			childNode=childNodeList.item(j);
			Class[] type;
			String methodName;
			if("init".equals(childNode.getNodeName())){
				// initCount starts at 1, so the second <init> child is rejected.
				if(initCount==2){
					throw new Exception("Constructor can't over one");
				}else{
					initCount++;
					ArrayList parameters=new ArrayList();
					type=parametersProcess(childNode,parameters,classLoader);
					c_values[0]=type;
					c_values[1]=parameters.toArray();
				}
			}else if("property".equals(childNode.getNodeName())){
				ArrayList parameters=new ArrayList();
				type=parametersProcess(childNode,parameters,classLoader);
				// A <property> name is used unchanged as the method name.
				m_values.add(new Object[]{childNode.getAttributes().getNamedItem("name").getNodeValue(),type,parameters.toArray()});
			}else if("bean-property".equals(childNode.getNodeName())){
				methodName=childNode.getAttributes().getNamedItem("name").getNodeValue();
				// Bean setter names capitalise the first letter: name="color" gives setColor, and
				// name="x" gives setX.
				if(methodName.length()>1){
					methodName="set"+methodName.substring(0,1).toUpperCase()+methodName.substring(1,methodName.length());
				}else{
					methodName="set"+methodName.toUpperCase();
				}
				ArrayList parameters=new ArrayList();
				type=parametersProcess(childNode,parameters,classLoader);
				m_values.add(new Object[]{methodName,type,parameters.toArray()});
			}
		}
		Object[] properties;
		String className=node.getAttributes().getNamedItem("class").getNodeValue();
		// The object class is loaded through the given class loader, and the constructor is looked
		// up by the Class array built from the <init> parameters.
		object=Reflection.getConstructor(classLoader.loadClass(className),(Class[])c_values[0]).newInstance((Object[])c_values[1]);
		// Methods run only after construction, in the order their elements appear, each looked up
		// on the runtime class with its argument types.
		for(int j=0;j<m_values.size();j++){
			properties=(Object[])m_values.get(j);
			Reflection.getMethod(object.getClass(),(String)properties[0],(Class[])properties[1]).
			invoke(object,(Object[])properties[2]);
		}
		// Only reached with isRenew false after a top-level load found nothing cached, so the new
		// instance is stored for reuse.
		if(!isRenew){
			objMap.put(objID,object);
		}
		return object;
	}
	/**
	 * Fills parameters with argument values and returns their types in the same order, one pair
	 * per <value> or <ref> child; other children are ignored.
	 */
	private Class[] parametersProcess(Node childNode,ArrayList parameters,URLClassLoader classLoader) throws Exception{
		ArrayList cast=new ArrayList();
		Node parametersNode;
		String type,refObjID;
		Class cls;
		Object refObject;
		NodeList parametersNodeList=childNode.getChildNodes();
		for(int i=0;i<parametersNodeList.getLength();i++){
			parametersNode=parametersNodeList.item(i);
			if("value".equals(parametersNode.getNodeName())){
				type=parametersNode.getAttributes().getNamedItem("type").getNodeValue();
				Node attr=parametersNode.getAttributes().getNamedItem("cast");
				// Type choice for <value>: a cast attribute wins; isPrimitive="true" demands the
				// primitive type Reflection reports for the class and fails if there is none;
				// isPrimitive="false" uses the class itself. Without either attribute, the
				// primitive type is used when Reflection reports one, otherwise the class. These
				// Class.forName calls use this class's loader, not classLoader.
				if(attr!=null){
					cast.add(Class.forName(attr.getNodeValue()));
				}else{
					attr=parametersNode.getAttributes().getNamedItem("isPrimitive");
					if(attr!=null){
						if(Boolean.parseBoolean(attr.getNodeValue())){
							cls=Reflection.getPrimitiveType(Class.forName(type));
							if(cls==null){
								throw new Exception("'"+type+"' have not Primitive's type");
							}else{
								cast.add(cls);
							}
						}else{
							cast.add(Class.forName(type));
						}
					}else{
						cls=Reflection.getPrimitiveType(Class.forName(type));
						if(cls==null){
							cast.add(Class.forName(type));
						}else{
							cast.add(cls);
						}
					}
				}
				// The argument is built from the element's text and the declared type name,
				// whichever type was chosen for the signature.
				parameters.add(Reflection.createObject(type,new Object[]{parametersNode.getFirstChild().getNodeValue()}));
			}else if("ref".equals(parametersNode.getNodeName())){
				refObjID=parametersNode.getFirstChild().getNodeValue();
				refObject=loadObject(refObjID,classLoader,false);
				Node attr=parametersNode.getAttributes().getNamedItem("cast");
				if(attr!=null){
					cast.add(Class.forName(attr.getNodeValue()));
				}else{
					// Without a cast attribute, a ref argument is typed by the referenced object's
					// runtime class.
					cast.add(refObject.getClass());
				}
				parameters.add(refObject);
			}
		}
		Class[] types=new Class[cast.size()];
		for(int i=0;i<types.length;i++){
			types[i]=(Class)cast.get(i);
		}
		return types;
	}
}
