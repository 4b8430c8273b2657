/*
 * Pairs a pending-post queue with EventBus's shared executor: each enqueue adds one post and
 * submits this runner once, so each run polls exactly one post and hands it to the dispatcher.
 */
package unnamed;

/**
 * Posted into the Executor
 * 
 */
class PostQueueRunner implements Runnable {

    private final PendingPostQueue queue;
    private final EventBus dispatcher;

    PostQueueRunner(EventBus dispatcher) {
        this.dispatcher = dispatcher;
        queue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        queue.enqueue(pendingPost);
        EventBus.executor.execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        // Empty only if runs outnumber enqueues.
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        dispatcher.dispatch(pendingPost);
    }

}
