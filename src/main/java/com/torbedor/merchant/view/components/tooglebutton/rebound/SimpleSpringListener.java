package com.torbedor.merchant.view.components.tooglebutton.rebound;

/**
 * A SpringListener that does nothing; subclasses override what they need.
 */
public class SimpleSpringListener implements SpringListener {

  @Override
  public void onSpringUpdate(Spring spring) {
  }

  @Override
  public void onSpringAtRest(Spring spring) {
  }

  @Override
  public void onSpringActivate(Spring spring) {
  }

  @Override
  public void onSpringEndStateChange(Spring spring) {
  }
}
