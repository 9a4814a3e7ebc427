import SelbeRex.graphToolKit.Point;
import SelbeRex.robot.*;

import java.util.Vector;

/**
 * Drives the robot around a wall to a named goal, then proves at(door, P) on the same plan.
 * Run after the build: java -cp target/classes example/RobotExample.java
 */
public class RobotExample {
  public static void main(String[] args) {
    // The plan, in screen pixels (y grows downward)
    RobotGraph graph = new RobotGraph();
    // Screen y -6 is Cartesian y 6. at(door, P) binds P to the pixels divided by three,
    // (20.0,2.0).
    RobotNode door = new RobotNode(1, "door", new Point(60, -6));
    InvisibleNode wallTop = new InvisibleNode(2, new Point(30, -15));
    InvisibleNode wallBottom = new InvisibleNode(3, new Point(30, 15));
    graph.getNodesVector().addElement(new RobotRobot(0, new Point(0, 0), 0));
    graph.getNodesVector().addElement(door);
    graph.getNodesVector().addElement(wallTop);
    graph.getNodesVector().addElement(wallBottom);
    // The wall runs from Cartesian (30,15) to (30,-15), across the straight line to the door, so
    // the robot has to go round it.
    graph.getEdgesVector().addElement(new RobotEdge(wallTop, wallBottom));

    Environment env = new Environment(graph);
    env.addLocation(door);
    MiddleLayerController controller = new MiddleLayerController(env);
    controller.setGoalPos(env.getCoordByLocation("door"));

    int steps = 0;
    // The cap ends the loop if the controller never arrives.
    while (!controller.arrived() && steps < 200) {
      controller.action(true);
      steps++;
      Point p = env.getCurrentCartesianPosition();
      System.out.println("step " + steps + ": (" + p.x + ", " + p.y + ") heading " + env.getCompass());
    }
    System.out.println(controller.arrived() ? "arrived at door after " + steps + " steps" : "did not arrive");

    // The same plan for the rule built-ins: at(door, P)
    RobotBuiltin.setGraph(graph);
    Vector args2 = new Vector();
    // Loc is bound to the node's name. P is free and receives the position.
    args2.addElement(new Variable("Loc", false, true, false, false, "door", null, null, 1));
    args2.addElement(new Variable("P", false, false, false, false, null, null, null, 1));
    Clause at = new Clause("at", args2);
    // The clause is the head of a rule with an empty body, and no facts are proved beforehand.
    boolean proved = RobotBuiltin.proveClause(RobotBuiltin.getBuiltinID("at"), new Rule(1, at, new Vector()), at, new Vector());
    System.out.println(proved ? "proved " + at.getBoundedString() : "at(door, P) failed");
  }
}
