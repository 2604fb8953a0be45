package com.torbedor.merchant.view.components.tooglebutton.rebound;

/**
 * Listen for interesting events that happen during a BaseSpringSystem
 * step.
 */
public interface SpringSystemListener {

  /**
   * Called by a BaseSpringSystem loop before it begins to iterate through the
   * active springs components.
   */
  void onBeforeIntegrate(BaseSpringSystem springSystem);

  /**
   * Called by a BaseSpringSystem loop after it iterates through the active
   * springs components.
   */
  void onAfterIntegrate(BaseSpringSystem springSystem);
}
