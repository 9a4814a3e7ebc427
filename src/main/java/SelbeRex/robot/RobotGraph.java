package SelbeRex.robot;

import java.util.Vector;

/**
 * The building plan: its nodes (robots among them) and its edges (walls).
 */
public class RobotGraph {
  protected Vector nodes;
  protected Vector edges;

  public RobotGraph() {
    nodes = new Vector();
    edges = new Vector();
  }

  /** Returns the live list of nodes, which the caller fills */
  public Vector getNodesVector() {
    // Returns the field itself, not a copy, so every addition shows in later lookups.
    return nodes;
  }

  /** Returns the live list of edges, which the caller fills */
  public Vector getEdgesVector() {
    return edges;
  }

  /**
   * i is the position in the vector, not the index field.
   */
  public RobotNode nodeAt(int i) {
    return (RobotNode) nodes.elementAt(i);
  }

  /**
   * Returns the i-th robot among the nodes, or null when there are fewer.
   */
  public RobotRobot robotAt(int i) {
    // Only robots are counted: i = 1 is the second robot, wherever it stands among the nodes.
    for (int j = 0; j < nodes.size(); j++) {
      if (nodes.elementAt(j) instanceof RobotRobot) {
        if (i == 0)
          return (RobotRobot) nodes.elementAt(j);
        i--;
      }
    }
    return null;
  }
}
