/*
 * Unchecked Proj4jException subtype for a rejected input value, with a message.
 */
package com.solravo.coordlib.proj4j;

public class InvalidValueException extends Proj4jException {

	public InvalidValueException(String msg) {
		super(msg);
	}

}
