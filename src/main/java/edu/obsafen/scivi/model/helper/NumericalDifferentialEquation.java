package edu.obsafen.scivi.model.helper;

/**
 * This is the function that we want to numerical solve, it is also the
 * numerical solution of the our math model. The formula and initial value
 * of original formula need to be provided.
 */
abstract class NumericalDifferentialEquation {

	/**
	 * This method will provide function formula of derivative.
	 * @param y Position of current time t.
	 * @param t Current time.
	 * @return Derivative of y at time t.
	 */
	abstract double function(double y, double t);// it is derivation of y.

	/**
	 * This method will provide initial value of original function.
	 * @param t Initial time.
	 * @return Initial value.
	 */
	abstract double initialValue(double t);
}
