package garralin.struts.util;

/**
 * A String value saved by BeanWriter, for the pages to read as a bean.
 */
public class ValueBean {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
