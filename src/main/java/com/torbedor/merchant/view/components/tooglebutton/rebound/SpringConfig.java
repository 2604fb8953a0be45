package com.torbedor.merchant.view.components.tooglebutton.rebound;

/**
 * The stiffness (tension) and damping (friction) of a spring.
 */
public class SpringConfig {

  public double tension;
  public double friction;

  public SpringConfig(double tension, double friction) {
    this.tension = tension;
    this.friction = friction;
  }

  /**
   * Converts the values of Origami's spring patch (tension 40, friction 7 is its default) to the
   * ones the physics uses.
   */
  public static SpringConfig fromOrigamiTensionAndFriction(double qcTension, double qcFriction) {
    return new SpringConfig(
        qcTension == 0 ? 0 : (qcTension - 30.0) * 3.62 + 194.0,
        qcFriction == 0 ? 0 : (qcFriction - 8.0) * 3.0 + 25.0);
  }
}
