/*
 * Checks Environment against a graph that holds one robot at the origin with heading 0. It covers
 * the named-location list, node lookups, reading back the pose, the whisker, steering, stepping
 * and angle arithmetic. setUp gives each test a fresh graph, robot and Environment, and walls are
 * added as two InvisibleNodes joined by an edge. The static pixels-per-unit value is changed in
 * one test only, which sets it back to 3 afterward.
 */
package SelbeRex.robot;

import SelbeRex.graphToolKit.Point;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class EnvironmentTest {
  RobotGraph graph;
  RobotRobot robot;
  Environment env;

  @Before
  public void setUp() {
    graph = new RobotGraph();
    robot = new RobotRobot(5, new Point(0, 0), 0);
    graph.getNodesVector().addElement(robot);
    env = new Environment(graph);
  }

  /** Adds a wall between two Cartesian points to the graph */
  static void addWall(RobotGraph graph, float x0, float y0, float x1, float y1) {
    // Points arrive in Cartesian form, and negating y stores them in the graph's screen pixels.
    InvisibleNode a = new InvisibleNode(90, new Point(x0, -y0));
    InvisibleNode b = new InvisibleNode(91, new Point(x1, -y1));
    graph.getNodesVector().addElement(a);
    graph.getNodesVector().addElement(b);
    graph.getEdgesVector().addElement(new RobotEdge(a, b));
  }

  @Test
  public void locationDatabaseFindsAndRemovesTheFirstMatch() {
    env.addLocation(new RobotNode(1, "hall", new Point(10, 20)));
    env.addLocation(new RobotNode(2, "hall", new Point(30, 40)));
    // The first "hall" wins, and the result is Cartesian, so screen y 20 comes back as -20.
    assertEquals(-20, env.getCoordByLocation("hall").y, 0);
    assertNull(env.getCoordByLocation("lab"));

    // An unknown name removes nothing.
    env.removeLocation("lab");
    assertEquals(2, env.getLocations().size());
    // Only the first "hall" goes, so the one at x 30 is the one found next.
    env.removeLocation("hall");
    assertEquals(1, env.getLocations().size());
    assertEquals(30, env.getCoordByLocation("hall").x, 0);
  }

  @Test
  public void nodeLookupsByIndexFieldAndByPosition() {
    graph.getNodesVector().addElement(new RobotNode(0, "hall", new Point(10, 20)));
    // getCoordByNodeIndex matches the index field: the robot's index is 5, so this finds the node
    // given index 0, and 7 matches nothing.
    assertEquals(-20, env.getCoordByNodeIndex(0).y, 0);
    assertNull(env.getCoordByNodeIndex(7));
    // getNodeByIndex goes by place in the vector, where the robot comes first.
    assertSame(robot, env.getNodeByIndex(0));
  }

  @Test
  public void poseIsReadBackAsSet() {
    env.setCurrentCartesianPosition(new Point(10, 20));
    assertEquals(20, env.getCurrentCartesianPosition().y, 0);
    // getCurrentPosition gives screen pixels, so the Cartesian y of 20 reads as -20.
    assertEquals(-20, env.getCurrentPosition().y, 0);
    env.setCompass(45);
    assertEquals(45, env.getCompass(), 0);
  }

  @Test
  public void whiskerSensesAWallWithinItsLengthRightOfTheHeading() {
    addWall(graph, 30, -30, 30, 0);
    assertTrue(env.getWhiskerStatus());
    assertTrue(env.getWhiskerOn());
    // At heading 0 the whisker, turned to the right, meets the line x = 30 below y = 0, inside the
    // wall's span from -30 to 0.
    assertEquals(30, env.getIntersectionPoint().x, 0.2);

    // pointing up-right the whisker passes above the wall
    env.setCompass(60);
    assertFalse(env.getWhiskerStatus());
    assertFalse(env.getWhiskerOn());
    assertNull(env.getIntersectionPoint());

    // the wall lies beyond the whisker's end
    graph.getEdgesVector().removeAllElements();
    addWall(graph, 40, -30, 40, 0);
    env.setCompass(0);
    assertFalse(env.getWhiskerStatus());
  }

  @Test
  public void steerTurnsTenDegreesAndWraps() {
    env.setCompass(355);
    // Left adds 10 degrees because headings run counter-clockwise: 355 + 10 = 365, which wraps to
    // 5.
    env.steer(Environment.LEFT);
    assertEquals(5, env.getCompass(), 1e-9);
    env.steer(Environment.RIGHT);
    assertEquals(355, env.getCompass(), 1e-9);
    env.steer(Environment.STRAIGHT);
    assertEquals(355, env.getCompass(), 1e-9);
  }

  @Test
  public void moveAheadStepsAlongTheHeadingAndStopsAtAWall() {
    env.setCompass(90);
    assertTrue(env.moveAhead());
    assertEquals(0, env.getCurrentCartesianPosition().x, 1e-4);
    assertEquals(3, env.getCurrentCartesianPosition().y, 1e-4);

    addWall(graph, -10, 5, 10, 5);
    // One more 3-unit step would reach y 6, past the wall at y 5, so the move is refused and the
    // pose stays where it was.
    assertFalse(env.moveAhead());
    assertEquals(3, env.getCurrentCartesianPosition().y, 1e-4);
  }

  @Test
  public void anglesAndWhiskerLength() {
    // Sums wrap into the range 0 to 360, and 360 itself is kept rather than turned into 0.
    assertEquals(340, env.addAngle(10, -30), 1e-9);
    assertEquals(10, env.addAngle(350, 20), 1e-9);
    assertEquals(360, env.addAngle(360, 0), 1e-9);
    // The difference is the first angle minus the second, wrapped: 10 - 350 = -340 becomes 20.
    assertEquals(20, env.getDirectionDifference(10, 350), 1e-9);
    assertEquals(340, env.getDirectionDifference(350, 10), 1e-9);

    try {
      // The pixel scale is static and shared by every test, so the finally block restores 3. At 5
      // pixels per unit the whisker is 60 long.
      Environment.setPixelsPerUnit(5);
      assertEquals(60, Environment.whiskerValidDistance, 1e-9);
    } finally {
      Environment.setPixelsPerUnit(3);
    }
  }

  @Test
  public void defaultCodeIsTheTwoPartsJoined() {
    // The full default code is the modifiable part followed by the commented part.
    assertEquals(env.getModifiableDefaultCode() + env.getCommentedDefaultCode(), env.getDefaultCode());
  }
}
