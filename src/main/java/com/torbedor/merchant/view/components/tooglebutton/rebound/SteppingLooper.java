package com.torbedor.merchant.view.components.tooglebutton.rebound;

/**
 * A SpringLooper that steps the spring system forward exactly one frame every time
 * the step function is used. Typically, this SpringLooper will be used when a
 * developer wants to directly control the physics loop to run within it's own
 * timing loop.
 */
public class SteppingLooper extends SpringLooper {

  private boolean mStarted;
  private long mLastTime;

  /**
   * No-Op constructor. Once the BaseSpringSystem is set, the step function will drive it.
   */
  public SteppingLooper() {
  }

  @Override
  public void start() {
    mStarted = true;
    // Simulated time restarts at zero on every start.
    mLastTime = 0;
  }

  /**
   * Advances simulated time by timestep from the previous step, ignoring the wall clock. Returns
   * true once the system is idle, and false when not started or unattached.
   */
  public boolean step(long timestep) {
    boolean idle = false;
    if (mSpringSystem != null && mStarted) {
      long time = mLastTime + timestep;
      mSpringSystem.loop(time);
      mLastTime = time;
      idle = mSpringSystem.getIsIdle();
    }
    return idle;
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
