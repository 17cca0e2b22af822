package garralin.util;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * JavaBean 工具類<BR><BR>
 * <B>Filename:</B>  BeanProcess.java<BR>
 * <B>Comment:</B>  依屬性名稱存取 JavaBean<BR><BR>
 */
public class BeanProcess {

    /**
     * 經由 getter 取得 bean 的屬性值
     * @param bean JavaBean
     * @param name 屬性名稱
     * @return Object 屬性值
     */
    public static Object getBean(Object bean, String name) throws Exception {
        PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        for (int i = 0; i < pds.length; i++) {
            if (pds[i].getName().equals(name) && pds[i].getReadMethod() != null) {
                return pds[i].getReadMethod().invoke(bean, new Object[0]);
            }
        }
        throw new NoSuchMethodException(bean.getClass().getName() + " has no property " + name);
    }
}
