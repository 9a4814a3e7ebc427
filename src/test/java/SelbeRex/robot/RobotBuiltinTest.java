/*
 * Exercises RobotBuiltin.proveClause on hand-built clauses, the way the rule interpreter calls it:
 * the builtin ID comes from the clause name, the clause sits inside a rule, and the facts proved
 * so far are passed as a Vector. A proof binds free arguments in place, and those bindings spread
 * to the rule's other clauses, so tests read results back through arg and getBoundedString. The
 * graph and the two constants are static, so tearDown restores them after each test.
 */
package SelbeRex.robot;

import SelbeRex.graphToolKit.Point;
import org.junit.After;
import org.junit.Test;

import java.util.Vector;

import static org.junit.Assert.*;

public class RobotBuiltinTest {

  @After
  public void tearDown() {
    // These are the values the other tests expect: geometry relies on 9 and 11, and a leftover
    // graph would let "at" and the wall checks see its walls.
    RobotBuiltin.setGraph(null);
    RobotBuiltin.setCloseEnoughConstant(9.0);
    RobotBuiltin.setLeftRightConstant(11.0);
  }

  static Variable bound(String value) {
    // A constant: its name is its value, and it counts as bound.
    return new Variable(value, false, true, false, false, value, null, null, 1);
  }

  static Variable free(String name) {
    // An unbound variable, with a name and no value.
    return new Variable(name, false, false, false, false, null, null, null, 1);
  }

  static Variable functor(String name, Variable x, Variable y) {
    Vector subs = new Vector();
    subs.addElement(x);
    if (y != null)
      subs.addElement(y);
    // Passing y as null gives a one-part functor such as goto(hall), which prints as (hall).
    return new Variable(name, true, true, false, false, null, subs, null, 1);
  }

  /** A list variable holding the given elements (none: the empty list) */
  static Variable list(String name, Variable[] elements) {
    // The first cell takes the first element, or stays headless when there are no elements, which
    // gives the empty list.
    List first = new List("[]");
    List cell = first;
    for (int i = 0; i < elements.length; i++) {
      if (i > 0)
        cell = cell.tail = new List("[]");
      cell.head = elements[i];
    }
    return new Variable(name, false, true, true, false, null, null, first, 1);
  }

  static Clause clause(String name, Variable[] args) {
    Vector v = new Vector();
    for (int i = 0; i < args.length; i++)
      v.addElement(args[i]);
    return new Clause(name, v);
  }

  static Rule rule(Clause[] body) {
    Vector v = new Vector();
    for (int i = 0; i < body.length; i++)
      v.addElement(body[i]);
    // The head goal(T) gives every tested clause a rule to share bindings through, and the body
    // holds the clauses to prove.
    return new Rule(1, clause("goal", new Variable[] {free("T")}), v);
  }

  static Vector facts(Clause[] proved) {
    // The proved facts are a plain Vector of clauses, built the same way as a rule body.
    return rule(proved).body;
  }

  /** Proves the clause as the rule interpreter does: by its name's ID */
  static boolean prove(Rule rule, Clause c, Vector proved) {
    return RobotBuiltin.proveClause(RobotBuiltin.getBuiltinID(c.name), rule, c, proved);
  }

  static boolean prove(Clause c, Vector proved) {
    // Wraps the clause alone in a rule so that a proof has somewhere to spread its bindings.
    return prove(rule(new Clause[] {c}), c, proved);
  }

  static boolean prove(Clause c) {
    return prove(c, new Vector());
  }

  static Variable arg(Clause c, int i) {
    return (Variable) c.variables.elementAt(i);
  }

  static Clause point2(String name, String x0, String y0, String x1, String y1, Variable third) {
    Variable[] args = {functor("P", bound(x0), bound(y0)), functor("Q", bound(x1), bound(y1)), third};
    // With no third argument the clause holds just the two points, which is the form close_enough
    // takes.
    if (third == null)
      args = new Variable[] {args[0], args[1]};
    return clause(name, args);
  }

  static Clause pair(String name, String g, String c) {
    return clause(name, new Variable[] {bound(g), bound(c)});
  }

  /** A plan with a wall from (30,0) to (30,60) pixels, Cartesian, and a node "door" at (60,6) */
  static RobotGraph plan() {
    // The tests read this plan at 3 pixels per unit, which puts the wall at x 10 from y 0 to 20
    // and the door at (20, 2).
    RobotGraph graph = new RobotGraph();
    graph.getNodesVector().addElement(new RobotRobot(0, new Point(0, 0), 0));
    graph.getNodesVector().addElement(new RobotNode(1, "door", new Point(60, -6)));
    EnvironmentTest.addWall(graph, 30, 0, 30, 60);
    return graph;
  }

  @Test
  public void lookUpByNameAndGraph() {
    assertEquals(101, RobotBuiltin.getBuiltinID("close_enough"));
    assertEquals(121, RobotBuiltin.getBuiltinID("zero"));
    // assign is a fact name the builtins read, and it has no ID of its own.
    assertEquals(-1, RobotBuiltin.getBuiltinID("assign"));
    // without a graph "at" is not considered
    assertEquals(-1, RobotBuiltin.getBuiltinID("at"));
    RobotBuiltin.setGraph(new RobotGraph());
    assertEquals(116, RobotBuiltin.getBuiltinID("at"));
  }

  @Test
  public void geometry() {
    // The expectations fit a squared distance that must be strictly below the constant: 2² + 2² =
    // 8 passes, 3² = 9 fails, and it passes once the constant is 10.
    assertTrue(prove(point2("close_enough", "0", "0", "2", "2", null)));
    assertFalse(prove(point2("close_enough", "0", "0", "3", "0", null)));
    RobotBuiltin.setCloseEnoughConstant(10);
    assertTrue(prove(point2("close_enough", "0", "0", "3", "0", null)));

    Clause direction = point2("direction", "0", "0", "0", "-1", free("G"));
    // A free third argument is bound to the direction from P to Q, here straight down at 270.
    assertTrue(prove(direction));
    assertEquals(270, Double.parseDouble(arg(direction, 2).boundValue), 1e-9);
    // A bound third argument must equal the direction.
    assertTrue(prove(point2("direction", "0", "0", "0", "-1", bound("270"))));
    assertFalse(prove(point2("direction", "0", "0", "0", "-1", bound("90"))));
    // Equal points have no direction, so the proof fails.
    assertFalse(prove(point2("direction", "1", "1", "1", "1", free("G"))));

    // The pair is the goal direction then the compass: 10 - 350 wraps to 20, which is above 11, so
    // the goal is to the left.
    assertTrue(prove(pair("is_left", "10", "350")));
    // A difference of exactly 11 counts as straight rather than left, while 12 is no longer
    // straight.
    assertFalse(prove(pair("is_left", "21", "10")));
    assertTrue(prove(pair("is_straight", "21", "10")));
    assertFalse(prove(pair("is_straight", "22", "10")));
    // 340 - 0 is 20 degrees to the right, while 0 - 11 wraps to 349, only 11 to the right, which
    // counts as straight.
    assertTrue(prove(pair("is_right", "340", "0")));
    assertFalse(prove(pair("is_right", "0", "11")));
    // A wider band of 30 turns the 20-degree difference into straight.
    RobotBuiltin.setLeftRightConstant(30);
    assertFalse(prove(pair("is_right", "340", "0")));
    assertTrue(prove(pair("is_straight", "340", "0")));
  }

  @Test
  public void motion() {
    // At time 3, robot_pos is (1, 2) and the compass is 60.
    Vector proved = facts(new Clause[] {
        clause("assign", new Variable[] {bound("robot_pos"), functor("P", bound("1"), bound("2")), bound("3")}),
        clause("assign", new Variable[] {bound("compass"), bound("60"), bound("3")})});
    Clause xDeriv = clause("x_deriv", new Variable[] {free("DX"), bound("3")});
    Clause yDeriv = clause("y_deriv", new Variable[] {free("DY"), bound("3")});
    assertTrue(prove(xDeriv, proved));
    assertTrue(prove(yDeriv, proved));
    // The derivatives are cos 60 and sin 60 of the compass at time 3.
    assertEquals(0.5, Double.parseDouble(arg(xDeriv, 0).boundValue), 1e-9);
    assertEquals(Math.sqrt(3) / 2, Double.parseDouble(arg(yDeriv, 0).boundValue), 1e-9);
    // With no assign facts there is no compass to read, so the proof fails.
    assertFalse(prove(clause("x_deriv", new Variable[] {free("DX"), bound("3")}), new Vector()));

    Clause compass = clause("update_compass", new Variable[] {bound("0"), bound("4"), bound("5"), bound("350.7"), free("C")});
    // The expected values fit the old compass plus rate times elapsed time, wrapped: 350 + 5 × (4
    // - 0) = 370 gives 10. The .7 of 350.7 does not show in the result.
    assertTrue(prove(compass));
    assertEquals("10.0", arg(compass, 4).boundValue);
    // A bound result must match: 10 passes and 11 fails.
    assertTrue(prove(clause("update_compass", new Variable[] {bound("0"), bound("4"), bound("5"), bound("350"), bound("10")})));
    assertFalse(prove(clause("update_compass", new Variable[] {bound("0"), bound("4"), bound("5"), bound("350"), bound("11")})));

    Clause pos = clause("update_robot_pos", new Variable[] {
        bound("2"), bound("1"), bound("0.5"), bound("0.25"), bound("6"), bound("10"), free("X"), free("Y")});
    // Each coordinate moves by its derivative times the elapsed time: 2 + 0.5 × (10 - 6) = 4 and 1
    // + 0.25 × 4 = 2.
    assertTrue(prove(pos));
    assertEquals("4.0", arg(pos, 6).boundValue);
    assertEquals("2.0", arg(pos, 7).boundValue);
    assertTrue(prove(clause("update_robot_pos", new Variable[] {
        bound("2"), bound("1"), bound("0.5"), bound("0.25"), bound("6"), bound("10"), bound("4"), bound("2")})));
    assertFalse(prove(clause("update_robot_pos", new Variable[] {
        bound("2"), bound("1"), bound("0.5"), bound("0.25"), bound("6"), bound("10"), bound("4"), bound("3")})));

    Clause left = clause("get_whisker_direction", new Variable[] {bound("90"), bound("30"), bound("left"), free("WD")});
    Clause right = clause("get_whisker_direction", new Variable[] {bound("90"), bound("30"), bound("right"), free("WD")});
    assertTrue(prove(left));
    assertTrue(prove(right));
    // Left adds the whisker angle to the heading and right subtracts it: 90 ± 30.
    assertEquals("120.0", arg(left, 3).boundValue);
    assertEquals("60.0", arg(right, 3).boundValue);
  }

  static Clause whisker(String name, String x, String y, String dir) {
    // The third argument sets the whisker length to 12.
    return clause(name, new Variable[] {bound(x), bound(y), bound("12"), bound(dir)});
  }

  @Test
  public void sensingAgainstVbarriers() {
    // vbarrier(10, 0, 20) is a barrier at x 10 from y 0 to 20, matching the plan's wall in units.
    Vector proved = facts(new Clause[] {clause("vbarrier", new Variable[] {bound("10"), bound("0"), bound("20")})});
    // From (5, 5) at heading 0 the whisker reaches x 17 and crosses x 10. From (15, 5) at heading
    // 180 it reaches x 3 and crosses as well.
    assertTrue(prove(whisker("seeblock", "5", "5", "0"), proved));
    assertTrue(prove(whisker("seeblock", "15", "5", "180"), proved));
    assertFalse(prove(whisker("notseeblock", "15", "5", "180"), proved));
    // Heading 90 runs along x 5 and never meets the barrier, so only notseeblock holds.
    assertFalse(prove(whisker("seeblock", "5", "5", "90"), proved));
    assertTrue(prove(whisker("notseeblock", "5", "5", "90"), proved));
  }

  @Test
  public void sensingAgainstTheGraphsWalls() {
    RobotBuiltin.setGraph(plan());
    // the wall stands at x = 10 units, from y = 0 to 20
    assertTrue(prove(whisker("seeblock", "5", "5", "0"), new Vector()));
    assertFalse(prove(whisker("notseeblock", "5", "5", "0"), new Vector()));
    assertFalse(prove(whisker("seeblock", "5", "5", "180"), new Vector()));
    assertTrue(prove(whisker("notseeblock", "5", "5", "180"), new Vector()));
  }

  @Test
  public void valBindsTheRulesOtherClauses() {
    Vector proved = facts(new Clause[] {
        clause("was", new Variable[] {bound("compass"), bound("90"), bound("2"), bound("3")}),
        clause("assign", new Variable[] {bound("compass"), bound("45"), bound("4")}),
        clause("assign", new Variable[] {bound("robot_pos"), functor("P", bound("4"), bound("5")), bound("3")})});

    // val binds P's parts to robot_pos at time 3, which is (4, 5), and the rule carries X0 and Y0
    // into the direction clause.
    Clause val = clause("val", new Variable[] {bound("robot_pos"), functor("P", free("X0"), free("Y0")), bound("3")});
    Clause direction = clause("direction", new Variable[] {
        functor("Q", free("X0"), free("Y0")), functor("R", bound("4"), bound("0")), free("G")});
    Rule rule = rule(new Clause[] {val, direction});
    assertTrue(prove(rule, val, proved));
    assertEquals("(4,5)", arg(val, 1).getBoundedString());
    assertTrue(prove(rule, direction, proved));
    // From (4, 5) to (4, 0) is straight down, which is 270.
    assertEquals(270, Double.parseDouble(arg(direction, 2).boundValue), 1e-9);
    // the proved fact keeps its own names
    assertEquals("4", ((Variable) arg((Clause) proved.elementAt(2), 1).subVariables.elementAt(0)).name);

    // an assign at the same time, else an earlier was
    Clause now = clause("val", new Variable[] {bound("compass"), free("C"), bound("4")});
    Clause later = clause("val", new Variable[] {bound("compass"), free("C"), bound("5")});
    assertTrue(prove(now, proved));
    assertTrue(prove(later, proved));
    assertEquals("45", arg(now, 1).getBoundedString());
    assertEquals("90", arg(later, 1).getBoundedString());
    // At time 2 there is no assign, and the was fact's last time, 3, is not before 2.
    assertFalse(prove(clause("val", new Variable[] {bound("compass"), free("C"), bound("2")}), proved));
  }

  @Test
  public void wasBindsTheValueAndItsTime() {
    Vector proved = facts(new Clause[] {
        clause("was", new Variable[] {bound("compass"), bound("90"), bound("2"), bound("3")}),
        clause("was", new Variable[] {bound("to_do"), list("ToDo", new Variable[] {
            functor("goto", bound("hall"), null), functor("goto", bound("lab"), null)}), bound("1"), bound("3")})});

    Clause was = clause("was", new Variable[] {bound("compass"), free("C1"), free("T1"), bound("5")});
    Clause update = clause("update_compass", new Variable[] {free("T1"), bound("5"), bound("10"), free("C1"), free("C")});
    Rule rule = rule(new Clause[] {was, update});
    // C1 and T1 take the fact's value 90 and its time 2, and the rule passes them into
    // update_compass.
    assertTrue(prove(rule, was, proved));
    assertEquals("update_compass(2,5,10,90,C)", update.getBoundedString());
    assertTrue(prove(rule, update, proved));
    // 90 + 10 × (5 - 2) = 120.
    assertEquals("120.0", arg(update, 4).boundValue);
    // The fact's last time, 3, is not before 2, so the proof fails.
    assertFalse(prove(clause("was", new Variable[] {bound("compass"), free("C1"), free("T1"), bound("2")}), proved));

    // [goto(L)|Rest] against [goto(hall),goto(lab)]
    Clause toDo = clause("was", new Variable[] {bound("to_do"),
        list("Pattern", new Variable[] {functor("goto", free("L"), null), free("Rest")}), free("T1"), bound("5")});
    Clause use = clause("use", new Variable[] {free("L"), free("Rest")});
    rule = rule(new Clause[] {toDo, use});
    // A one-part functor prints without its name, so the rest, goto(lab), shows as [(lab)].
    assertTrue(prove(rule, toDo, proved));
    assertEquals("use(hall,[(lab)])", use.getBoundedString());

    // [A,B] against [hall,lab]: each name takes the element at its place
    proved = facts(new Clause[] {clause("was", new Variable[] {bound("to_do"),
        list("ToDo", new Variable[] {bound("hall"), bound("lab")}), bound("1"), bound("3")})});
    toDo = clause("was", new Variable[] {bound("to_do"), list("Pattern", new Variable[] {free("A"), free("B")}), free("T1"), bound("5")});
    use = clause("use", new Variable[] {free("A"), free("B")});
    assertTrue(prove(rule(new Clause[] {toDo, use}), toDo, proved));
    assertEquals("use(hall,lab)", use.getBoundedString());

    // a pattern longer than the list: the rest is the empty list
    proved = facts(new Clause[] {clause("was", new Variable[] {bound("to_do"),
        list("ToDo", new Variable[] {functor("goto", bound("hall"), null)}), bound("1"), bound("3")})});
    use = clause("use", new Variable[] {free("L"), free("Rest")});
    toDo = clause("was", new Variable[] {bound("to_do"),
        list("Pattern", new Variable[] {functor("goto", free("L"), null), free("Rest")}), free("T1"), bound("5")});
    // goto(L) still matches goto(hall), so L is bound to hall.
    assertTrue(prove(rule(new Clause[] {toDo, use}), toDo, proved));
    assertEquals("use(hall,[])", use.getBoundedString());
  }

  @Test
  public void notCompleteLooksAtTheToDoList() {
    Vector empty = facts(new Clause[] {clause("was", new Variable[] {bound("to_do"), list("L", new Variable[0]), bound("1"), bound("2")})});
    Vector one = facts(new Clause[] {clause("was", new Variable[] {bound("to_do"), list("L", new Variable[] {bound("hall")}), bound("1"), bound("2")})});
    // not_complete fails when the to_do list is empty and holds when it has an element.
    assertFalse(prove(clause("not_complete", new Variable[] {bound("2")}), empty));
    assertTrue(prove(clause("not_complete", new Variable[] {bound("2")}), one));
  }

  @Test
  public void atBindsANamedNodesPositionInUnits() {
    Clause at = clause("at", new Variable[] {bound("door"), free("P")});
    RobotBuiltin.setGraph(null);
    // Without a graph there is no node to find.
    assertFalse(prove(at));

    RobotBuiltin.setGraph(plan());
    assertTrue(prove(at));
    // The door at screen (60, -6) is Cartesian (60, 6), which at 3 pixels per unit is (20, 2).
    assertEquals("(20.0,2.0)", arg(at, 1).getBoundedString());
    Clause atXY = clause("at", new Variable[] {bound("door"), functor("P", free("X"), free("Y"))});
    // A functor argument gets its parts bound the same way.
    assertTrue(prove(atXY));
    assertEquals("(20.0,2.0)", arg(atXY, 1).getBoundedString());
    // A name with no matching node fails.
    assertFalse(prove(clause("at", new Variable[] {bound("attic"), free("P")})));
  }

  @Test
  public void arithmetic() {
    Clause add = clause("add1", new Variable[] {bound("3"), free("N")});
    Clause sub = clause("sub1", new Variable[] {bound("3"), free("N")});
    assertTrue(prove(add));
    assertTrue(prove(sub));
    // Results are written as doubles, so 3 + 1 reads as 4.0.
    assertEquals("4.0", arg(add, 1).boundValue);
    assertEquals("2.0", arg(sub, 1).boundValue);
    // An unbound input has no number to add to, so the proof fails.
    assertFalse(prove(clause("add1", new Variable[] {free("M"), free("N")})));

    assertTrue(prove(clause("positive", new Variable[] {bound("2")})));
    // 0 is not positive, so the check is strict.
    assertFalse(prove(clause("positive", new Variable[] {bound("0")})));
    assertTrue(prove(clause("negative", new Variable[] {bound("-2")})));
    assertFalse(prove(clause("negative", new Variable[] {free("N")})));
    RobotBuiltin.setGraph(new RobotGraph());
    assertTrue(prove(clause("zero", new Variable[] {bound("0.0")})));
    assertFalse(prove(clause("zero", new Variable[] {bound("1")})));
  }

  @Test
  public void segmentsAndWalls() {
    // The diagonals of the square from (0, 0) to (2, 2) cross at (1, 1).
    assertTrue(RobotBuiltin.intersect(new Point(0, 0), new Point(2, 2), new Point(0, 2), new Point(2, 0)));
    // The short segment stops at x 1, before it reaches the line x 3.
    assertFalse(RobotBuiltin.intersect(new Point(0, 0), new Point(1, 1), new Point(3, 0), new Point(3, 5)));

    // With no graph there are no walls to hit.
    assertFalse(RobotBuiltin.intersectedWithWall(new Point(5, 5), new Point(15, 5)));
    RobotBuiltin.setGraph(plan());
    // The points are in units: the wall stands at pixel x 30, and a segment from x 5 to 15 only
    // reaches it once that is scaled to x 10.
    assertTrue(RobotBuiltin.intersectedWithWall(new Point(5, 5), new Point(15, 5)));
    // At y 25 the segment passes above the top of the wall at 20.
    assertFalse(RobotBuiltin.intersectedWithWall(new Point(5, 25), new Point(15, 25)));
  }
}
