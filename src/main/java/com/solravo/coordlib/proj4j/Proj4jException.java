/*
 * Unchecked base exception for this package's errors; the message is optional.
 */
package com.solravo.coordlib.proj4j;

public class Proj4jException extends RuntimeException {

	public Proj4jException() {
	}

	public Proj4jException(String msg) {
		super(msg);
	}
}
