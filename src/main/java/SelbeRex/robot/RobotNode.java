package SelbeRex.robot;

import SelbeRex.graphToolKit.Point;

/**
 * A node of the building plan: an index, a name and a screen position.
 */
public class RobotNode {
  public int index;
  /**
   * This is null for wall ends and robots.
   */
  protected String name;
  public Point pos;

  public RobotNode(int index, String name, Point pos) {
    this.index = index;
    this.name = name;
    this.pos = pos;
  }

  public String getName() {
    return name;
  }

  /**
   * Returns a new point with y negated, so the caller may change it freely.
   */
  public Point getCartesianPos() {
    // Screen (60, -6) gives Cartesian (60, 6).
    return new Point(pos.x, -pos.y);
  }
}
