/*
 * Calls observe 100 times and counts the DAO calls BatchHelper makes. Nothing happens through the
 * 49th call, and flush and clear each run twice by the end.
 */
package com.brivomex.commons.spring.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class BatchHelperTest {

	@Test
	void flushesAndClearsEveryFiftyObjects() {
		// counts[0] counts flushes and counts[1] counts clears.
		int[] counts = new int[2];
		BatchHelper helper = new BatchHelper(new BatchDao() {
			public void flush() {
				counts[0]++;
			}

			public void clear() {
				counts[1]++;
			}
		});
		for (int n = 1; n <= 100; n++) {
			helper.observe();
			if (n == 49) {
				assertArrayEquals(new int[] { 0, 0 }, counts);
			}
		}
		assertArrayEquals(new int[] { 2, 2 }, counts);
	}

}
