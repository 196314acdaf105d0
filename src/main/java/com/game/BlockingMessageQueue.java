/*
 * Keeps up to 32 pending game messages in FIFO order, each an android.os.Message carrying the code
 * in what and an Object[] of arguments in obj. Callers read the head with peekWhat and peekArgs
 * and then pop it; peeking when empty throws, and a push onto a full queue is logged and dropped.
 */
package com.game;

import android.os.Message;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class BlockingMessageQueue implements MessageQueue {

	private Queue queue = new ArrayBlockingQueue(32);

	private void checkNotEmpty() {
		if (queue.isEmpty()) {
			GameLog.info("empty message queue");
			throw new RuntimeException(
					"Try get messages from empty message queue");
		}
	}

	@Override
	public int peekWhat() {
		checkNotEmpty();
		Message message = (Message) queue.peek();
		return message.what;
	}

	@Override
	public void push(int what, Object obj) {
		push(what, new Object[] { obj });
	}

	@Override
	public void push(int what, Object[] objs) {
		Message message = Message.obtain();
		message.what = what;
		message.obj = objs;
		// offer returns false instead of blocking when all 32 slots are taken.
		if (!queue.offer(message)) {
			GameLog.info("message queue is full!");
		} else {
			GameLog.info("add to message queue, msg num: " + queue.size());
		}
	}

	@Override
	public Object[] peekArgs() {
		checkNotEmpty();
		Message message = (Message) queue.peek();
		return (Object[]) message.obj;
	}

	@Override
	public void pop() {
		if (!queue.isEmpty()) {
			queue.poll();
		}
	}

	@Override
	public boolean hasMessage() {
		return !queue.isEmpty();
	}
}
