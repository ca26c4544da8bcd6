package com.brivomex.commons.spring.server;

/**
 * DAO whose pending work {@link BatchHelper} flushes and clears in batches; the caller implements it
 */
public interface BatchDao {

	void flush();

	void clear();

}
