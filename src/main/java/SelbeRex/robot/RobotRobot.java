package SelbeRex.robot;

import SelbeRex.graphToolKit.Point;

/**
 * The robot: a node with a heading in degrees, counter-clockwise from the x axis.
 */
public class RobotRobot extends RobotNode {
  public double direction;

  public RobotRobot(int index, Point pos, double direction) {
    // A robot has no name.
    super(index, null, pos);
    this.direction = direction;
  }

  /** Moves the robot to the given screen position */
  public void setRobotPosition(Point screenPos) {
    // The given point is kept, not copied, so later changes to it move the robot.
    pos = screenPos;
  }

  /**
   * The value is stored as given, with no wrapping into 0..360 here.
   */
  public void setRobotDirection(double dir) {
    direction = dir;
  }
}
