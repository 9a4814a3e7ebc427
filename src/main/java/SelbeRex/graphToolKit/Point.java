package SelbeRex.graphToolKit;

/**
 * A point of the plan. In the graph it is in screen pixels (y grows downward);
 * a Cartesian point has y negated.
 */
public class Point {
  /**
   * These are public and mutable. RobotRobot.setRobotPosition keeps the caller's point itself.
   */
  public float x, y;

  public Point(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
