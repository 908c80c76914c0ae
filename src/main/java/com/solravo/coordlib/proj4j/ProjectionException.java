/*
 * Unchecked Proj4jException subtype for projection errors, with or without a message.
 */
package com.solravo.coordlib.proj4j;

public class ProjectionException extends Proj4jException {
	
	public ProjectionException() {
		super();
	}

	public ProjectionException(String msg) {
		super(msg);
	}

}
