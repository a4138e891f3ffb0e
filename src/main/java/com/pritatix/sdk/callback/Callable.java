/*
 * A one-method listener: a plug calls call with each event it raises.
 */
package com.pritatix.sdk.callback;

/** What the game hands a plug to hear its events. */
public interface Callable<T> {

	void call(T result);
}
