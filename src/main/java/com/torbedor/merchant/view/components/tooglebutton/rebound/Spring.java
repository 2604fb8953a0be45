package com.torbedor.merchant.view.components.tooglebutton.rebound;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring that moves its current value towards its end value. It is created by a
 * BaseSpringSystem, which advances it while it is not at rest.
 */
public class Spring {

  /** The solver integrates in fixed steps of 1 ms. */
  private static final double SOLVER_TIMESTEP_SEC = 0.001;
  /** A long frame is cut to this, so the spring does not jump. */
  private static final double MAX_DELTA_TIME_SEC = 0.064;

  private final BaseSpringSystem mSpringSystem;
  private final CopyOnWriteArraySet<SpringListener> mListeners = new CopyOnWriteArraySet<>();
  private SpringConfig mSpringConfig;
  private double mPosition;
  private double mVelocity;
  private double mEndValue;
  private boolean mWasAtRest = true;
  private double mTimeAccumulator;
  private double mRestSpeedThreshold = 0.005;
  private double mDisplacementFromRestThreshold = 0.005;

  Spring(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  public Spring setSpringConfig(SpringConfig springConfig) {
    mSpringConfig = springConfig;
    return this;
  }

  public double getCurrentValue() {
    return mPosition;
  }

  public double getEndValue() {
    return mEndValue;
  }

  /**
   * Puts the spring at the value, at rest there, without animating.
   */
  public Spring setCurrentValue(double currentValue) {
    mPosition = currentValue;
    mEndValue = currentValue;
    mVelocity = 0;
    for (SpringListener listener : mListeners) {
      listener.onSpringUpdate(this);
    }
    return this;
  }

  /**
   * Sets the value the spring moves to; the system animates it from where it is.
   */
  public Spring setEndValue(double endValue) {
    if (mEndValue == endValue && isAtRest()) {
      return this;
    }
    mEndValue = endValue;
    mSpringSystem.activateSpring(this);
    for (SpringListener listener : mListeners) {
      listener.onSpringEndStateChange(this);
    }
    return this;
  }

  public boolean isAtRest() {
    return Math.abs(mVelocity) <= mRestSpeedThreshold
        && (Math.abs(mEndValue - mPosition) <= mDisplacementFromRestThreshold || mSpringConfig.tension == 0);
  }

  /** True while the system still has to move it, or to report that it came to rest. */
  boolean systemShouldAdvance() {
    return !isAtRest() || !mWasAtRest;
  }

  /**
   * Moves the spring on by the time, then tells the listeners.
   */
  void advance(double realDeltaTime) {
    boolean isAtRest = isAtRest();
    if (isAtRest && mWasAtRest) {
      return;
    }
    mTimeAccumulator += Math.min(realDeltaTime, MAX_DELTA_TIME_SEC);
    double tension = mSpringConfig.tension;
    double friction = mSpringConfig.friction;
    while (mTimeAccumulator >= SOLVER_TIMESTEP_SEC) {
      mTimeAccumulator -= SOLVER_TIMESTEP_SEC;
      double acceleration = tension * (mEndValue - mPosition) - friction * mVelocity;
      mVelocity += acceleration * SOLVER_TIMESTEP_SEC;
      mPosition += mVelocity * SOLVER_TIMESTEP_SEC;
    }
    if (isAtRest()) {
      mPosition = mEndValue;
      mVelocity = 0;
      isAtRest = true;
    }
    boolean notifyActivate = mWasAtRest;
    mWasAtRest = isAtRest;
    for (SpringListener listener : mListeners) {
      if (notifyActivate) {
        listener.onSpringActivate(this);
      }
      listener.onSpringUpdate(this);
      if (isAtRest) {
        listener.onSpringAtRest(this);
      }
    }
  }

  public Spring addListener(SpringListener newListener) {
    mListeners.add(newListener);
    return this;
  }

  public Spring removeListener(SpringListener listenerToRemove) {
    mListeners.remove(listenerToRemove);
    return this;
  }
}
