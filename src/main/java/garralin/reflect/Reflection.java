/*
 * Static facade over java.lang.reflect that loads classes, builds objects and arrays, invokes
 * methods and reads or writes fields, each call passing through to Class, Constructor, Method,
 * Field, Array or Modifier. Lookups by argument list take parameter types from the runtime classes
 * of the arguments. Where a boolean array asks for it, a wrapper type is first mapped to its
 * primitive through a table held by one shared instance. Classes come from the default loader by
 * name, from HotswapClassLoader.getParentClass for a class path plus name, or from
 * RemoteClassLoader.getParentClass for a location alone. Field lookups by name pass through a
 * synchronized static map of the Field objects whose accessible flag was set, so that flag carries
 * over to later calls on the same field.
 */
package garralin.reflect;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * All public operations are static; an instance only carries the wrapper-to-primitive table, and
 * the static methods read the one held in Ref.
 */
public class Reflection {

	/**
	 * Maps each wrapper's fully qualified name to its primitive Class, for example
	 * "java.lang.Integer" to int. Only the eight wrappers have entries, so the name of any other
	 * class yields null.
	 */
	private Map primitiveMap = new HashMap();
	
	/**
	 * The single instance through which static methods reach primitiveMap and the private helpers
	 * getExecuteTypes and getClassArray. It is created during class initialization, so the table
	 * is complete before any static method can run.
	 */
	private static Reflection Ref = new Reflection();
	
	/**
	 * Fields whose flag was set by class and name. Field.equals compares the declaring class, name
	 * and type, so a later lookup of the same field by name gets the Field object holding the flag.
	 */
	private static Map accessibleFieldMap = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Runs for Ref during class initialization; after that the table is only read.
	 */
	public Reflection() {
		primitiveMap.put("java.lang.Byte", Byte.TYPE);
		primitiveMap.put("java.lang.Short", Short.TYPE);
		primitiveMap.put("java.lang.Integer", Integer.TYPE);
		primitiveMap.put("java.lang.Long", Long.TYPE);
		primitiveMap.put("java.lang.Float", Float.TYPE);
		primitiveMap.put("java.lang.Double", Double.TYPE);
		primitiveMap.put("java.lang.Character", Character.TYPE);
		primitiveMap.put("java.lang.Boolean", Boolean.TYPE);
	}

	/**
	 * Single-argument Class.forName resolves through the loader of this class and initializes the
	 * loaded class, running its static initializers; an unknown name throws
	 * ClassNotFoundException.
	 */
	public static Class createClass(String className) throws ClassNotFoundException {  
		return Class.forName(className);
	}

	public static Class getClass(Object object) {  
		return object.getClass();
	}

	/**
	 * Returns cls itself, typed as a subclass of the object's runtime class. It succeeds only when
	 * cls is that class or a subtype of it, otherwise Class.asSubclass throws ClassCastException.
	 * Example: with a String object, String.class succeeds and Object.class fails.
	 */
	public static Class asSubclass(Class cls, Object object) {
		return cls.asSubclass(object.getClass());
	}

	/**
	 * Returns object unchanged when it is null or an instance of cls, else throws
	 * ClassCastException; no conversion happens, so an Integer cannot be cast to Long.class.
	 */
	public static Object cast(Class cls, Object object) {
		return cls.cast(object);
	}

	/**
	 * Lists public member classes and interfaces, including public ones inherited from
	 * superclasses; non-public nested classes are left out.
	 */
	public static Class[] getClasses(Class cls) {  
		return cls.getClasses();	
	}

	public static ClassLoader getClassLoader(Class cls) {  
		return cls.getClassLoader();
	}

	/**
	 * Returns null when cls is not an array class, which getTopComponentType relies on to stop.
	 */
	public static Class getComponentType(Class cls) {  
		return cls.getComponentType();	
	}
	
	/**
	 * Peels one array level per call until the component type is null. Example: int[][] goes to
	 * int[], then to int, whose component type is null, so int is returned. A class that is not an
	 * array comes back unchanged.
	 */
	public static Class getTopComponentType(Class cls) {  
		Class parent = getComponentType(cls);
		if (parent == null) return cls;		
		return getTopComponentType(parent);
	}

	/**
	 * Scans only the interfaces cls names directly in its declaration, not those of superclasses
	 * or superinterfaces, comparing fully qualified names such as "java.io.Serializable". Returns
	 * the first match, or null when none matches or the list is empty.
	 */
	public static Class getInterfaces(Class cls, String className) {  
		Class[] interfaceArray = cls.getInterfaces();
		
		for (int i=0; i<interfaceArray.length; i++) {
			if (className.equals(interfaceArray[i].getName())) {
				return interfaceArray[i];
			}
		}
		
		return null;
	}

	public static Class[] getInterfaces(Class cls) {  
		return cls.getInterfaces();	
	}

	public static Package getPackage(Class cls) {  
		return cls.getPackage();	
	}

	/**
	 * The name is resolved against this class, so a relative name is looked up in the
	 * garralin/reflect package and a name starting with '/' from the class-path root. Returns
	 * null when nothing is found.
	 */
	public static URL getResource(String name) {  
		return Reflection.class.getResource(name);   
	}

	/**
	 * Resolves the name exactly as getResource does and returns null when nothing is found; the
	 * caller owns the stream and must close it.
	 */
	public static InputStream getResourceAsStream(String name) {  
		return Reflection.class.getResourceAsStream(name);
	}
	
	public static boolean isArray(Class cls) {  
		return cls.isArray();
	}

	public static boolean isInterface(Class cls) {  
		return cls.isInterface();
	}
	
	public static boolean isLocalClass(Class cls) {  
		return cls.isLocalClass();	
	}

	public static boolean isMemberClass(Class cls) {  
		return cls.isMemberClass();	
	}

	public static boolean isPrimitive(Class cls) {  
		return cls.isPrimitive();
	}

	/**
	 * Calls a no-argument method named getModifiers that the object's runtime class itself
	 * declares, as Class, Method, Field and Constructor do, so passing one of those gives that
	 * member's modifiers. An inherited getModifiers isn't found by getDeclaredMethod and gives
	 * NoSuchMethodException. The int result arrives from invoke boxed as an Integer and is unboxed
	 * here.
	 */
	public static int getModifiers(Object object) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {  
		return ((Integer)executeDeclaredMethod(object,"getModifiers")).intValue();
	}	

	/**
	 * Renders the set bits as keywords in a fixed order, for example "public static final" for a
	 * public static final field; 0 gives an empty string.
	 */
	public static String getModifiersString(int modifiers) {  
		return Modifier.toString(modifiers);
	}
	
	/**
	 * This method and the tests after it each check one bit of a modifier int such as getModifiers
	 * returns; they don't look at any class.
	 */
	public static boolean isAbstract(int modifiers) {  
		return Modifier.isAbstract(modifiers);		
	}

	public static boolean isFinal(int modifiers) {  
		return Modifier.isFinal(modifiers);		
	}

	public static boolean isInterface(int modifiers) {  
		return Modifier.isInterface(modifiers);		
	}

	public static boolean isNative(int modifiers) {  
		return Modifier.isNative(modifiers);		
	}

	public static boolean isPrivate(int modifiers) {  
		return Modifier.isPrivate(modifiers);		
	}

	public static boolean isProtected(int modifiers) {  
		return Modifier.isProtected(modifiers);		
	}

	public static boolean isPublic(int modifiers) {  
		return Modifier.isPublic(modifiers);		
	}

	public static boolean isStatic(int modifiers) {  
		return Modifier.isStatic(modifiers);		
	}

	public static boolean isStrict(int modifiers) {  
		return Modifier.isStrict(modifiers);		
	}

	public static boolean isSynchronized(int modifiers) {  
		return Modifier.isSynchronized(modifiers);		
	}

	public static boolean isTransient(int modifiers) {  
		return Modifier.isTransient(modifiers);		
	}
	
	public static boolean isVolatile(int modifiers) {  
		return Modifier.isVolatile(modifiers);		
	}

	/**
	 * Strips all array levels, then swaps a wrapper for its primitive. Examples: Integer[][] gives
	 * Integer, then int; String[] gives String, which has no entry and is returned as is; int[]
	 * gives int, also returned as is.
	 */
	public static Class getPrimitiveType(Class cls) {
		Class top_cls = getTopComponentType(cls);
		cls = (Class) Ref.primitiveMap.get(top_cls.getName());
		return (cls!=null) ? cls : top_cls;
	}

	/**
	 * Class.newInstance needs an accessible no-argument constructor and rethrows any exception
	 * that constructor throws, checked ones included, without wrapping it.
	 */
	public static Object createObject(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException { 
		return Class.forName(className).newInstance();
	}  

	/**
	 * The class comes from HotswapClassLoader.getParentClass for the given class path and name and
	 * is then built through its no-argument constructor. The File and URL overloads below differ
	 * only in how the location is passed.
	 */
	public static Object createObject(String classpath, String className) throws ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException { 
		return HotswapClassLoader.getParentClass(classpath, className).newInstance();
	}  

	public static Object createObject(File classpath, String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException, MalformedURLException { 
		return HotswapClassLoader.getParentClass(classpath, className).newInstance();
	}

	public static Object createObject(URL classpath, String className) throws ClassNotFoundException, InstantiationException, IllegalAccessException, MalformedURLException {
		return HotswapClassLoader.getParentClass(classpath, className).newInstance();
	}
	
	/**
	 * The class comes from RemoteClassLoader.getParentClass using the location alone, with no
	 * class name, and is then built through its no-argument constructor.
	 */
	public static Object createRemoteObject(String url) throws ClassNotFoundException, MalformedURLException, IllegalAccessException, InstantiationException {  
		return RemoteClassLoader.getParentClass(url).newInstance();
	}

	public static Object createRemoteObject(File url) throws ClassNotFoundException, IllegalAccessException, InstantiationException, MalformedURLException {  
		return RemoteClassLoader.getParentClass(url).newInstance();
	}

	public static Object createRemoteObject(URL url) throws ClassNotFoundException, InstantiationException, IllegalAccessException, MalformedURLException {
		return RemoteClassLoader.getParentClass(url).newInstance();
	}

	/**
	 * The public constructor is matched on the exact runtime classes of the arguments, so no
	 * widening, boxing or supertype match is tried. Example: {Integer.valueOf(5)} looks for a
	 * constructor taking Integer, not int or Number. A null argument throws NullPointerException
	 * while the type list is built.
	 */
	public static Object createObject(String className, Object[] parameters) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException { //对象参数
		return Class.forName(className).getConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}
	
	/**
	 * Like the previous method, but each false entry in isReference turns that argument's wrapper
	 * class into its primitive. Example: arguments {"a", 5} with {true, false} look for a
	 * constructor taking (String, int). isReference needs at least as many entries as parameters.
	 */
	public static Object createObject(String className, boolean[] isReference, Object[] parameters) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException { //对象参数
		return Class.forName(className).getConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}

	/**
	 * Same matching rules as the name-only overloads, applied to a class from
	 * HotswapClassLoader.getParentClass; the overloads after it repeat this for File and URL
	 * locations and for the isReference form.
	 */
	public static Object createObject(String classpath, String className, Object[] parameters) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException { //对象参数
		return HotswapClassLoader.getParentClass(classpath, className).getConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}

	public static Object createObject(File classpath, String className, Object[] parameters) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException { //对象参数
		return HotswapClassLoader.getParentClass(classpath, className).getConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}

	public static Object createObject(URL classpath, String className, Object[] parameters) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException { //对象参数
		return HotswapClassLoader.getParentClass(classpath, className).getConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}

	public static Object createObject(String classpath, String className, boolean[] isReference, Object[] parameters) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException { //对象参数
		return HotswapClassLoader.getParentClass(classpath, className).getConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}

	public static Object createObject(File classpath, String className, boolean[] isReference, Object[] parameters) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException { //对象参数
		return HotswapClassLoader.getParentClass(classpath, className).getConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}

	public static Object createObject(URL classpath, String className, boolean[] isReference, Object[] parameters) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException { //对象参数
		return HotswapClassLoader.getParentClass(classpath, className).getConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}
	
	/**
	 * Matches a public constructor on the arguments' runtime classes, applied to the class
	 * RemoteClassLoader.getParentClass returns for the location.
	 */
	public static Object createRemoteObject(String url, Object[] parameters) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException {  
		return RemoteClassLoader.getParentClass(url).getConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}

	public static Object createRemoteObject(File url, Object[] parameters) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException {  
		return RemoteClassLoader.getParentClass(url).getConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}

	public static Object createRemoteObject(URL url, Object[] parameters) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException {
		return RemoteClassLoader.getParentClass(url).getConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}
	
	public static Object createRemoteObject(String url, boolean[] isReference, Object[] parameters) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException {  
		return RemoteClassLoader.getParentClass(url).getConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}

	public static Object createRemoteObject(File url, boolean[] isReference, Object[] parameters) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException {  
		return RemoteClassLoader.getParentClass(url).getConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}

	public static Object createRemoteObject(URL url, boolean[] isReference, Object[] parameters) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException {
		return RemoteClassLoader.getParentClass(url).getConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}
	
	/**
	 * getDeclaredConstructor also finds non-public constructors, but only those declared by that
	 * class. newInstance still applies the usual access checks, since nothing here sets the
	 * constructor accessible.
	 */
	public static Object createObjectByDeclared(String className, Object[] parameters) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException { //对象参数
		return Class.forName(className).getDeclaredConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}
	
	public static Object createObjectByDeclared(String className, boolean[] isReference, Object[] parameters) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException { //对象参数
		return Class.forName(className).getDeclaredConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}

	public static Object createObjectByDeclared(String classpath, String className, Object[] parameters) throws InstantiationException, InvocationTargetException, NoSuchMethodException, IllegalAccessException, MalformedURLException, ClassNotFoundException { //对象参数
		return HotswapClassLoader.getParentClass(classpath, className).getDeclaredConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}

	public static Object createObjectByDeclared(File classpath, String className, Object[] parameters) throws InstantiationException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, MalformedURLException, ClassNotFoundException { //对象参数
		return HotswapClassLoader.getParentClass(classpath, className).getDeclaredConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}

	public static Object createObjectByDeclared(URL classpath, String className, Object[] parameters) throws InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException { //对象参数
		return HotswapClassLoader.getParentClass(classpath, className).getDeclaredConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}

	public static Object createObjectByDeclared(String classpath, String className, boolean[] isReference, Object[] parameters) throws InstantiationException, InvocationTargetException, NoSuchMethodException, IllegalAccessException, MalformedURLException, ClassNotFoundException { //对象参数
		return HotswapClassLoader.getParentClass(classpath, className).getDeclaredConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}

	public static Object createObjectByDeclared(File classpath, String className, boolean[] isReference, Object[] parameters) throws InstantiationException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, MalformedURLException, ClassNotFoundException { //对象参数
		return HotswapClassLoader.getParentClass(classpath, className).getDeclaredConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}

	public static Object createObjectByDeclared(URL classpath, String className, boolean[] isReference, Object[] parameters) throws InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException { //对象参数
		return HotswapClassLoader.getParentClass(classpath, className).getDeclaredConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}
	
	public static Object createRemoteObjectByDeclared(String url, Object[] parameters) throws InstantiationException, InvocationTargetException, NoSuchMethodException, IllegalAccessException, MalformedURLException, ClassNotFoundException {  
		return RemoteClassLoader.getParentClass(url).getDeclaredConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}

	public static Object createRemoteObjectByDeclared(File url, Object[] parameters) throws InstantiationException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, MalformedURLException, ClassNotFoundException {  
		return RemoteClassLoader.getParentClass(url).getDeclaredConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}

	public static Object createRemoteObjectByDeclared(URL url, Object[] parameters) throws InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException {
		return RemoteClassLoader.getParentClass(url).getDeclaredConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}
	
	public static Object createRemoteObjectByDeclared(String url, boolean[] isReference, Object[] parameters) throws InstantiationException, InvocationTargetException, NoSuchMethodException, IllegalAccessException, MalformedURLException, ClassNotFoundException {  
		return RemoteClassLoader.getParentClass(url).getDeclaredConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}

	public static Object createRemoteObjectByDeclared(File url, boolean[] isReference, Object[] parameters) throws InstantiationException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, MalformedURLException, ClassNotFoundException {  
		return RemoteClassLoader.getParentClass(url).getDeclaredConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}

	public static Object createRemoteObjectByDeclared(URL url, boolean[] isReference, Object[] parameters) throws InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException, MalformedURLException, ClassNotFoundException {
		return RemoteClassLoader.getParentClass(url).getDeclaredConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}

	/**
	 * Uses the class's no-argument constructor through Class.newInstance, with the same access and
	 * exception rules as createObject(String).
	 */
	public static Object createObject(Class cls) throws IllegalAccessException, InstantiationException {  
		return cls.newInstance();
	}
	
	public static Object createObject(Class cls, Object[] parameters) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException { //对象参数
		return cls.getConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}
	
	public static Object createObject(Class cls, boolean[] isReference, Object[] parameters) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException { //对象参数
		return cls.getConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}
	
	public static Object createObjectByDeclared(Class cls, Object[] parameters) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException { //对象参数
		return cls.getDeclaredConstructor(Ref.getClassArray(parameters)).newInstance(parameters);
	}
	
	public static Object createObjectByDeclared(Class cls, boolean[] isReference, Object[] parameters) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException { //对象参数
		return cls.getDeclaredConstructor(Ref.getExecuteTypes(isReference, parameters)).newInstance(parameters);
	}
	
	/**
	 * Here the constructor is already chosen, so newInstance unwraps wrapper arguments for
	 * primitive parameters and applies widening; an argument that fits neither throws
	 * IllegalArgumentException.
	 */
	public static Object createObject(Constructor constructor, Object[] parameters) throws InstantiationException, IllegalAccessException, InvocationTargetException {
		return constructor.newInstance(parameters);
	}
	
	public static Constructor getConstructor(Class cls, Class[] parameterTypes) throws NoSuchMethodException {
		return cls.getConstructor(parameterTypes);
	}
	
	public static Constructor[] getConstructors(Class cls) {
		return cls.getConstructors();
	}

	/**
	 * Counts public constructors only; getDeclaredConstructorLength counts every constructor the
	 * class declares.
	 */
	public static int getConstructorLength(Class cls) {
		return cls.getConstructors().length;
	}

	public static Constructor getDeclaredConstructor(Class cls, Class[] parameterTypes) throws NoSuchMethodException {
		return cls.getDeclaredConstructor(parameterTypes);
	}
	
	public static Constructor[] getDeclaredConstructors(Class cls) {
		return cls.getDeclaredConstructors();
	}

	public static int getDeclaredConstructorLength(Class cls) {
		return cls.getDeclaredConstructors().length;
	}
	
	public static Class[] getParameterTypes(Constructor constructor) {
		return constructor.getParameterTypes();
	}

	public static int getParameterTypeLength(Constructor constructor) {
		return constructor.getParameterTypes().length;
	}

	public static Class[] getExceptionTypes(Constructor constructor) {
		return constructor.getExceptionTypes();
	}

	public static int getExceptionTypeLength(Constructor constructor) {
		return constructor.getExceptionTypes().length;
	}
	
	public static Class getDeclaringClass(Constructor constructor) {
		return constructor.getDeclaringClass();
	}

	/**
	 * Example: createArray(int.class, 3) gives an int[3] of zeros; a negative length throws
	 * NegativeArraySizeException, and void.class throws IllegalArgumentException.
	 */
	public static Object createArray(Class cls, int length) throws NullPointerException, IllegalArgumentException, NegativeArraySizeException {
		return Array.newInstance(cls, length);
	}

	/**
	 * Each entry is the length of one level. Example: int.class with {2, 3} gives int[2][3].
	 */
	public static Object createArray(Class cls, int[] dimensions) throws NullPointerException, IllegalArgumentException, NegativeArraySizeException {
		return Array.newInstance(cls, dimensions);
	}

	/**
	 * For a primitive array the value is unwrapped and may be widened; a value that cannot be
	 * stored throws IllegalArgumentException, and a bad index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void setArrayValue(Object array, int index, Object value) {
		Array.set(array, index, value);
	}

	/**
	 * Elements of a primitive array come back boxed, for example an Integer from an int[].
	 */
	public static Object getArrayValue(Object array, int index) {
		return Array.get(array, index);
	}

	/**
	 * Counts the '[' characters that open the runtime class name. Example: int[][] is named "[[I";
	 * the last '[' is at index 1, the prefix "[" has length 1, plus 1 gives 2. String[] is
	 * "[Ljava.lang.String;", so the prefix is empty and the result is 1. A non-array has no '[',
	 * so substring(0, -1) throws StringIndexOutOfBoundsException.
	 */
	public static int getArrayDimension(Object array) {
		String arrayName = array.getClass().getName();
		return arrayName.substring(0,arrayName.lastIndexOf("[")).length() + 1;
	}

	public static int getArrayLength(Object array) {
		return Array.getLength(array);
	}
	
	/**
	 * Looks the method up on the object's runtime class, so a null object throws
	 * NullPointerException; getMethod finds public methods, inherited ones included.
	 */
	public static Object executeMethod(Object object, String methodName) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		return executeMethod(object.getClass(), object, methodName);
	}

	/**
	 * For a static method object may be null, since invoke ignores it then; for an instance method
	 * object must be an instance of cls. Exceptions thrown by the called method arrive wrapped in
	 * InvocationTargetException.
	 */
	public static Object executeMethod(Class cls, Object object, String methodName) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		return cls.getMethod(methodName).invoke(object);
	}

	/**
	 * getDeclaredMethod sees any access level but only methods the runtime class declares itself,
	 * so one inherited from a superclass is not found; invoke still applies the usual access
	 * checks, since nothing here makes the method accessible.
	 */
	public static Object executeDeclaredMethod(Object object, String methodName) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		return executeDeclaredMethod(object.getClass(), object, methodName);
	}
	
	public static Object executeDeclaredMethod(Class cls, Object object, String methodName) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		return cls.getDeclaredMethod(methodName).invoke(object);
	}
	
	public static Object executeMethod(Object object, String methodName, Object[] parameters) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		return executeMethod(object.getClass(), object, methodName, parameters);
	}

	/**
	 * Parameter types come from getClassArray, the exact runtime classes of the arguments, so a
	 * method taking int or Object is not found for an Integer argument.
	 */
	public static Object executeMethod(Class cls, Object object, String methodName, Object[] parameters) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		return cls.getMethod(methodName,Ref.getClassArray(parameters)).invoke(object, parameters);
	}
	
	public static Object executeMethod(Object object, String methodName, boolean[] isReference, Object[] parameters) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		return executeMethod(object.getClass(), object, methodName, isReference, parameters);
	}

	/**
	 * Parameter types come from getExecuteTypes, so arguments marked false in isReference are
	 * matched as primitives.
	 */
	public static Object executeMethod(Class cls, Object object, String methodName, boolean[] isReference, Object[] parameters) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		return cls.getMethod(methodName,Ref.getExecuteTypes(isReference, parameters)).invoke(object, parameters);
	}

	public static Object executeDeclaredMethod(Object object, String methodName, Object[] parameters) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		return executeDeclaredMethod(object.getClass(), object, methodName, parameters);
	}
	
	public static Object executeDeclaredMethod(Class cls, Object object, String methodName, Object[] parameters) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		return cls.getDeclaredMethod(methodName,Ref.getClassArray(parameters)).invoke(object, parameters);
	}
	
	public static Object executeDeclaredMethod(Object object, String methodName, boolean[] isReference, Object[] parameters) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		return executeDeclaredMethod(object.getClass(), object, methodName, isReference, parameters);
	}

	public static Object executeDeclaredMethod(Class cls, Object object, String methodName, boolean[] isReference, Object[] parameters) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
		return cls.getDeclaredMethod(methodName,Ref.getExecuteTypes(isReference, parameters)).invoke(object, parameters);
	}

	/**
	 * With the method already chosen, invoke unwraps and widens arguments for primitive
	 * parameters, unlike the name-based overloads, which must match exact types.
	 */
	public static Object executeMethod(Method method, Object object, Object[] parameters) throws IllegalAccessException, InvocationTargetException {
		return method.invoke(object, parameters);
	}

	/**
	 * Builds one Class per argument: the argument's runtime class where isReference is true,
	 * otherwise the primitive for its wrapper. A false entry for an argument that isn't a wrapper
	 * leaves that slot null, since the table has no entry for its name.
	 */
	private Class[] getExecuteTypes(boolean[] isReference, Object[] parameters) {
		Class[] types = new Class[parameters.length];
		// Both arrays are indexed together, so an isReference shorter than parameters throws
		// ArrayIndexOutOfBoundsException, and a null argument throws NullPointerException.
		for (int i=0; i<parameters.length; i++) {
			if (isReference[i])
				types[i] = parameters[i].getClass();
			else
				types[i] = (Class)primitiveMap.get(parameters[i].getClass().getName());
		}
		return types;
	}
	
	/**
	 * Uses each argument's exact runtime class; an empty array yields an empty type list, which
	 * selects the no-argument constructor or method.
	 */
	private Class[] getClassArray(Object[] parameters) {
		Class[] cls = new Class[parameters.length];
		for (int i=0; i<parameters.length; i++) {
			// A null argument throws NullPointerException here, since its class cannot be known.
			cls[i] = parameters[i].getClass();
		}
		return cls;
	}
	
	/**
	 * getMethod returns public methods, including those inherited from superclasses and
	 * interfaces; getDeclaredMethod below sees every access level but only the class's own
	 * methods.
	 */
	public static Method getMethod(Class cls, String methodName, Class[] parameterTypes) throws NoSuchMethodException {
		return cls.getMethod(methodName, parameterTypes);
	}
	
	public static Method[] getMethods(Class cls) {
		return cls.getMethods();
	}
	
	/**
	 * Counts public methods, inherited ones included; getDeclaredMethodLength counts only those
	 * the class declares, of any access level.
	 */
	public static int getMethodLength(Class cls) {
		return cls.getMethods().length;
	}

	public static Method getDeclaredMethod(Class cls, String methodName, Class[] parameterTypes) throws NoSuchMethodException {
		return cls.getDeclaredMethod(methodName, parameterTypes);
	}
	
	public static Method[] getDeclaredMethods(Class cls) {
		return cls.getDeclaredMethods();
	}
	
	public static int getDeclaredMethodLength(Class cls) {
		return cls.getDeclaredMethods().length;
	}
	
	/**
	 * Returns null unless cls is a local or anonymous class defined inside a method; one defined
	 * in a constructor or initializer also gives null.
	 */
	public static Method getEnclosingMethod(Class cls) {
		return cls.getEnclosingMethod();
	}
	
	public static Class getReturnType(Method method) {
		return method.getReturnType();
	}

	public static Class[] getParameterTypes(Method method) {
		return method.getParameterTypes();
	}

	public static int getParameterTypeLength(Method method) {
		return method.getParameterTypes().length;
	}

	public static Class[] getExceptionTypes(Method method) {
		return method.getExceptionTypes();
	}
	
	public static int getExceptionTypeLength(Method method) {
		return method.getExceptionTypes().length;
	}
	
	public static Class getDeclaringClass(Method method) {
		return method.getDeclaringClass();
	}
	
	/**
	 * getField finds only public fields, inherited ones included. The flag is kept for the later
	 * lookups of this field by class and name.
	 */
	public static void setFieldAccessible(Class cls, String fieldName, boolean isAccessible) throws IllegalAccessException, NoSuchFieldException {
		// Only public fields are found this way; the lookup may return an already recorded Field,
		// whose flag is then changed.
		Field field = getField(cls, fieldName);
		field.setAccessible(isAccessible);
		// Storing the Field as both key and value lets getField and getDeclaredField trade any
		// equal Field for this one, so later calls see the flag just set.
		accessibleFieldMap.put(field, field);
	}
	
	public static void setDeclaredFieldAccessible(Class cls, String fieldName, boolean isAccessible) throws IllegalAccessException, NoSuchFieldException {
		// getDeclaredField finds fields of any access level, but only those the class itself
		// declares.
		Field field = getDeclaredField(cls, fieldName);
		field.setAccessible(isAccessible);
		accessibleFieldMap.put(field, field);
	}
	
	/**
	 * Sets the flag on the given object only and records nothing in accessibleFieldMap, so the
	 * flag reaches later by-name lookups only when this object is already the recorded one.
	 */
	public static void setFieldAccessible(Field field, boolean isAccessible) throws IllegalAccessException {
		field.setAccessible(isAccessible);
	}
	
	/**
	 * Reports the flag set by class and name, false when none was set.
	 */
	public static boolean isFieldAccessible(Class cls, String fieldName) throws IllegalAccessException, NoSuchFieldException {
		// getField hands back the recorded Field when one exists, which is how a flag set earlier
		// by name shows up here.
		return getField(cls, fieldName).isAccessible();
	}
	
	public static boolean isDeclaredFieldAccessible(Class cls, String fieldName) throws IllegalAccessException, NoSuchFieldException {
		return getDeclaredField(cls, fieldName).isAccessible();
	}
	
	public static boolean isFieldAccessible(Field field) throws IllegalAccessException {
		return field.isAccessible();
	}
	
	/**
	 * Uses the object's runtime class, so a null object throws NullPointerException; use the Class
	 * overload for a static field.
	 */
	public static void setFieldValue(Object object, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
		setFieldValue(object.getClass(), object, fieldName, value);
	}
	
	public static void setFieldValue(Class cls, Object object, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
		// getField finds only public fields; Field.set unwraps a wrapper value for a primitive
		// field and ignores object for a static field.
		getField(cls, fieldName).set(object, value);
	}
	
	public static void setDeclaredFieldValue(Object object, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
		setDeclaredFieldValue(object.getClass(), object, fieldName, value);
	}
	
	public static void setDeclaredFieldValue(Class cls, Object object, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
		// The Field may be the one recorded by setDeclaredFieldAccessible, which is what lets a
		// non-public field be written after that call.
		getDeclaredField(cls, fieldName).set(object, value);
	}
	
	public static void setFieldValue(Field field, Object object, Object value) throws IllegalAccessException {
		field.set(object, value);
	}
	
	public static Object getFieldValue(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		return getFieldValue(object.getClass(),object, fieldName);
	}
	
	public static Object getFieldValue(Class cls, Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		// Values of primitive fields come back boxed, for example an Integer for an int field.
		return getField(cls, fieldName).get(object);
	}
	
	public static Object getDeclaredFieldValue(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		return getDeclaredFieldValue(object.getClass(),object, fieldName);
	}
	
	public static Object getDeclaredFieldValue(Class cls, Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		return getDeclaredField(cls, fieldName).get(object);
	}
	
	public static Object getFieldValue(Field field, Object object) throws IllegalAccessException {
		return field.get(object);
	}
	
	/**
	 * The Field from Class.getField serves as the lookup key; when an equal one was recorded by
	 * setFieldAccessible or setDeclaredFieldAccessible, that recorded object is returned instead,
	 * with its flag.
	 */
	public static Field getField(Class cls, String fieldName) throws NoSuchFieldException {
		Field field = cls.getField(fieldName);
		Field accessibleField = (Field)accessibleFieldMap.get(field);
		return accessibleField != null ? accessibleField : field;
	}

	/**
	 * Returned straight from Class without consulting accessibleFieldMap; covers public fields,
	 * inherited ones included.
	 */
	public static Field[] getFields(Class cls) {
		return cls.getFields();
	}

	public static int getFieldLength(Class cls) {
		return cls.getFields().length;
	}
	
	public static Field getDeclaredField(Class cls, String fieldName) throws NoSuchFieldException {
		// Same substitution as getField, starting from any field the class itself declares; a
		// public field found either way compares equal, so both setters share one entry for it.
		Field field = cls.getDeclaredField(fieldName);
		Field accessibleField = (Field)accessibleFieldMap.get(field);
		return accessibleField != null ? accessibleField : field;
	}
	
	/**
	 * Returned straight from Class without consulting accessibleFieldMap; covers only fields the
	 * class declares, of any access level.
	 */
	public static Field[] getDeclaredFields(Class cls) {
		return cls.getDeclaredFields();
	}

	public static int getDeclaredFieldLength(Class cls) {
		return cls.getDeclaredFields().length;
	}

	/**
	 * Reads the type straight from Class.getField without the recorded-field map, which is enough
	 * because the type doesn't depend on the accessible flag.
	 */
	public static Class getFieldType(Class cls, String fieldName) throws NoSuchFieldException {
		return cls.getField(fieldName).getType();
	}
	
	public static Class getDeclaredFieldType(Class cls, String fieldName) throws NoSuchFieldException {
		return cls.getDeclaredField(fieldName).getType();
	}
	
	public static Class getFieldType(Field field) {
		return field.getType();
	}

}
