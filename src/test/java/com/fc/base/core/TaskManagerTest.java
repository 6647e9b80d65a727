/*
 * Checks that a request whose server answers HTTP 500 reaches the receiver as a task that did not
 * complete, carrying its error message, and with a null result.
 */
package com.fc.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static com.fc.correctedu.AppHarness.waitFor;

import com.fc.base.task.AActionTask;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.task.UserActionStatusTask;
import com.renverix.client.framework.http.JsonReplyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CorrectApplication.class)
public class TaskManagerTest {

	@Test
	public void failedRequestReachesTheReceiverAsAFailedTask() throws Exception {
		JsonReplyServer server = new JsonReplyServer();
		try {
			// The body "{}" is valid JSON, so the failure comes from the status and not from
			// parsing.
			server.httpStatus = 500;
			server.reply("userActionStatus", "{}");
			CorrectApplication app = (CorrectApplication) RuntimeEnvironment.getApplication();
			JsonReplyServer.Receiver receiver = new JsonReplyServer.Receiver();
			app.getTaskManager().executeTask(new UserActionStatusTask(), receiver);
			// waitFor runs the main looper while the task thread works, until the receiver has
			// recorded the task.
			waitFor(() -> !receiver.tasks.isEmpty());

			AActionTask task = receiver.tasks.get(0);
			assertNotEquals(AActionTask.TaskStatus.TASK_STATUS_COMPLETED, task.taskStatus);
			assertEquals("连接失败", task.exception.getLocalizedMessage());
			assertNull(receiver.results.get(0));
		} finally {
			// Stopped in finally so the server closes even when an assertion fails.
			server.stop();
		}
	}
}
