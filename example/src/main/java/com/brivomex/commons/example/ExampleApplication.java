/*
 * Spring Boot application that plugs the library in. An AbstractAjaxFilter bean prints one line
 * per captured call. POST /colors stores a JSON list of colours through a DAO driven by
 * BatchHelper and replies with counts. Each request builds its own ColorDao and BatchHelper, so
 * the counts never carry over between calls.
 */
package com.brivomex.commons.example;

import com.brivomex.commons.lang.EnumUtil;
import com.brivomex.commons.lang.Provider;
import com.brivomex.commons.spring.common.AjaxDetails;
import com.brivomex.commons.spring.server.AbstractAjaxFilter;
import com.brivomex.commons.spring.server.ApiErrorResponses;
import com.brivomex.commons.spring.server.BatchDao;
import com.brivomex.commons.spring.server.BatchHelper;

import java.util.List;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example host of the library: prints every captured Ajax call and saves colours in batches
 */
@SpringBootApplication
@RestController
public class ExampleApplication {

	enum Color {
		RED, YELLOW, GREEN, BLUE
	}

	/**
	 * EnumUtil.in checks each colour against this array, so only RED and YELLOW count as warm.
	 */
	private static final Color[] WARM = { Color.RED, Color.YELLOW };

	/**
	 * In-memory DAO that counts what it persists, flushes and clears
	 */
	static class ColorDao implements BatchDao {
		/**
		 * Counters only; persist stores nothing, it just increments persisted.
		 */
		int persisted, flushes, clears;

		void persist(Color color) {
			persisted++;
		}

		public void flush() {
			flushes++;
		}

		public void clear() {
			clears++;
		}
	}

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	@Bean
	public AbstractAjaxFilter ajaxFilter() {
		// Builds the log line from every captured field except the start time.
		Provider<AjaxDetails, String> line = d -> String.format("%s %s query=%s status=%d %dms headers=%s request=%s response=%s",
				d.getMethod(), d.getUri(), d.getQuery(), d.getStatus(), d.getDuration(), d.getHeaders(), d.getRequest(),
				d.getResponse());
		return new AbstractAjaxFilter() {
			@Override
			public void processAjaxDetails(AjaxDetails d) {
				System.out.println(line.getValue(d));
			}
		};
	}

	/**
	 * Saves the colours and counts the warm ones
	 */
	@PostMapping("/colors")
	@ApiErrorResponses("400 Bad Request: the body is not a JSON list of known colours")
	public Map<String, Integer> save(@RequestBody List<Color> colors) {
		ColorDao dao = new ColorDao();
		BatchHelper batch = new BatchHelper(dao);
		int warm = 0;
		for (Color color : colors) {
			// observe is called once per colour, so 100 colours give flushes=2 and clears=2, as in
			// BatchHelperTest.
			batch.observe();
			dao.persist(color);
			if (EnumUtil.in(color, WARM)) {
				warm++;
			}
		}
		// For [RED, BLUE, YELLOW] the reply is persisted=3, warm=2, flushes=0, clears=0, since
		// BatchHelperTest shows no flush through 49 observations.
		return Map.of("persisted", dao.persisted, "warm", warm, "flushes", dao.flushes, "clears", dao.clears);
	}

}
