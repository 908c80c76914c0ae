/*
 * Marker annotation for fields, kept at runtime so serialisation code can find it by reflection.
 */
package com.solravo.coordlib.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SkipSerialisation {

}
