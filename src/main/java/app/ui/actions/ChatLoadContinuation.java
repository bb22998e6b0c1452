/*
 * Holds the suspended state of WebChatActivity.load: each resume stores the delivered value in
 * result, sets the sign bit of state, and calls load again with this same object as its
 * continuation, keeping the chat activity and job in its fields between calls.
 */
package app.ui.actions;

import kotlinx.coroutines.Job;

import com.fennetix.elvilio.client.app.ui.WebChatActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatLoadContinuation extends ContinuationImpl {
    public final WebChatActivity chatActivity;
    public WebChatActivity cachedActivity;
    public Job job;
    public Object result;
    public int state;

    public ChatLoadContinuation(WebChatActivity webChatActivity, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.chatActivity = webChatActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return WebChatActivity.load(this.chatActivity, this);
    }
}
