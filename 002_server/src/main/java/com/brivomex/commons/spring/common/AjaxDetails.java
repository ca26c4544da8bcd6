/*
 * Plain mutable holder that the filter fills for one call and passes to processAjaxDetails; it has
 * no logic of its own, so every field is written and read through its setter and getter.
 */
package com.brivomex.commons.spring.common;

import java.util.Date;

/**
 * Details of one Ajax call, captured by the AbstractAjaxFilter: request, response, status and duration in milliseconds
 */
public class AjaxDetails {

	private Date startTime;
	/**
	 * Milliseconds from start to end; the filter test only requires it to be non-negative.
	 */
	private long duration;
	private String query;
	private String uri;
	private String method;
	/**
	 * Request headers as one JSON object string, e.g. {"X-Id":"7"} for a single X-Id header in
	 * AbstractAjaxFilterTest.
	 */
	private String headers;
	/**
	 * Request body text; in the filter test a newline inside the JSON body comes out as a space.
	 */
	private String request;
	/**
	 * Response body text; unlike the request, the test shows its newline kept.
	 */
	private String response;
	/**
	 * HTTP status the handler set, e.g. 201.
	 */
	private int status;

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getHeaders() {
		return headers;
	}

	public void setHeaders(String headers) {
		this.headers = headers;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
