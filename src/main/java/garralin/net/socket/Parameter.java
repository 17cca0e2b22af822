/*
 * Wraps a HashMap of named values that travels as one message. It keeps the map it is given rather
 * than a copy, so the constructor, setParameters and toHashMap all share that map with the caller.
 */
package garralin.net.socket;

import java.io.Serializable;
import java.util.HashMap;

public class Parameter implements Serializable {

  private HashMap parameter = null;

  public Parameter() {
    this(new HashMap());
  }

  public Parameter(HashMap parameter) {
    setParameters(parameter);
  }

  public void addParameter(String name, Object value) {
    this.parameter.put(name, value);
  }

  public Object getParameter(String name) {
    return this.parameter.get(name);
  }

  public void removeParameter(String name) {
    this.parameter.remove(name);
  }

  public int size() {
    return this.parameter.size();
  }

  public String[] getParameterNames() {
    // Every key must be a String; any other key makes toArray throw.
    return (String[]) this.parameter.keySet().toArray(new String[this.parameter.size()]);
  }

  public void setParameters(HashMap parmeter) {
    this.parameter = parmeter;
  }

  public HashMap toHashMap() {
    return this.parameter;
  }

  public void clear(){
    this.parameter.clear();
  }

}
