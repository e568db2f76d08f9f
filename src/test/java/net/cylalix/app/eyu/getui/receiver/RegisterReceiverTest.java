/*
 * Checks that RegisterReceiver stops polling when the server knows nothing of a pushed
 * HUAWEI-channel id. The message is passed straight to onMessageArrived, and the test waits until
 * the receiver's disposable field becomes null.
 */
package net.cylalix.app.eyu.getui.receiver;

import com.tencent.tac.messaging.TACMessagingText;
import com.tencent.tac.messaging.type.PushChannel;

import java.util.Collections;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;

import org.junit.Test;

public class RegisterReceiverTest extends LoggedInTestBase {

    @Test
    public void aPushedIdTheServerDoesNotKnowEndsThePolling() throws Exception {
        final RegisterReceiver receiver = new RegisterReceiver();
        receiver.onMessageArrived(EyuApplication.I, new TACMessagingText("{\"msgid\":\"nope\"}",
                Collections.<String, String>emptyMap()), PushChannel.HUAWEI);
        waitFor(() -> receiver.disposable == null);   // polled every 3 s while an id is unfinished
    }
}
