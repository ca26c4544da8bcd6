/*
 * Reads ApiErrorResponses by reflection, which works only if the annotation is kept at run time.
 * It checks that an omitted value defaults to the empty string.
 */
package com.brivomex.commons.spring.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ApiErrorResponsesTest {

	@ApiErrorResponses("404 car not found")
	public void named() {
	}

	@ApiErrorResponses
	public void unnamed() {
	}

	/**
	 * getMethod finds only public methods, which is why named and unnamed are public.
	 */
	private String valueOf(String method) throws Exception {
		return getClass().getMethod(method).getAnnotation(ApiErrorResponses.class).value();
	}

	@Test
	void readAtRunTime() throws Exception {
		assertEquals("404 car not found", valueOf("named"));
		assertEquals("", valueOf("unnamed"));
	}

}
