/*
 * Drives a robot toward a goal point one step at a time, and also supplies the text of rules in a
 * logic language that describe the same behaviour. A caller stores a goal with setGoalPos, then
 * calls action repeatedly and checks arrived after each step. All sensing and movement go through
 * the shared Environment, and goalPos is the one piece of state the methods share. The action step
 * puts obstacle handling first: a pressed whisker makes the robot turn left until clear. Otherwise
 * it turns toward the goal heading, or moves ahead once that heading is within an 11 degree band.
 * The three string methods return the editable rules, the read-only notes on built-in predicates,
 * and both joined into one text.
 */
package SelbeRex.robot;

import SelbeRex.graphToolKit.Point;

public class MiddleLayerController {
  // how close do you have to be to a point in order to be deemed to be successfully at it
  public static final double CLOSE_ENOUGH = 3 * 3 * Environment.pixelsPerUnit * Environment.pixelsPerUnit;

  /**
   * Source of the robot's position, compass heading and whisker state, and the target of every
   * steer and moveAhead call.
   */
  Environment   env;
  /**
   * Stays null until setGoalPos is called. arrived, getGoalDirection and goal-seeking action steps
   * read it, so a goal must be set before any of them runs.
   */
  Point         goalPos;

  /** Creates a new instance of MiddleLayerController */
  public MiddleLayerController(Environment e)
  {
    env = e;
    goalPos = null;
  }

  /**
   * Changing the goal takes effect on the next arrived or action call, because both read goalPos
   * each time.
   */
  public void setGoalPos(Point c) { goalPos = c; }

  /**
   * Reads a fresh position from the environment on every call, so the answer reflects the latest
   * move.
   */
  public boolean arrived()
  {
    Point robotPos = env.getCurrentCartesianPosition();
    // This is the squared distance compared with CLOSE_ENOUGH, so no square root is needed.
    // CLOSE_ENOUGH is therefore a squared value, (3 units in pixels) squared, not a radius. The test is
    // strict, so landing exactly on the threshold is not arrival.
    if ((robotPos.x - goalPos.x) * (robotPos.x - goalPos.x) +
        (robotPos.y - goalPos.y) * (robotPos.y - goalPos.y)
        < CLOSE_ENOUGH)
      return true;
    return false;
  }

  /**
   * Gives the bearing from the robot to the goal in degrees from the positive x axis, in the range
   * 0 to 360. acos of dx divided by the distance gives 0..180, which covers only one half-plane.
   * For example, robot (0,0) and goal (0,-5) give acos(0) = 90, then the y test turns it into 270.
   * If the robot is exactly on the goal, the division is 0/0 and the result is NaN.
   */
  public double getGoalDirection()
  {
    Point currentPos = env.getCurrentCartesianPosition();
                                                    // angle with the x axis in degrees
    double dir = 180*Math.acos((goalPos.x - currentPos.x)/
                   Math.sqrt((goalPos.x-currentPos.x)*(goalPos.x-currentPos.x) +
                             (goalPos.y-currentPos.y)*(goalPos.y-currentPos.y))) / Math.PI;
    // When both y values are equal, the acos value is kept as is, so a goal straight along +x
    // gives 0 and one along -x gives 180.
    if (currentPos.y > goalPos.y) {
                                   // goal lies on the other side of the x axis
      dir = 360 - dir;
    }
    return dir;
  }

  /**
   * Performs one control step and returns the result of moveAhead. It returns true when the step
   * only turned toward the goal, because a turn alone is not tested for failure.
   */
  public boolean action(boolean checkGoalDirection)
  {
    boolean successful = true;
    // A pressed whisker takes priority over the goal, so goalPos is not read on this path.
    if (env.getWhiskerStatus()) {
      // The turn before the loop guarantees at least one left turn. The loop then keeps turning
      // until the environment reports the whisker clear, and only after that does the robot move
      // forward once.
      env.steer(Environment.LEFT);
      while (env.getWhiskerStatus())
        env.steer(Environment.LEFT);
      successful = env.moveAhead();
    }
    else {
      // When goal checking is off, the robot just moves ahead, and goalPos may still be null.
      if (checkGoalDirection) {
        double goalDirection = getGoalDirection();
        double currentDirection = env.getCompass();
                                                     // relativeDir is between -180 to 180
        int relativeDir = ((int)(goalDirection - currentDirection + 540) % 360) - 180;
        // The dead band of ±11 degrees matches is_left, is_right and is_straight in the rule text.
        // With 20 from the example above, the robot steers left, and anything from -11 to 11
        // inclusive moves it forward.
        if (relativeDir > 11) {
          env.steer(Environment.LEFT);
          successful = true;
        }
        else if (relativeDir < -11) {
          env.steer(Environment.RIGHT);
          successful = true;
        }
        else {
          // The heading is close enough to the goal bearing, so the robot moves forward, and
          // success depends on whether the environment allowed the move.
          successful = env.moveAhead();
        }
      }
      else {
        successful = env.moveAhead();
      }
    }
    return successful;
  }

  /**
   * Returns the user-editable rules. goal_direction combines the robot and goal positions, goal_is
   * compares that bearing with the compass, steer picks left on a pressed whisker or else the goal
   * side, and arrived tests closeness. The text ends with a blank line so the built-in notes can
   * follow directly.
   */
  public String getModifiableDefaultCode() {
    String defaultCode = new String("% Middle Layer Controller\n\n");
    defaultCode = defaultCode + "% goal_direction(G,T) is true if at time T, the direction of the goal\n";
    defaultCode = defaultCode + "%    from the robot's current position is G degrees.\n";
    defaultCode = defaultCode + "goal_direction(G,T) <-\n";
    defaultCode = defaultCode + "   val(robot_pos,(X0,Y0),T) &\n";
    defaultCode = defaultCode + "   val(goal_pos,(X1,Y1),T) &\n";
    defaultCode = defaultCode + "   direction((X0,Y0),(X1,Y1),G).\n";
    defaultCode = defaultCode + "\n";
    defaultCode = defaultCode + "% goal_is(D,T) if the position of the goal is on the D-hand-side of the\n";
    defaultCode = defaultCode + "%    robot's current position at time T.  D is one of {left, right, straight}.\n";
    defaultCode = defaultCode + "goal_is(left,T) <-\n";
    defaultCode = defaultCode + "   goal_direction(G,T) &\n";
    defaultCode = defaultCode + "   val(compass,C,T) &\n";
    defaultCode = defaultCode + "   is_left(G,C).\n";
    defaultCode = defaultCode + "goal_is(straight,T) <-\n";
    defaultCode = defaultCode + "   goal_direction(G,T) &\n";
    defaultCode = defaultCode + "   val(compass,C,T) &\n";
    defaultCode = defaultCode + "   is_straight(G,C).\n";
    defaultCode = defaultCode + "goal_is(right,T) <-\n";
    defaultCode = defaultCode + "   goal_direction(G,T) &\n";
    defaultCode = defaultCode + "   val(compass,C,T) &\n";
    defaultCode = defaultCode + "   is_right(G,C).\n";
    defaultCode = defaultCode + "\n";
    defaultCode = defaultCode + "% steer(D,T) is true if the robot is to steer in the direction D at time T\n";
    defaultCode = defaultCode + "%     where D is one of {left, right, straight}.\n";
    // Together with the steer(left,T) rule below, this reproduces the two branches of action:
    // whisker off means steer toward the goal side, and whisker on means steer left.
    defaultCode = defaultCode + "steer(D,T) <-\n";
    defaultCode = defaultCode + "   whisker_sensor(off,T) &\n";
    defaultCode = defaultCode + "   goal_is(D,T).\n";
    defaultCode = defaultCode + "\n";
    defaultCode = defaultCode + "steer(left,T) <-\n";
    defaultCode = defaultCode + "   whisker_sensor(on,T).\n";
    defaultCode = defaultCode + "\n";
    defaultCode = defaultCode + "% arrived(T) is true if the robot arrives at the current goal at time T.\n";
    // This uses was rather than val, so the goal must have been assigned at an earlier time than T
    // and still hold that value at T.
    defaultCode = defaultCode + "arrived(T) <-\n";
    defaultCode = defaultCode + "   was(goal_pos,Goal_Coords,_,T) &\n";
    defaultCode = defaultCode + "   robot_pos(Robot_Coords,T) &\n";
    defaultCode = defaultCode + "   close_enough(Goal_Coords,Robot_Coords).\n";
    defaultCode = defaultCode + "\n";
    return defaultCode;
  }

  /**
   * Every line starts with %, so this text describes the built-in predicates without defining
   * them. It starts with two newlines to leave a gap after the editable rules when the two are
   * joined.
   */
  public String getCommentedDefaultCode() {
    String defaultCode = "";
    defaultCode = defaultCode + "\n\n% --------------------------------\n";
    defaultCode = defaultCode + "% built-in functions (not to be modified in this dialog)\n%\n";
    defaultCode = defaultCode + "% direction((X0,Y0),(X1,Y1),Dir) is true if Dir is the angle, in degrees,\n";
    defaultCode = defaultCode + "%    of the vector from (X0,Y0) to (X1,Y1) with the horizontal.\n";
    defaultCode = defaultCode + "% direction((X0,Y0),(X1,Y1),Dir) <-\n";
    defaultCode = defaultCode + "%    Y0 =< Y1 &\n";
    // This is the same formula as getGoalDirection, with the condition Y0 =< Y1 selecting the
    // 0..180 branch and Y0 > Y1 selecting 360 minus it.
    defaultCode = defaultCode + "%    Dir is 180 * acos((X1-X0)/sqrt((X1-X0)*(X1-X0)+(Y1-Y0)*(Y1-Y0))) / 3.141592653589793 .\n";
    defaultCode = defaultCode + "% direction((X0,Y0),(X1,Y1),Dir) <-\n";
    defaultCode = defaultCode + "%    Y0 > Y1 &\n";
    defaultCode = defaultCode + "%    Dir is 360 - 180 * acos((X1-X0)/sqrt((X1-X0)*(X1-X0)+(Y1-Y0)*(Y1-Y0))) / 3.141592653589793 .\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% is_left(G,C) is true if the angle G is on the left of the angle C (both in degrees).\n";
    defaultCode = defaultCode + "% is_left(G,C) <-\n";
    // This is the same wrap and threshold as relativeDir in action, so changing 11 in one place
    // without the other makes the text and the Java behaviour disagree.
    defaultCode = defaultCode + "%    integer(G - C + 540) mod 360 - 180 > 11 .\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% is_right(G,C) is true if the angle G is on the right of the angle C (both in degrees).\n";
    defaultCode = defaultCode + "% is_right(G,C) <-\n";
    defaultCode = defaultCode + "%    integer(G - C + 540) mod 360 - 180 < -11 .\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% is_straight(G,C) is true if the angle G is straight ahead of the angle C (both in degrees).\n";
    defaultCode = defaultCode + "% is_straight(G,C) <-\n";
    defaultCode = defaultCode + "%    abs(integer(G - C + 540) mod 360 - 180) =< 11 .\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% close_enough((X0,Y0),(X1,Y1)) is true if the Euclidean distance between the two coordinates is less than 3.0\n";
    defaultCode = defaultCode + "% close_enough((X0,Y0),(X1,Y1)) <-\n";
    // The value 9.0 is 3 squared in world units, while the Java CLOSE_ENOUGH applies the same
    // 3-unit radius in squared pixels.
    defaultCode = defaultCode + "%    abs((X1 - X0) * (X1 - X0) + (Y1 - Y0) * (Y1 - Y0)) < 9.0 .\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% at(Loc,(X,Y)) is true if the location Loc is at position (X,Y)\n";
    defaultCode = defaultCode + "% the positions of the locations are obtained from the graph in run time\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% val/3 is an interpreter-level function\n";
    defaultCode = defaultCode + "% val(F,Val,T) is true if the attribute F has value Val at time T,\n";
    // The val clauses are tried in order: a value assigned at T, then one derivable at T, then any
    // assigned value whatever its time. The cuts stop the search at the first clause that
    // succeeds.
    defaultCode = defaultCode + "%    where F is one of {robot_pos, compass, to_do, goal_pos, goal_name}.\n";
    defaultCode = defaultCode + "% prove(val(F,Val,T)) :-\n";
    defaultCode = defaultCode + "%    assigned(F,V1,T),\n";
    defaultCode = defaultCode + "%    !,\n";
    defaultCode = defaultCode + "%    Val=V1.\n";
    defaultCode = defaultCode + "% prove(val(F,Val,T)) :-\n";
    defaultCode = defaultCode + "%    prove(assign(F,V1,T)),\n";
    defaultCode = defaultCode + "%    !,\n";
    defaultCode = defaultCode + "%    Val=V1.\n";
    defaultCode = defaultCode + "% prove(val(F,Val,_)) :-\n";
    defaultCode = defaultCode + "%    assigned(F,V1,_),\n";
    defaultCode = defaultCode + "%    !,\n";
    defaultCode = defaultCode + "%    Val=V1.\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% was/4 is an interpreter-level function\n";
    defaultCode = defaultCode + "% was(F,Val,T1,T) is true if the attribute F is assigned the\n";
    defaultCode = defaultCode + "%    value Val at time T1 and it has the same value at time T,\n";
    defaultCode = defaultCode + "%    where F is one of {robot_pos, compass, to_do, goal_pos, goal_name}.\n";
    defaultCode = defaultCode + "% prove(was(F,Val,T1,T)) :- \n";
    defaultCode = defaultCode + "%    assigned(F,V1,T1),\n";
    defaultCode = defaultCode + "%    T1 < T,\n";
    defaultCode = defaultCode + "%    !,\n";
    defaultCode = defaultCode + "%    Val=V1.\n";

    return defaultCode;
  }

  /**
   * Returns the full program text, character for character the editable rules followed by the
   * built-in notes, as getModifiableDefaultCode and getCommentedDefaultCode return them. An edit
   * to either of those needs the same edit here.
   */
  public String getDefaultCode() {
    String defaultCode = new String("% Middle Layer Controller\n\n");
    defaultCode = defaultCode + "% goal_direction(G,T) is true if at time T, the direction of the goal\n";
    defaultCode = defaultCode + "%    from the robot's current position is G degrees.\n";
    defaultCode = defaultCode + "goal_direction(G,T) <-\n";
    defaultCode = defaultCode + "   val(robot_pos,(X0,Y0),T) &\n";
    defaultCode = defaultCode + "   val(goal_pos,(X1,Y1),T) &\n";
    defaultCode = defaultCode + "   direction((X0,Y0),(X1,Y1),G).\n";
    defaultCode = defaultCode + "\n";
    defaultCode = defaultCode + "% goal_is(D,T) if the position of the goal is on the D-hand-side of the\n";
    defaultCode = defaultCode + "%    robot's current position at time T.  D is one of {left, right, straight}.\n";
    defaultCode = defaultCode + "goal_is(left,T) <-\n";
    defaultCode = defaultCode + "   goal_direction(G,T) &\n";
    defaultCode = defaultCode + "   val(compass,C,T) &\n";
    defaultCode = defaultCode + "   is_left(G,C).\n";
    defaultCode = defaultCode + "goal_is(straight,T) <-\n";
    defaultCode = defaultCode + "   goal_direction(G,T) &\n";
    defaultCode = defaultCode + "   val(compass,C,T) &\n";
    defaultCode = defaultCode + "   is_straight(G,C).\n";
    defaultCode = defaultCode + "goal_is(right,T) <-\n";
    defaultCode = defaultCode + "   goal_direction(G,T) &\n";
    defaultCode = defaultCode + "   val(compass,C,T) &\n";
    defaultCode = defaultCode + "   is_right(G,C).\n";
    defaultCode = defaultCode + "\n";
    defaultCode = defaultCode + "% steer(D,T) is true if the robot is to steer in the direction D at time T\n";
    defaultCode = defaultCode + "%     where D is one of {left, right, straight}.\n";
    defaultCode = defaultCode + "steer(D,T) <-\n";
    defaultCode = defaultCode + "   whisker_sensor(off,T) &\n";
    defaultCode = defaultCode + "   goal_is(D,T).\n";
    defaultCode = defaultCode + "\n";
    defaultCode = defaultCode + "steer(left,T) <-\n";
    defaultCode = defaultCode + "   whisker_sensor(on,T).\n";
    defaultCode = defaultCode + "\n";
    defaultCode = defaultCode + "% arrived(T) is true if the robot arrives at the current goal at time T.\n";
    defaultCode = defaultCode + "arrived(T) <-\n";
    defaultCode = defaultCode + "   was(goal_pos,Goal_Coords,_,T) &\n";
    defaultCode = defaultCode + "   robot_pos(Robot_Coords,T) &\n";
    defaultCode = defaultCode + "   close_enough(Goal_Coords,Robot_Coords).\n";
    defaultCode = defaultCode + "\n";
    // This is where the read-only part starts, and its two leading newlines follow the blank line
    // that closes the editable rules.
    defaultCode = defaultCode + "\n\n% --------------------------------\n";
    defaultCode = defaultCode + "% built-in functions (not to be modified in this dialog)\n%\n";
    defaultCode = defaultCode + "% direction((X0,Y0),(X1,Y1),Dir) is true if Dir is the angle, in degrees,\n";
    defaultCode = defaultCode + "%    of the vector from (X0,Y0) to (X1,Y1) with the horizontal.\n";
    defaultCode = defaultCode + "% direction((X0,Y0),(X1,Y1),Dir) <-\n";
    defaultCode = defaultCode + "%    Y0 =< Y1 &\n";
    defaultCode = defaultCode + "%    Dir is 180 * acos((X1-X0)/sqrt((X1-X0)*(X1-X0)+(Y1-Y0)*(Y1-Y0))) / 3.141592653589793 .\n";
    defaultCode = defaultCode + "% direction((X0,Y0),(X1,Y1),Dir) <-\n";
    defaultCode = defaultCode + "%    Y0 > Y1 &\n";
    defaultCode = defaultCode + "%    Dir is 360 - 180 * acos((X1-X0)/sqrt((X1-X0)*(X1-X0)+(Y1-Y0)*(Y1-Y0))) / 3.141592653589793 .\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% is_left(G,C) is true if the angle G is on the left of the angle C (both in degrees).\n";
    defaultCode = defaultCode + "% is_left(G,C) <-\n";
    defaultCode = defaultCode + "%    integer(G - C + 540) mod 360 - 180 > 11 .\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% is_right(G,C) is true if the angle G is on the right of the angle C (both in degrees).\n";
    defaultCode = defaultCode + "% is_right(G,C) <-\n";
    defaultCode = defaultCode + "%    integer(G - C + 540) mod 360 - 180 < -11 .\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% is_straight(G,C) is true if the angle G is straight ahead of the angle C (both in degrees).\n";
    defaultCode = defaultCode + "% is_straight(G,C) <-\n";
    defaultCode = defaultCode + "%    abs(integer(G - C + 540) mod 360 - 180) =< 11 .\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% close_enough((X0,Y0),(X1,Y1)) is true if the Euclidean distance between the two coordinates is less than 3.0\n";
    defaultCode = defaultCode + "% close_enough((X0,Y0),(X1,Y1)) <-\n";
    defaultCode = defaultCode + "%    abs((X1 - X0) * (X1 - X0) + (Y1 - Y0) * (Y1 - Y0)) < 9.0 .\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% at(Loc,(X,Y)) is true if the location Loc is at position (X,Y)\n";
    defaultCode = defaultCode + "% the positions of the locations are obtained from the graph in run time\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% val/3 is an interpreter-level function\n";
    defaultCode = defaultCode + "% val(F,Val,T) is true if the attribute F has value Val at time T,\n";
    defaultCode = defaultCode + "%    where F is one of {robot_pos, compass, to_do, goal_pos, goal_name}.\n";
    defaultCode = defaultCode + "% prove(val(F,Val,T)) :-\n";
    defaultCode = defaultCode + "%    assigned(F,V1,T),\n";
    defaultCode = defaultCode + "%    !,\n";
    defaultCode = defaultCode + "%    Val=V1.\n";
    defaultCode = defaultCode + "% prove(val(F,Val,T)) :-\n";
    defaultCode = defaultCode + "%    prove(assign(F,V1,T)),\n";
    defaultCode = defaultCode + "%    !,\n";
    defaultCode = defaultCode + "%    Val=V1.\n";
    defaultCode = defaultCode + "% prove(val(F,Val,_)) :-\n";
    defaultCode = defaultCode + "%    assigned(F,V1,_),\n";
    defaultCode = defaultCode + "%    !,\n";
    defaultCode = defaultCode + "%    Val=V1.\n";
    defaultCode = defaultCode + "%\n";
    defaultCode = defaultCode + "% was/4 is an interpreter-level function\n";
    defaultCode = defaultCode + "% was(F,Val,T1,T) is true if the attribute F is assigned the\n";
    defaultCode = defaultCode + "%    value Val at time T1 and it has the same value at time T,\n";
    defaultCode = defaultCode + "%    where F is one of {robot_pos, compass, to_do, goal_pos, goal_name}.\n";
    defaultCode = defaultCode + "% prove(was(F,Val,T1,T)) :- \n";
    defaultCode = defaultCode + "%    assigned(F,V1,T1),\n";
    defaultCode = defaultCode + "%    T1 < T,\n";
    defaultCode = defaultCode + "%    !,\n";
    defaultCode = defaultCode + "%    Val=V1.\n";

    return defaultCode;
  }

}
