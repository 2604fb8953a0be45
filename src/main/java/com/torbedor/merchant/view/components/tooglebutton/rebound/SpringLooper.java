package com.torbedor.merchant.view.components.tooglebutton.rebound;

/**
 * Drives a BaseSpringSystem: once started it calls the system's loop on every frame until it is
 * stopped. The system sets itself here when it is created.
 */
public abstract class SpringLooper {

  protected BaseSpringSystem mSpringSystem;

  public void setSpringSystem(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  /**
   * Called when the system gets an active spring.
   */
  public abstract void start();

  /**
   * Called when the system has come to rest.
   */
  public abstract void stop();
}
