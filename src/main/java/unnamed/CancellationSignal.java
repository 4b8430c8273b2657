/*
 * Holds a list of pooled resources that are closed together when the object is closed, along with
 * an optional scheduled future that close cancels first. Every read and write of state happens
 * under one lock object. Once closed, the object refuses further use by throwing
 * IllegalStateException.
 */
package unnamed;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

/**
 * The lock and the listeners list are assigned when the object is created, so they are set before any
 * method runs.
 */
public class CancellationSignal implements Closeable {

  private boolean closed;
  private Object lock = new Object();
  private List<PooledResource> listeners = new ArrayList<>();
  private boolean cancelRequested;
  private ScheduledFuture<?> cancelFuture;

  public boolean isCancellationRequested() {
    synchronized (lock) {
      checkNotClosed();
      return cancelRequested;
    }
  }

  @Override
  public void close() {
    // Close runs at most once, because a second call sees closed already set and does nothing.
    synchronized (lock) {
      if (!closed) {
        cancelFuture();
        for (PooledResource listener: listeners) {
          listener.close();
        }
        listeners.clear();
        closed = true;
      }
    }
  }

  void removeListener(PooledResource listener) {
    synchronized (lock) {
      checkNotClosed();
      listeners.remove(listener);
    }
  }

  @Override
  public String toString() {
    return String.format(Locale.US, "%s@%s[cancellationRequested=%s]",
        getClass().getName(), Integer.toHexString(hashCode()),
        Boolean.toString(isCancellationRequested()));
  }

  /**
   * Callers must already hold lock, since closed is read here without taking it.
   */
  private void checkNotClosed() {
    if (closed) {
      throw new IllegalStateException("Object already closed");
    }
  }

  // Cancels the pending scheduled future, if any.
  private void cancelFuture() {
    if (cancelFuture != null) {
      cancelFuture.cancel(true);
      cancelFuture = null;
    }
  }
}
