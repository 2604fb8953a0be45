package com.torbedor.merchant.view.components.tooglebutton.rebound;

/**
 * Each callback receives the spring itself, so one listener can serve several springs and tell
 * them apart.
 */
public interface SpringListener {

  /**
   * Called whenever the spring is advanced to a new time.
   */
  void onSpringUpdate(Spring spring);

  /**
   * Called when the spring comes to rest.
   */
  void onSpringAtRest(Spring spring);

  /**
   * Called when the spring transitions from being at rest to not being at rest.
   */
  void onSpringActivate(Spring spring);

  /**
   * Called when the spring's endpoint is switched and the spring starts
   * approaching a new endpoint.
   */
  void onSpringEndStateChange(Spring spring);
}
