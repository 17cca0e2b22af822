package garralin.util;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * JavaBean property access by name.
 */
public class BeanProcess
{
  /**
   * The value of the bean's property through its getter.
   */
  public static Object getBean(Object bean, String name) throws Exception
  {
    PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
    for (int i = 0; i < pds.length; i++)
    {
      if (pds[i].getName().equals(name) && pds[i].getReadMethod() != null)
      {
        return pds[i].getReadMethod().invoke(bean, new Object[0]);
      }
    }
    throw new NoSuchMethodException(bean.getClass().getName() + " has no property " + name);
  }
}
