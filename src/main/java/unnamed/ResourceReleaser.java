/*
 * Reports its task to the Task callback when this object is finalized by the garbage collector,
 * unless release() cleared the task first.
 */
package unnamed;

class ResourceReleaser {

	private Task<?> mTask;

	public ResourceReleaser(Task<?> task) {
		mTask = task;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			Task<?> task = mTask;
			if (task != null) {
				Task.Callback callback = Task.getCallback();
				if (callback != null) {
					callback.onRelease(task, new ReleaseInfo(task.getInfo()));
				}
			}

		} finally {
			super.finalize();
		}
	}

	public void release() {
		mTask = null;
	}

}
