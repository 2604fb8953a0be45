/*
 * Runs spring animations on the main thread's frame clock. create builds the system with a looper
 * that, once started, posts itself to Choreographer each frame and passes loop the milliseconds
 * since its last frame, until stop is called.
 */
package com.torbedor.merchant.view.components.tooglebutton.rebound;

import android.os.SystemClock;
import android.view.Choreographer;

/**
 * A BaseSpringSystem driven by the main thread's frames (Choreographer).
 */
public class SpringSystem extends BaseSpringSystem {

  private SpringSystem(SpringLooper springLooper) {
    super(springLooper);
  }

  /** Must be called on the main thread. */
  public static SpringSystem create() {
    return new SpringSystem(new ChoreographerLooper());
  }

  private static class ChoreographerLooper extends SpringLooper implements Choreographer.FrameCallback {
    private final Choreographer mChoreographer = Choreographer.getInstance();
    private boolean mStarted;
    private long mLastTime;

    @Override
    public void start() {
      if (mStarted) {
        return;
      }
      mStarted = true;
      // Setting the time here makes the first frame's elapsed time equal to the gap since start.
      mLastTime = SystemClock.uptimeMillis();
      mChoreographer.postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
      if (!mStarted || mSpringSystem == null) {
        return;
      }
      long now = SystemClock.uptimeMillis();
      mSpringSystem.loop(now - mLastTime);
      mLastTime = now;
      // loop may have called stop once every spring came to rest, and in that case no new callback
      // is posted.
      if (mStarted) {
        mChoreographer.postFrameCallback(this);
      }
    }

    @Override
    public void stop() {
      mStarted = false;
      mChoreographer.removeFrameCallback(this);
    }
  }
}
