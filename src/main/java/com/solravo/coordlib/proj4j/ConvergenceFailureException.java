/*
 * Unchecked Proj4jException subtype for an iteration that failed to converge.
 */
package com.solravo.coordlib.proj4j;

public class ConvergenceFailureException extends Proj4jException {

	public ConvergenceFailureException(String msg) {
		super(msg);
	}

}
