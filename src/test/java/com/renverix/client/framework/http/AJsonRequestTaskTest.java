/*
 * Runs UserActionStatusTask through the application's task manager against a JsonReplyServer and
 * checks where its reply ends up. setUp must run first: creating the server points the app at it,
 * and chainHandler joins the application's sub handlers so global messages are collected in
 * chainMessages. A reply with resultCode 0 must reach the Receiver parsed, while codes 3 and 5
 * must become messages 101 and 102 and reach no receiver.
 */
package com.renverix.client.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fc.correctedu.AppHarness.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.fc.base.core.ISubMessageHandler;
import com.fc.base.task.AActionTask;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.task.UserActionStatusTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CorrectApplication.class)
public class AJsonRequestTaskTest {
	private JsonReplyServer server;
	private CorrectApplication app;
	private final List<Message> chainMessages = new ArrayList<Message>();
	private final ISubMessageHandler chainHandler = new ISubMessageHandler() {
		@Override
		public void subHandleMessage(Message msg) {
			// Message.obtain(msg) keeps a copy because the delivered message may be recycled once
			// handling returns.
			chainMessages.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new JsonReplyServer();
		app = (CorrectApplication) RuntimeEnvironment.getApplication();
		app.addSubHandler(chainHandler);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void code0ObjectIsParsedAndParamsTravelInTheQuery() throws Exception {
		// A one-element array lets the anonymous responder hand the decoded query back to the
		// test.
		final Map<String, String>[] seen = new Map[1];
		server.actions.put("userActionStatus", new JsonReplyServer.Responder() {
			@Override
			public String reply(Map<String, String> query) {
				seen[0] = query;
				return "{\"resultCode\":0,\"extraMessage\":\"\",\"data\":{\"status\":2}}";
			}
		});
		// The session holds a space and an '&', so it arrives whole only if the client encodes it
		// and the server's decoding undoes that.
		app.setSession("会话 1&x");
		JsonReplyServer.Receiver receiver = new JsonReplyServer.Receiver();
		app.getTaskManager().executeTask(new UserActionStatusTask(), receiver);
		waitFor(() -> !receiver.tasks.isEmpty());

		assertEquals(AActionTask.TaskStatus.TASK_STATUS_COMPLETED, receiver.tasks.get(0).taskStatus);
		ResponseResult rr = (ResponseResult) receiver.results.get(0);
		assertEquals(0, rr.getResultCode());
		assertEquals(2, rr.getData());
		assertEquals("会话 1&x", seen[0].get("session"));
	}

	@Test
	public void codes3And5BecomeGlobalMessagesInsteadOfReachingTheReceiver() throws Exception {
		int[][] codeToMessage = { { 3, 101 }, { 5, 102 } };
		for (int[] pair : codeToMessage) {
			// Cleared for each pair so the wait below sees only this code's message.
			chainMessages.clear();
			server.reply("userActionStatus", "{\"resultCode\":" + pair[0] + ",\"extraMessage\":\"m\",\"data\":{}}");
			JsonReplyServer.Receiver receiver = new JsonReplyServer.Receiver();
			app.getTaskManager().executeTask(new UserActionStatusTask(), receiver);
			waitFor(() -> !chainMessages.isEmpty());
			// Idling the main looper runs anything still queued, so an empty receiver list means
			// nothing was delivered, not merely nothing yet.
			shadowOf(Looper.getMainLooper()).idle();

			assertEquals(pair[1], chainMessages.get(0).what);
			assertTrue(receiver.tasks.isEmpty());
		}
	}
}
