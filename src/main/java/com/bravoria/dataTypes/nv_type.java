package com.bravoria.dataTypes;

import org.omg.CORBA.portable.IDLEntity;

/**
*
* Custom data type to hold attribute-name/attribute-value pair
*
*
*
*/
public final  class nv_type   implements IDLEntity {

	/**
	 * Both fields are public and may be null; the no-argument constructor leaves them unset.
	 */
	public String name;
	public String value;

	public nv_type() {
	}

	public nv_type(
		String name,
		String value) {
		this.name	= name;
		this.value	= value;
	}
}
