package com.brivomex.commons.spring.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivomex.commons.spring.common.AjaxDetails;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.ContentCachingRequestWrapper;
import org.springframework.web.util.ContentCachingResponseWrapper;

/**
 * AjaxFilter extends {@link OncePerRequestFilter} to catch Ajax information
 * such as request, response, duration, etc. This abstract class lets you decide
 * what to do with the details of AjaxCall
 */
public abstract class AbstractAjaxFilter extends OncePerRequestFilter {

	private static final Logger logger = Logger.getLogger(AbstractAjaxFilter.class);

	protected void doFilterInternal(HttpServletRequest req, HttpServletResponse res, FilterChain chain)
			throws ServletException, IOException {
		// Async dispatches pass through unwrapped and are never captured, so processAjaxDetails
		// runs once per original request only.
		if (isAsyncDispatch(req)) {
			chain.doFilter(req, res);
			// The async body lands in the original dispatch's wrapper; copy it to the client.
			wrap(res).copyBodyToResponse();
		} else {
			AjaxDetails d = new AjaxDetails();
			d.setStartTime(new Date());
			// Reuses an existing caching wrapper, so stacked filters share one cache instead of
			// nesting wrappers.
			ContentCachingRequestWrapper reqWrap = wrap(req);
			ContentCachingResponseWrapper resWrap = wrap(res);
			try {
				// The request cache fills only as the chain reads the body, so the captured
				// request holds just what downstream consumed.
				chain.doFilter(reqWrap, resWrap);
			} finally {
				// Capture errors are only logged so they cannot mask an exception from the chain
				// or stop the body copy below.
				try {
					captureRequestResponse(d, reqWrap, resWrap);
				} catch (Exception e) {
					logger.error(e);
				}
				// The response body sits in the wrapper's buffer; without this copy the client
				// receives an empty body. It runs even when the chain throws.
				resWrap.copyBodyToResponse();
			}
			// Skipped when the chain throws, so failed requests never reach processAjaxDetails.
			// The duration includes capture and copy time.
			Date endTime = new Date();
			d.setDuration(endTime.getTime() - d.getStartTime().getTime());
			processAjaxDetails(d);
		}

	}

	/**
	 * Async dispatches run through the filter so their response body reaches the client
	 */
	@Override
	protected boolean shouldNotFilterAsyncDispatch() {
		return false;
	}

	/**
	 * Where you place developer's code to do something with the AjaxDetails
	 * captured from the wrapped request and response
	 */
	public abstract void processAjaxDetails(AjaxDetails d);

	/***
	 * Method to put request and response into a {@link AjaxDetails} object
	 */
	private void captureRequestResponse(AjaxDetails d, ContentCachingRequestWrapper req,
			ContentCachingResponseWrapper res) {
		captureRequest(d, req);
		captureResponse(d, res);
	}

	private static void captureRequest(AjaxDetails d, ContentCachingRequestWrapper req) {
		d.setQuery(req.getQueryString());
		d.setUri(req.getRequestURI());
		d.setMethod(req.getMethod());
		var headers = new HashMap<String, String>();
		Collections.list(req.getHeaderNames()).forEach(header -> {
			// getHeader returns only the first value of a repeated header.
			headers.put(header, req.getHeader(header));
		});

		var mapper = new ObjectMapper();
		String headerStr = null;
		try {
			headerStr = mapper.writeValueAsString(headers);
		} catch (JsonProcessingException e) {
			logger.error(e);
			headerStr = "Error reading headers";
		}
		d.setHeaders(headerStr);
		byte[] content = req.getContentAsByteArray();
		String body = getBody(content, req.getContentType(), req.getCharacterEncoding());
		// Only the request body is flattened to one line; the response body keeps its newlines.
		body = body.replace("\n", " ");
		d.setRequest(body);
	}

	private static void captureResponse(AjaxDetails d, ContentCachingResponseWrapper res) {
		d.setStatus(res.getStatus());
		byte[] content = res.getContentAsByteArray();
		String body = getBody(content, res.getContentType(), res.getCharacterEncoding());
		d.setResponse(body);
	}

	private static String getBody(byte[] content, String contentType, String contentEncoding) {
		// Empty content returns "" without decoding.
		if (content.length <= 0) {
			return "";
		} else {
			String body;
			try {
				body = new String(content, contentEncoding);
			} catch (UnsupportedEncodingException e) {
				logger.error(e);
				body = "Error reading body";
			}
			return body;
		}
	}

	/**
	 * Method to wrap a generic servlet request to a ContentCachingRequestWrapper
	 */
	public static ContentCachingRequestWrapper wrap(HttpServletRequest req) {
		if (req instanceof ContentCachingRequestWrapper) {
			return ((ContentCachingRequestWrapper) req);
		} else {
			return new ContentCachingRequestWrapper(req);
		}
	}

	/**
	 * Method to wrap a generic servlet response to a ContentCachingResponseWrapper
	 */
	public static ContentCachingResponseWrapper wrap(HttpServletResponse res) {
		if (res instanceof ContentCachingResponseWrapper) {
			return ((ContentCachingResponseWrapper) res);
		} else {
			return new ContentCachingResponseWrapper(res);
		}
	}

}
