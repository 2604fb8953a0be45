package com.torbedor.merchant.view.components.tooglebutton.rebound;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Advances its active springs on every frame of its looper, and stops the looper when they have
 * all come to rest.
 */
public class BaseSpringSystem {

  private final CopyOnWriteArraySet<Spring> mActiveSprings = new CopyOnWriteArraySet<>();
  private final CopyOnWriteArraySet<SpringSystemListener> mListeners = new CopyOnWriteArraySet<>();
  private final SpringLooper mSpringLooper;
  private boolean mIdle = true;

  public BaseSpringSystem(SpringLooper springLooper) {
    mSpringLooper = springLooper;
    mSpringLooper.setSpringSystem(this);
  }

  /**
   * True when no spring is moving.
   */
  public boolean getIsIdle() {
    return mIdle;
  }

  public Spring createSpring() {
    return new Spring(this);
  }

  /**
   * One frame: elapsed is the time in milliseconds the looper reports for it.
   */
  public void loop(double elapsed) {
    for (SpringSystemListener listener : mListeners) {
      listener.onBeforeIntegrate(this);
    }
    for (Spring spring : mActiveSprings) {
      if (spring.systemShouldAdvance()) {
        spring.advance(elapsed / 1000.0);
      } else {
        mActiveSprings.remove(spring);
      }
    }
    if (mActiveSprings.isEmpty()) {
      mIdle = true;
    }
    for (SpringSystemListener listener : mListeners) {
      listener.onAfterIntegrate(this);
    }
    if (mIdle) {
      mSpringLooper.stop();
    }
  }

  /** Called by a spring whose end value changed; wakes the looper when the system was idle. */
  void activateSpring(Spring spring) {
    mActiveSprings.add(spring);
    if (mIdle) {
      mIdle = false;
      mSpringLooper.start();
    }
  }

  public void addListener(SpringSystemListener listener) {
    mListeners.add(listener);
  }

  public void removeListener(SpringSystemListener listener) {
    mListeners.remove(listener);
  }
}
