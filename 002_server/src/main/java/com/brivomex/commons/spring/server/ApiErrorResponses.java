package com.brivomex.commons.spring.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This interface is meant to be used as annotation for Rest API Endpoint to list
 * out all possible error responses that APIs can get.
 * <p>For example:
 * </p>
 * <pre>
 * {@code @ApiErrorResponses()}
 * public void saveCar(){
 * ...
 * }
 * </pre>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiErrorResponses {
	/**
	 * Defaults to empty so the annotation can be written without arguments.
	 */
	String value() default "";
}
