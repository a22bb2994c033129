package grapevine;

/**
 * A row of ksetting: a setting name and its value. The value is null when the database holds
 * NULL.
 */
public class setting {

	String name,value;

	/**
	 * Stores both values as given, null included.
	 */
	public setting(String name, String value){
		this.name = name;
		this.value = value;
	}

}
