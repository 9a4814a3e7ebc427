/*
 * Drives MiddleLayerController over an Environment whose graph holds one robot at the origin with
 * heading 0, made fresh for each test. Goals are given as Cartesian points. The tests check
 * arrival, the goal direction, and how a single action either turns the robot or steps it forward.
 */
package SelbeRex.robot;

import SelbeRex.graphToolKit.Point;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class MiddleLayerControllerTest {
  RobotGraph graph;
  Environment env;
  MiddleLayerController controller;

  @Before
  public void setUp() {
    graph = new RobotGraph();
    graph.getNodesVector().addElement(new RobotRobot(0, new Point(0, 0), 0));
    env = new Environment(graph);
    controller = new MiddleLayerController(env);
  }

  @Test
  public void reachesANamedGoalAroundAWall() {
    // A wall at x 30, from y -15 to 15, stands between the robot and the door at (60, 0).
    EnvironmentTest.addWall(graph, 30, -15, 30, 15);
    env.addLocation(new RobotNode(1, "door", new Point(60, 0)));
    controller.setGoalPos(env.getCoordByLocation("door"));

    // The 200-step cap makes a controller that never arrives fail the test instead of looping
    // forever.
    for (int steps = 0; steps < 200 && !controller.arrived(); steps++)
      controller.action(true);
    assertTrue(controller.arrived());
    // An x beyond 30 shows the robot went around the wall rather than stopping in front of it.
    assertTrue(env.getCurrentCartesianPosition().x > 30);
  }

  @Test
  public void arrivedWithinThreeUnits() {
    controller.setGoalPos(new Point(8, 0));
    // A goal 8 pixels away counts as arrived, while 9 pixels, which is three units at 3 pixels
    // each, does not.
    assertTrue(controller.arrived());
    controller.setGoalPos(new Point(9, 0));
    assertFalse(controller.arrived());
  }

  @Test
  public void goalDirectionUpAndDown() {
    controller.setGoalPos(new Point(0, 10));
    assertEquals(90, controller.getGoalDirection(), 1e-9);
    controller.setGoalPos(new Point(0, -10));
    // Straight down is 270, not -90, because directions stay within 0 to 360.
    assertEquals(270, controller.getGoalDirection(), 1e-9);
  }

  @Test
  public void actionTurnsOutsideTheDeadBandAndMovesInsideIt() {
    controller.setGoalPos(new Point(0, 30));
    // The goal lies 90 degrees to the left, outside the dead band, so the robot turns left 10
    // degrees without moving.
    assertTrue(controller.action(true));
    assertEquals(10, env.getCompass(), 1e-9);
    assertEquals(0, env.getCurrentCartesianPosition().x, 0);

    controller.setGoalPos(new Point(0, -30));
    env.setCompass(0);
    controller.action(true);
    assertEquals(350, env.getCompass(), 1e-9);

    // 30 degrees off without the goal check: straight on
    controller.setGoalPos(new Point(30, 17));
    controller.action(false);
    assertEquals(350, env.getCompass(), 1e-9);
    // The robot steps 3 along heading 350: 3 × cos 10° ≈ 2.954.
    assertEquals(2.954, env.getCurrentCartesianPosition().x, 1e-3);

    // within 11 degrees: moves
    env.setCurrentCartesianPosition(new Point(0, 0));
    env.setCompass(0);
    controller.setGoalPos(new Point(30, 5));
    // atan(5/30) ≈ 9.5 degrees falls inside the 11-degree band, so the robot steps 3 along x
    // without turning.
    controller.action(true);
    assertEquals(0, env.getCompass(), 1e-9);
    assertEquals(3, env.getCurrentCartesianPosition().x, 1e-4);
  }

  @Test
  public void defaultCodeIsTheTwoPartsJoined() {
    assertEquals(controller.getModifiableDefaultCode() + controller.getCommentedDefaultCode(), controller.getDefaultCode());
  }
}
