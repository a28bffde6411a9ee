/*
 * Boolean parameter whose public value starts false; constructors optionally set the name, the
 * value and the hide flag.
 */
package filters.Parameter;

public class BoolParameter extends FilterParameter {
	
	public boolean value = false;
	
	public BoolParameter () {
	}
	
	public BoolParameter(String name ) {
		super( name) ;		
	}
	
	public BoolParameter(String name, Boolean value) {
		super(name);
		// Unboxing the Boolean argument means a null value throws NullPointerException.
		this.value = value;
	}
	
	public BoolParameter(String name, Boolean value, boolean hide) {
		super(name);
		this.value = value;
		this.hide = hide;
	}
}
