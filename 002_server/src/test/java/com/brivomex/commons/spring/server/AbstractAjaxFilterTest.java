/*
 * Drives AbstractAjaxFilter with Spring mock servlet objects and records what reaches
 * processAjaxDetails. A normal POST must yield a fully filled AjaxDetails while the client still
 * gets the body. An async dispatch and a failing chain must yield none. The static wrap helper
 * must not wrap twice.
 */
package com.brivomex.commons.spring.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivomex.commons.spring.common.AjaxDetails;

import java.io.IOException;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.util.ContentCachingRequestWrapper;
import org.springframework.web.util.ContentCachingResponseWrapper;

class AbstractAjaxFilterTest {

	/**
	 * Stays null unless processAjaxDetails runs, which the async and failure tests rely on.
	 */
	private AjaxDetails captured;

	private final AbstractAjaxFilter filter = new AbstractAjaxFilter() {
		@Override
		public void processAjaxDetails(AjaxDetails d) {
			captured = d;
		}
	};

	private static MockHttpServletRequest post() {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/cars");
		req.setQueryString("page=2");
		req.addHeader("X-Id", "7");
		req.setCharacterEncoding("UTF-8");
		// The body holds a newline so the test can see how the captured request text is flattened.
		req.setContent("{\"a\":\n1}".getBytes());
		return req;
	}

	@Test
	void capturesRequestAndResponse() throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		filter.doFilter(post(), res, new MockFilterChain(new HttpServlet() {
			@Override
			protected void service(HttpServletRequest rq, HttpServletResponse rs) throws IOException {
				// The handler reads the body because a ContentCachingRequestWrapper only records
				// bytes that have been consumed.
				rq.getInputStream().readAllBytes();
				rs.setStatus(201);
				rs.getWriter().print("ok\ndone");
			}
		}));
		assertEquals("POST", captured.getMethod());
		assertEquals("/cars", captured.getUri());
		assertEquals("page=2", captured.getQuery());
		assertEquals("{\"X-Id\":\"7\"}", captured.getHeaders());
		assertEquals("{\"a\": 1}", captured.getRequest());
		assertEquals(201, captured.getStatus());
		assertEquals("ok\ndone", captured.getResponse());
		assertNotNull(captured.getStartTime());
		assertTrue(captured.getDuration() >= 0);
		// The body must still reach the real response after capture, so the filter has to copy the
		// cached content back.
		assertEquals("ok\ndone", res.getContentAsString());
	}

	@Test
	void asyncDispatchBodyReachesClient() throws Exception {
		MockHttpServletRequest req = post();
		// An ASYNC dispatch must not report details, yet output written during it must still reach
		// the client.
		req.setDispatcherType(DispatcherType.ASYNC);
		MockHttpServletResponse res = new MockHttpServletResponse();
		// The response is passed already wrapped, so "late" reaches res only if that wrapper's
		// content is copied through.
		filter.doFilter(req, new ContentCachingResponseWrapper(res), (rq, rs) -> rs.getWriter().print("late"));
		assertEquals("late", res.getContentAsString());
		assertNull(captured);
	}

	@Test
	void failedChainReachesCallerUnprocessed() {
		assertThrows(ServletException.class, () -> filter.doFilter(post(), new MockHttpServletResponse(),
				(rq, rs) -> {
					throw new ServletException("down");
				}));
		// The exception propagates and no details are processed for the failed call.
		assertNull(captured);
	}

	@Test
	void wrapKeepsExistingWrappers() {
		ContentCachingRequestWrapper req = new ContentCachingRequestWrapper(new MockHttpServletRequest());
		ContentCachingResponseWrapper res = new ContentCachingResponseWrapper(new MockHttpServletResponse());
		// wrap returns an argument that is already a content-caching wrapper as it is, rather than
		// wrapping it again.
		assertSame(req, AbstractAjaxFilter.wrap(req));
		assertSame(res, AbstractAjaxFilter.wrap(res));
	}

}
