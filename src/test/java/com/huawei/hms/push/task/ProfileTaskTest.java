package com.huawei.hms.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ResultCallback;

/** HMS Core's reply to a push profile call, handed to the caller's callback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {
    private static final class Outcome implements ResultCallback<Void> {
        boolean done;
        Exception exception;

        @Override
        public void setResult(Void result) {
            done = true;
        }

        @Override
        public void setException(Exception exception) {
            this.exception = exception;
        }
    }

    @Test
    public void succeedsOnCodeZeroAndFailsWithTheReplysStatusOtherwise() {
        PushClient client = new PushClient(RuntimeEnvironment.getApplication());
        ProfileTask task = new ProfileTask("push.profile", "{}", "tx1");

        Outcome ok = new Outcome();
        task.doExecute(client, new ResponseErrorCode(0, ""), "", ok);
        assertTrue(ok.done);
        assertNull(ok.exception);

        Outcome failed = new Outcome();
        task.doExecute(client, new ResponseErrorCode(907, "not allowed"), "", failed);
        assertTrue(failed.exception instanceof ApiException);
        assertEquals("907: not allowed", failed.exception.getMessage());
    }
}
