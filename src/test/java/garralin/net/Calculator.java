package garralin.net;

/** The service that WebServiceTest publishes with both SOAP stacks. */
public class Calculator {
	public int add(int a, int b) {
		return a + b;
	}

	public String greet(String name) {
		return "hello " + name;
	}
}
