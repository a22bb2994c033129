package grapevine;

/**
 * A generic pair from a two-column query, such as a prediction type and its text, or a lower-case
 * word and the word. toString gives the value, so lists show the text and callers compare it.
 */
public class attribute {

	/**
	 * Either field may be null; toString then returns null.
	 */
	String name,value;

	public attribute(String name, String value){
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

}
