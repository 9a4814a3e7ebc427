package SelbeRex.robot;

/**
 * A wall between two nodes.
 */
public class RobotEdge {
  /**
   * These are the node objects themselves, so moving a node moves this end of the wall.
   */
  public RobotNode start, end;

  public RobotEdge(RobotNode start, RobotNode end) {
    this.start = start;
    this.end = end;
  }
}
