package SelbeRex.robot;

import SelbeRex.graphToolKit.Point;

/**
 * An end of a wall. It has no name.
 */
public class InvisibleNode extends RobotNode {

  public InvisibleNode(int index, Point pos) {
    // Wall ends have a null name, as robots do.
    super(index, null, pos);
  }
}
