package SelbeRex.robot;

import SelbeRex.graphToolKit.Point;

import java.util.Vector;

/**
 * <p> Title: Environment</p>
 * <p> Description: This class manages the robot's location dabasebase and
 *                  its environment.  The location database records the node names
 *                  and their coordinates of the current buliding.</p>
 */
public class Environment {
  // Constants
  public static final int WHISKER_ON = 0;
  public static final int WHISKER_OFF = 1;
  /**
   * These are the turn codes for steer. The whisker states above share none of their values.
   */
  public static final int LEFT = 7;
  public static final int RIGHT = 8;
  public static final int STRAIGHT = 9;
  public static int pixelsPerUnit = 3;
  public static double whiskerUnit = 12;
  /**
   * whiskerValidDistance is derived once at class load. After that only setPixelsPerUnit keeps it
   * in step; assigning pixelsPerUnit directly leaves it stale.
   */
  public static double whiskerValidDistance = whiskerUnit * pixelsPerUnit;

  protected RobotGraph graph;
  protected Vector locationDB;
  protected double rotateDegrees;
  protected boolean whiskerOn;
  protected Point intersectionPoint;

  /**
   * Creates an Environment to observe the state of the robot's environment
   * in the simulation.
   */
  public Environment(RobotGraph g) {
    graph = g;
    locationDB = new Vector();
    // Each steer LEFT or RIGHT turns by this many degrees.
    rotateDegrees = 10;
    whiskerOn = false;
    intersectionPoint = null;
  }


  /**
   * Sets pixels per unit distance in pixels
   * Also sets whiskerValidDistance accordingly
   */
  public static void setPixelsPerUnit(int n) {
    pixelsPerUnit = n;
    // Recomputes the whisker length. For example, n = 5 gives 12 * 5 = 60 pixels.
    whiskerValidDistance = whiskerUnit * pixelsPerUnit;
  }

  /**
   * Inserts a location into the locaiton database
   */
  public boolean addLocation(RobotNode n) {
    // Duplicates are allowed, and the method always returns true.
    locationDB.addElement(n);
    return true;
  }


  /**
   * Removes a location from the location database
   */
  public void removeLocation(String name) {
    // Removes only the first node with that name. An unknown name does nothing. A node whose name
    // is null throws.
    for (int i = 0; i < locationDB.size(); i++){
      if (((RobotNode) locationDB.elementAt(i)).getName().equals(name)) {
        locationDB.removeElementAt(i);
        break;
      }
    }
    return;
  }

  /**
   * Return a set of nodes in the building's location database
   */
  public Vector getLocations() {
    // This returns the live list, not a copy, so changes made by the caller change the database.
    return locationDB;
  }

  /**
   * Given a location name, return its coordinate in point.
   */
  public Point getCoordByLocation(String name) {
    // Returns the first match. The result is null when the name is absent or the database is
    // empty.
    for (int i = 0; i < locationDB.size(); i++) {
      RobotNode temp = (RobotNode) locationDB.elementAt(i);
      if (temp.getName().equals(name)) {
        return (temp.getCartesianPos());
      }
    }
    return null;
  }

  /**
   * Given a node index, return its coordinate in Point.
   */
  public Point getCoordByNodeIndex(int index) {
    Vector nodes = graph.getNodesVector();
    // Searches by each node's index field, not by position in the vector. The result is null when
    // nothing matches.
    for (int i = 0; i < nodes.size(); i++) {
      RobotNode temp = (RobotNode) nodes.elementAt(i);
      if (temp.index == index) {
        return (temp.getCartesianPos());
      }
    }
    return null;
  }

  /**
   * Given a node index, return the node in RobotNode format.
   */
  public RobotNode getNodeByIndex(int index) {
      // Here the index is passed straight to nodeAt, unlike getCoordByNodeIndex, which matches the
      // index field.
      return graph.nodeAt(index);
  }

  /**
   * Returns the current position of the robot
   */
  public Point getCurrentPosition () {
    // Every robot accessor uses the robot at index 0 of the graph.
    RobotRobot robot = graph.robotAt(0);
    return (robot.pos);
  }

  /**
   * Returns the current position of the robot in Cartesian format
   */
  public Point getCurrentCartesianPosition () {
    RobotRobot robot = graph.robotAt(0);
    return (robot.getCartesianPos());
  }

  /**
   * Sets the position of the robot with the given position in Cartesian
   */
  public void setCurrentCartesianPosition (Point p) {
    RobotRobot robot = graph.robotAt(0);
    robot.setRobotPosition(new Point(p.x, -p.y));
  }

  /**
   * Returns the current heading of the robot
   */
  public double getCompass () {
     RobotRobot robot = graph.robotAt(0);
     return robot.direction;
  }

  /**
   * Sets the current direction of the robot with the given compass change
   */
  public void setCompass(double dir) {
    RobotRobot robot = graph.robotAt(0);
    robot.setRobotDirection(dir);
  }


  /**
   * Note !!! This function should not be used by users.
   * However, for display purpose, we should make available of this function
   * so that the interface can make TRUE the robot's head sensor.
   */
  public Point getIntersectionPoint() {
    return intersectionPoint;
  }


  /**
   * Note !!! This function should not be used by users.
   * However, for display purpose, we should make available of this function
   * so that the interface can call this and make TRUE the robot's whisker sensor
   */
  public boolean getWhiskerStatus() {
    boolean sensed = false;
    RobotRobot robot = graph.robotAt(0);
    Point robotCartesianPosition = robot.getCartesianPos();
    double robotDirection = robot.direction;

    // Whisker
    double whiskerAngle = addAngle(robotDirection, -30);
    double whiskerX = robotCartesianPosition.x + whiskerValidDistance * Math.cos(whiskerAngle * Math.PI/180);
    double whiskerY = robotCartesianPosition.y + whiskerValidDistance * Math.sin(whiskerAngle * Math.PI/180);
    Point whiskerPos = new Point((float) whiskerX, (float) whiskerY);
    sensed = intersectedWithWall(robotCartesianPosition, whiskerPos, 1);
    // The last result is cached for getWhiskerOn. The intersectedWithWall call also replaces
    // intersectionPoint.
    whiskerOn = sensed;
    return sensed;
  }

  /**
   * Note !!! This function should not be used by users.
   * However, for debugging purpose, we should make available of this function
   * so that the interface can call this and make TRUE the robot's whisker sensor
   */
  public boolean getWhiskerOn() {
    return whiskerOn;
  }


  /**
   * Note !!! This function should not be used by users.
   * Since it is called from the Interface,
   * we should make available of this function
   * so that the interface can call this and check the status of the
   * robot's whisker sensor.
   */
  public boolean intersectedWithWall(Point posA, Point posB, int which) {
    boolean intersected = false;
    Vector edges = graph.getEdgesVector();
    Point from = null, to = null;

    int count = 0;
    // Stops at the first wall that crosses the segment. intersectionPoint then holds that wall's
    // crossing, or null after the last miss when no wall is hit. With no edges it returns false
    // and leaves intersectionPoint unchanged. The argument which is not read.
    while ((!intersected) && (count < edges.size())) {
      RobotEdge edge = (RobotEdge) edges.elementAt(count);
      // Every edge's endpoints must be InvisibleNode instances, or the cast throws.
      InvisibleNode head = (InvisibleNode) edge.start;
      InvisibleNode tail = (InvisibleNode) edge.end;
      to = head.getCartesianPos();
      from = tail.getCartesianPos();
      intersected = intersect(posA, posB, from, to);
      count++;
    }
    return intersected;
  }

  /**
   * Turns the robot to the direction.  The turning amount is based on
   * the integer parameter.  The setting is in degree.
   */
  public void steer(int direction) {
    RobotRobot robot = graph.robotAt(0);
    double robotDirection = robot.direction;
    switch (direction) {
      case LEFT:
          // LEFT adds the angle, so it turns counter-clockwise in Cartesian terms, and RIGHT
          // subtracts it. Any other code falls through and leaves the heading unchanged.
          robot.setRobotDirection(addAngle(robotDirection, rotateDegrees));
	  break;
      case RIGHT:
          robot.setRobotDirection(addAngle(robotDirection, -rotateDegrees));
	  break;
      case STRAIGHT: // do nothing
	  break;
    }
  }


  /**
   * Moves the robot one unit (pixelsPerUnit pixels) ahead in its current direction.
   * Returns true if the robot moved successfully, false if the robot crashes
   */
  public boolean moveAhead() {
    boolean successful = false;
    RobotRobot robot = graph.robotAt(0);
    Point robotCartesianPosition = robot.getCartesianPos();
    double robotDirection = robot.direction;
    // The step is one unit of pixelsPerUnit pixels along the heading. For example, heading 90 from
    // (0,0) gives roughly (0,3).
    double newRobotPosX = robotCartesianPosition.x + pixelsPerUnit * Math.cos(robotDirection * Math.PI/180);
    double newRobotPosY = robotCartesianPosition.y + pixelsPerUnit * Math.sin(robotDirection * Math.PI/180);

    boolean crashed = intersectedWithWall(robotCartesianPosition,
                                          new Point((float) newRobotPosX, (float) newRobotPosY),
                                          2);
    if (crashed) { // bump by wall
      System.out.println("Crashed onto a wall!!");
      // After a crash the whisker is re-sensed at the unchanged position, so whiskerOn and
      // intersectionPoint reflect the blocked spot.
      getWhiskerStatus();
    }
    else {
      // The x and y fields of the point from getCartesianPos are overwritten in place before it is
      // passed back.
      robotCartesianPosition.x = (float) newRobotPosX;
      robotCartesianPosition.y = (float) newRobotPosY;
      successful = true;
    }
    // Update the robot's new position with the same direction
    robot.setRobotPosition(new Point(robotCartesianPosition.x, -robotCartesianPosition.y));
    // The heading is written back unchanged.
    robot.setRobotDirection(robotDirection);
    return successful;
  }


  /**
   * <b><i>getDirectionDifference()</i></b> returns the angular difference
   * a - b, adding 360 when the result is below -180.
   */
  public double getDirectionDifference(double a, double b) {
    double result = a -  b;
    // Only the low side is wrapped. For example, 10 - 350 gives -340 + 360 = 20, but 350 - 10
    // stays at 340.
    if (result < -180) result += 360;
    return result;
  }

  /**
   * <b><i>addAngle()</i></b> returns the result of adding an angle to the current direction
   * (in degrees).  The returned value is between 0 and 360 degrees.
   */
   public double addAngle(double angle, double addition) {
    // The result is normalised into 0 to 360 inclusive, and 360 itself is kept as is. For example,
    // 10 + (-30) gives 340, and 350 + 20 gives 10.
    double result = angle + addition;
    while (result < 0) result += 360;
    while (result > 360) result -= 360;
    return result;
  }


  /**
   * Returns true if segment u-v intersects segment w-z and stores the
   * intersection point (or null if there is none).
   */
  public boolean intersect(Point u, Point v, Point w, Point z) {
    // Works on copies of the four points, so the nudges below never move the caller's points or
    // the wall ends.
    Point a = new Point(u.x, u.y);
    Point b = new Point(v.x, v.y);
    Point c = new Point(w.x, w.y);
    Point d = new Point(z.x, z.y);

    // nudge axis-aligned segments slightly
    if (Math.abs(a.x - b.x) < 0.01) b.x = (float) (b.x + 0.1);
    if (Math.abs(a.y - b.y) < 0.01) b.y = (float) (b.y + 0.1);
    if (Math.abs(c.x - d.x) < 0.01) d.x = (float) (d.x + 0.1);
    if (Math.abs(c.y - d.y) < 0.01) d.y = (float) (d.y + 0.1);

    // These are the two-line intersection formulas written with determinants. For example, a from
    // (0,0) to (10,10) and c from (0,10) to (10,0) give denom -200 and a crossing at (5,5).
    double denom = (a.x-b.x)*(c.y-d.y) - (a.y-b.y)*(c.x-d.x);
    double determAB = a.x * b.y - a.y * b.x;
    double determCD = c.x * d.y - c.y * d.x;
    double numerX = determAB * (c.x-d.x) - (a.x-b.x) * determCD;
    double numerY = determAB * (c.y-d.y) - (a.y-b.y) * determCD;

    double intersectX = numerX / denom;
    double intersectY = numerY / denom;

    // The crossing point of the two infinite lines counts only if it lies inside the bounding box
    // of both segments. Endpoints are inclusive, so touching a wall end counts as a hit.
    boolean inside = (Math.min(a.x, b.x) <= intersectX) && (intersectX <= Math.max(a.x, b.x)) &&
                     (Math.min(a.y, b.y) <= intersectY) && (intersectY <= Math.max(a.y, b.y)) &&
                     (Math.min(c.x, d.x) <= intersectX) && (intersectX <= Math.max(c.x, d.x)) &&
                     (Math.min(c.y, d.y) <= intersectY) && (intersectY <= Math.max(c.y, d.y));

    // The result of the last call is kept in intersectionPoint. Any later call overwrites it, a
    // miss included.
    if (inside) {
      intersectionPoint = new Point((float) intersectX, (float) intersectY);
    }
    else {
      intersectionPoint = null;
    }
    return inside;
  }

  /**
   * Returns default environment code in Prolog (modifiable by users).
   */
  public String getModifiableDefaultCode() {
    // This text is the part the user may edit. The whisker length 12 and angle 30 match
    // whiskerUnit and the -30 used in getWhiskerStatus.
    String defaultCode = new String("% Environment\n\n");

    defaultCode += "% " + "whisker_sensor"+"(S,T) is true if the whisker sensor's state is S at time T\n";
    defaultCode += "%    where S is one of {on, off}.\n";

    defaultCode += "whisker_sensor(on,T) <-\n";
    defaultCode += "    val("+"compass,D,T) &\n";
    defaultCode += "    val("+"robot_pos,(X,Y),T) &\n";
    defaultCode += "    get_whisker_direction(D,30,right,WD) &\n";
    defaultCode += "    seeblock(X,Y,12,WD).\n";
    defaultCode += "\n";

    defaultCode += "whisker_sensor(off,T) <-\n";
    defaultCode += "    val("+"compass,D,T) &\n";
    defaultCode += "    val("+"robot_pos,(X,Y),T) &\n";
    defaultCode += "    get_whisker_direction(D,30,right,WD) &\n";
    defaultCode += "    notseeblock(X,Y,12,WD).\n";
    defaultCode += "\n";

    defaultCode += "% " + "compass_deriv"+"(A,T) is true if the robot is to turn an angle of A degrees at time T\n";

    // compass_deriv's default
    defaultCode += "compass_deriv(18,T) <-\n";
    defaultCode += "   steer(left,T).\n";
    defaultCode += "\n";

    defaultCode += "compass_deriv(-18,T) <-\n";
    defaultCode += "   steer(right,T).\n";
    defaultCode += "\n";

    defaultCode += "compass_deriv(0,T) <-\n";
    defaultCode += "   steer(straight,T).\n";
    defaultCode += "\n";

    defaultCode += "% " + "assign(compass,C,T) is true if the attribute compass is assigned the value C at time T\n";
    defaultCode += "assign(compass,C,T) <-\n";
    defaultCode += "   was(compass,C1,T1,T) &\n";
    defaultCode += "   compass_deriv(DC,T) &\n";
    defaultCode += "   update_compass(T1,T,DC,C1,C).\n";
    defaultCode += "\n";

    // assign(robot_pos,(X,Y),T) is true if the attribute robot_pos is assigned the value (X,Y) at time T

    defaultCode += "% " + "assign(robot_pos,(X,Y),T) is true if the attribute robot_pos is assigned the value (X,Y) at time T\n";
    defaultCode += "assign(robot_pos,(X,Y),T) <-\n";
    defaultCode += "   was(robot_pos,(X1,Y1),T1,T) &\n";
    defaultCode += "   x_deriv(DX,T1) &\n";
    defaultCode += "   y_deriv(DY,T1) &\n";
    defaultCode += "   update_robot_pos(X1,Y1,DX,DY,T1,T,X,Y).\n";
    defaultCode += "\n";

    // robot_pos(C,T) is true if the attribute robot_pos has value C at time T

    defaultCode += "% " + "robot_pos(C,T) is true if the attribute robot_pos has value C at time T\n";
    defaultCode += "robot_pos(C,T) <- val("+"robot_pos,C,T).\n";

    return defaultCode;
  }

  /**
   * Returns default environment code in Prolog WITH COMMENTS (NOT modifiable by users).
   */
  public String getCommentedDefaultCode() {
    String defaultCode = "";

    // Every line from here on starts with %, so the whole block is comment text for the Prolog
    // side.
    defaultCode += "\n\n% --------------------------------\n";
    defaultCode += "% built-in functions (not to be modified in this dialog)\n%\n";

    defaultCode += "% get_whisker_direction(D,A,LR,WD) is true if D is the compass value of the robot,\n";
    defaultCode += "%   A is the angle of the whisker relative to the head direction of the robot,\n";
    defaultCode += "%   LR is whether the whisker is on the left or right side of the robot,\n";
    defaultCode += "%   and WD is the compass value (relative to the horizontal) of the whisker direction.\n";

    defaultCode += "% get_whisker_direction(D,A,right,WD) <-\n";
    defaultCode += "%     WD is D - A.\n";

    defaultCode += "% get_whisker_direction(D,A,left,WD) <-\n";
    defaultCode += "%     WD is D + A.\n";
    defaultCode += "%\n";

    defaultCode += "% update_compass(T1,T,DC,C1,C) is true if T1 is the previous time,\n";
    defaultCode += "%   T is the current time, C1 is the previous compass value, \n";
    defaultCode += "%   DC is the change in compass value, and C is the new compass value.\n";
    defaultCode += "% update_compass(T1,T,DC,C1,C) <-\n";
    defaultCode += "%     C is integer(C1 + DC * (T - T1) + 360) mod 360.\n";
    defaultCode += "%\n";

    defaultCode += "% update_robot_pos(X1,Y1,DX,DY,T1,T,X,Y) is true if T1 is the previous time,\n";
    defaultCode += "%   T is the current time, (X1,Y1) is the robot's position at time T1,\n";
    defaultCode += "%   (DX,DY) is the change in robot position, and (X,Y) is the new robot position.\n";

    defaultCode += "% update_robot_pos(X1,Y1,DX,DY,T1,T,X,Y) <-\n";
    defaultCode += "%     DT is T - T1 &\n";
    defaultCode += "%     X is X1 + DX * DT &\n";
    defaultCode += "%     Y is Y1 + DY * DT.\n";
    defaultCode += "%\n";

    defaultCode += "% seeblock(X,Y,L,A) is true if the robot's position is at (X,Y), its whisker length\n";
    defaultCode += "%   is L, and its whisker is at an angle of A degrees from the horizontal,\n";
    defaultCode += "%   and the whisker intersects with one of the walls.  The walls' positions are\n";
    defaultCode += "%   obtained from the graph in run time.\n";
    defaultCode += "%\n";

    defaultCode += "% notseeblock(X,Y,L,A) is true if the robot's position is at (X,Y), its whisker length\n";
    defaultCode += "%   is L, and its whisker is at an angle of A degrees from the horizontal,\n";
    defaultCode += "%   and the whisker does not intersect with any of the walls.  The walls' positions are\n";
    defaultCode += "%   obtained from the graph in run time.\n";
    defaultCode += "%\n";

    defaultCode += "%\n";
    defaultCode += "% val/3 is an interpreter-level function\n";
    defaultCode += "% val(F,Val,T) is true if the attribute F has value Val at time T,\n";
    defaultCode += "%    where F is one of {robot_pos, compass, to_do, goal_pos, goal_name}.\n";

    defaultCode += "% prove(val(F,Val,T)) :-\n";
    defaultCode += "%    assigned(F,V1,T),\n";
    defaultCode += "%    !,\n";
    defaultCode += "%    Val=V1.\n";

    defaultCode += "% prove(val(F,Val,T)) :-\n";
    defaultCode += "%    prove(assign(F,V1,T)),\n";
    defaultCode += "%    !,\n";
    defaultCode += "%    Val=V1.\n";

    defaultCode += "% prove(val(F,Val,_)) :-\n";
    defaultCode += "%    assigned(F,V1,_),\n";
    defaultCode += "%    !,\n";
    defaultCode += "%    Val=V1.\n";
    defaultCode += "%\n";

    defaultCode += "% was/4 is an interpreter-level function\n";
    defaultCode += "% was(F,Val,T1,T) is true if the attribute F is assigned the\n";
    defaultCode += "%    value Val at time T1 and it has the same value at time T,\n";
    defaultCode += "%    where F is one of {robot_pos, compass, to_do, goal_pos, goal_name}.\n";

    defaultCode += "% prove(was(F,Val,T1,T)) :- \n";
    defaultCode += "%    assigned(F,V1,T1),\n";
    defaultCode += "%    T1 < T,\n";
    defaultCode += "%    !,\n";
    defaultCode += "%    Val=V1.\n";

    return defaultCode;
  }


  /**
   * Returns the full default environment code in Prolog, including the
   * commented built-in part.
   */
  public String getDefaultCode() {
    // This is the text of getModifiableDefaultCode followed by that of getCommentedDefaultCode,
    // copied out in full. An edit to either one must be repeated here.
    String defaultCode = new String("% Environment\n\n");

    defaultCode += "% " + "whisker_sensor"+"(S,T) is true if the whisker sensor's state is S at time T\n";
    defaultCode += "%    where S is one of {on, off}.\n";

    defaultCode += "whisker_sensor(on,T) <-\n";
    defaultCode += "    val("+"compass,D,T) &\n";
    defaultCode += "    val("+"robot_pos,(X,Y),T) &\n";
    defaultCode += "    get_whisker_direction(D,30,right,WD) &\n";
    defaultCode += "    seeblock(X,Y,12,WD).\n";
    defaultCode += "\n";

    defaultCode += "whisker_sensor(off,T) <-\n";
    defaultCode += "    val("+"compass,D,T) &\n";
    defaultCode += "    val("+"robot_pos,(X,Y),T) &\n";
    defaultCode += "    get_whisker_direction(D,30,right,WD) &\n";
    defaultCode += "    notseeblock(X,Y,12,WD).\n";
    defaultCode += "\n";

    defaultCode += "% " + "compass_deriv"+"(A,T) is true if the robot is to turn an angle of A degrees at time T\n";

    // compass_deriv's default
    defaultCode += "compass_deriv(18,T) <-\n";
    defaultCode += "   steer(left,T).\n";
    defaultCode += "\n";

    defaultCode += "compass_deriv(-18,T) <-\n";
    defaultCode += "   steer(right,T).\n";
    defaultCode += "\n";

    defaultCode += "compass_deriv(0,T) <-\n";
    defaultCode += "   steer(straight,T).\n";
    defaultCode += "\n";

    defaultCode += "% " + "assign(compass,C,T) is true if the attribute compass is assigned the value C at time T\n";
    defaultCode += "assign(compass,C,T) <-\n";
    defaultCode += "   was(compass,C1,T1,T) &\n";
    defaultCode += "   compass_deriv(DC,T) &\n";
    defaultCode += "   update_compass(T1,T,DC,C1,C).\n";
    defaultCode += "\n";

    // assign(robot_pos,(X,Y),T) is true if the attribute robot_pos is assigned the value (X,Y) at time T
    defaultCode += "% " + "assign(robot_pos,(X,Y),T) is true if the attribute robot_pos is assigned the value (X,Y) at time T\n";
    defaultCode += "assign(robot_pos,(X,Y),T) <-\n";
    defaultCode += "   was(robot_pos,(X1,Y1),T1,T) &\n";
    defaultCode += "   x_deriv(DX,T1) &\n";
    defaultCode += "   y_deriv(DY,T1) &\n";
    defaultCode += "   update_robot_pos(X1,Y1,DX,DY,T1,T,X,Y).\n";
    defaultCode += "\n";

    // robot_pos(C,T) is true if the attribute robot_pos has value C at time T
    defaultCode += "% " + "robot_pos(C,T) is true if the attribute robot_pos has value C at time T\n";
    defaultCode += "robot_pos(C,T) <- val("+"robot_pos,C,T).\n";


    // From here to the end, the text mirrors getCommentedDefaultCode.
    defaultCode += "\n\n% --------------------------------\n";
    defaultCode += "% built-in functions (not to be modified in this dialog)\n%\n";

    defaultCode += "% get_whisker_direction(D,A,LR,WD) is true if D is the compass value of the robot,\n";
    defaultCode += "%   A is the angle of the whisker relative to the head direction of the robot,\n";
    defaultCode += "%   LR is whether the whisker is on the left or right side of the robot,\n";
    defaultCode += "%   and WD is the compass value (relative to the horizontal) of the whisker direction.\n";

    defaultCode += "% get_whisker_direction(D,A,right,WD) <-\n";
    defaultCode += "%     WD is D - A.\n";
    defaultCode += "% get_whisker_direction(D,A,left,WD) <-\n";
    defaultCode += "%     WD is D + A.\n";
    defaultCode += "%\n";

    defaultCode += "% update_compass(T1,T,DC,C1,C) is true if T1 is the previous time,\n";
    defaultCode += "%   T is the current time, C1 is the previous compass value, \n";
    defaultCode += "%   DC is the change in compass value, and C is the new compass value.\n";
    defaultCode += "% update_compass(T1,T,DC,C1,C) <-\n";
    defaultCode += "%     C is integer(C1 + DC * (T - T1) + 360) mod 360.\n";
    defaultCode += "%\n";

    defaultCode += "% update_robot_pos(X1,Y1,DX,DY,T1,T,X,Y) is true if T1 is the previous time,\n";
    defaultCode += "%   T is the current time, (X1,Y1) is the robot's position at time T1,\n";
    defaultCode += "%   (DX,DY) is the change in robot position, and (X,Y) is the new robot position.\n";
    defaultCode += "% update_robot_pos(X1,Y1,DX,DY,T1,T,X,Y) <-\n";
    defaultCode += "%     DT is T - T1 &\n";
    defaultCode += "%     X is X1 + DX * DT &\n";
    defaultCode += "%     Y is Y1 + DY * DT.\n";
    defaultCode += "%\n";

    defaultCode += "% seeblock(X,Y,L,A) is true if the robot's position is at (X,Y), its whisker length\n";
    defaultCode += "%   is L, and its whisker is at an angle of A degrees from the horizontal,\n";
    defaultCode += "%   and the whisker intersects with one of the walls.  The walls' positions are\n";
    defaultCode += "%   obtained from the graph in run time.\n";
    defaultCode += "%\n";

    defaultCode += "% notseeblock(X,Y,L,A) is true if the robot's position is at (X,Y), its whisker length\n";
    defaultCode += "%   is L, and its whisker is at an angle of A degrees from the horizontal,\n";
    defaultCode += "%   and the whisker does not intersect with any of the walls.  The walls' positions are\n";
    defaultCode += "%   obtained from the graph in run time.\n";
    defaultCode += "%\n";

    defaultCode += "%\n";
    defaultCode += "% val/3 is an interpreter-level function\n";
    defaultCode += "% val(F,Val,T) is true if the attribute F has value Val at time T,\n";
    defaultCode += "%    where F is one of {robot_pos, compass, to_do, goal_pos, goal_name}.\n";
    defaultCode += "% prove(val(F,Val,T)) :-\n";
    defaultCode += "%    assigned(F,V1,T),\n";
    defaultCode += "%    !,\n";
    defaultCode += "%    Val=V1.\n";
    defaultCode += "% prove(val(F,Val,T)) :-\n";
    defaultCode += "%    prove(assign(F,V1,T)),\n";
    defaultCode += "%    !,\n";
    defaultCode += "%    Val=V1.\n";
    defaultCode += "% prove(val(F,Val,_)) :-\n";
    defaultCode += "%    assigned(F,V1,_),\n";
    defaultCode += "%    !,\n";
    defaultCode += "%    Val=V1.\n";
    defaultCode += "%\n";

    defaultCode += "% was/4 is an interpreter-level function\n";
    defaultCode += "% was(F,Val,T1,T) is true if the attribute F is assigned the\n";
    defaultCode += "%    value Val at time T1 and it has the same value at time T,\n";
    defaultCode += "%    where F is one of {robot_pos, compass, to_do, goal_pos, goal_name}.\n";
    defaultCode += "% prove(was(F,Val,T1,T)) :- \n";
    defaultCode += "%    assigned(F,V1,T1),\n";
    defaultCode += "%    T1 < T,\n";
    defaultCode += "%    !,\n";
    defaultCode += "%    Val=V1.\n";

    return defaultCode;
  }
}
