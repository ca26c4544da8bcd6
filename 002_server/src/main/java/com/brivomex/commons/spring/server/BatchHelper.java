package com.brivomex.commons.spring.server;

/**
 * Helper class to flush and clear {@link BatchDao}
 * <p>For example: If the DAO is a {@link BatchDao} processing large data,
 * batching flush and clearing will give performance and memory gain
 * </p>
 * <pre>
 * {@code BatchHelper saveOrderBatch = new BatchHelper(orderDao);
 * for (Order order:orders){
 *	    saveOrderBatch.observe();
 *		orderDao.persist(order);
 * }
 * }
 * </pre>
 */
public class BatchHelper {

	/**
	 * The number indicates how many object arrive before flushing the batch
	 */
	private int FLUSH_SIZE = 50;
	/**
	 * The number indicates how many object arrive before clearing the batch
	 */
	private int CLEAR_SIZE = FLUSH_SIZE * 1;

	/**
	 * The persisting DAO
	 */
	private BatchDao dao;
	
	/** counter int i for counting of objects**/
	private int i = 0;

	/**
	 * Main constructor for the Batch helper
	 */
	public BatchHelper(BatchDao dao) {
		this.dao = dao;
	}

	/**
	 * Observe new object to handle flushing and clearing when needed
	 */
	public void observe() {
		i++;
		// With 50 this flushes on calls 50, 100, 150 and so on.
		if (i % FLUSH_SIZE == 0) { 
			// flush a batch of inserts
			dao.flush();
		}
		// CLEAR_SIZE equals FLUSH_SIZE, so every clear follows a flush in the same call.
		if (i % CLEAR_SIZE == 0) {
			dao.clear();
		}
	}

}
