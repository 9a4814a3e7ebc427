/*
 * Answers the built-in predicates of the robot mode for a clause prover. getBuiltinID turns a
 * predicate name into an ID equal to 101 plus that name's position in builtinFunctions.
 * proveClause sends the ID to one prove_ method, which reads the clause's Variables, parses their
 * string bound values as doubles, and either tests a condition or writes a result into an unbound
 * output variable. The proved vector holds clauses already proved; its assign, was and vbarrier
 * entries are searched as facts. Static state is shared by every call: the graph set by setGraph
 * decides whether "at" is recognised and whether seeblock tests graph edges or vbarrier facts, and
 * two tunable constants set the distance and turning thresholds. Inside the prove_ methods, parse
 * errors, unbound inputs and missing arguments are caught and turned into a false result, usually
 * after a printed message.
 */
package SelbeRex.robot;

import SelbeRex.graphToolKit.Point;

import java.util.Vector;

/**
 * Provides the built-in procedures of the robot mode.<br><br>
 *
 * Important note: all built-in functions are referenced by IDs which are greater
 * than 100, so we need to make sure no ID is less than 100.
 */

public class RobotBuiltin {
    //overview: contains all built-in functions

    public static final int CLOSE_ENOUGH = 101;
    /**
     * Each ID equals 101 plus the index of its name in builtinFunctions, because getBuiltinID
     * computes the ID from that index. Reordering either list, or inserting a name without
     * shifting the later constants, makes names resolve to the wrong procedure.
     */
    public static final int DIRECTION = 102;
    public static final int IS_LEFT = 103;
    public static final int IS_RIGHT = 104;
    public static final int IS_STRAIGHT = 105;
    public static final int X_DERIV = 106;
    public static final int Y_DERIV = 107;
    public static final int SEEBLOCK = 108;
    public static final int NOTSEEBLOCK = 109;
    public static final int VAL = 110;
    public static final int WAS = 111;
    public static final int UPDATE_COMPASS = 112;
    public static final int UPDATE_ROBOT_POS = 113;
    public static final int GET_WHISKER_DIRECTION = 114;
    public static final int NOT_COMPLETE = 115;
    public static final int AT = 116;
    public static final int ADD1 = 117;
    public static final int SUB1 = 118;
    public static final int POSITIVE = 119;
    public static final int NEGATIVE = 120;
    public static final int ZERO = 121;

    /**
     * A null graph means no graph is registered. In that case getBuiltinID rejects "at", seeblock
     * and notseeblock test vbarrier facts, and prove_at and intersectedWithWall return false.
     */
    protected static RobotGraph graph = null;
    /**
     * closeEnoughConstant is compared with a squared distance, so 9.0 accepts points less than 3
     * units apart. leftRightConstant is a turning threshold in degrees for is_left, is_right and
     * is_straight.
     */
    protected static double closeEnoughConstant = 9.0, leftRightConstant = 11.0;
    /**
     * The array's order defines the IDs: index 0, "close_enough", is 101, and index 20, "zero", is
     * 121. The names must stay in step with the constants above.
     */
    protected static String builtinFunctions[] =
    {
        "close_enough", "direction", "is_left", "is_right", "is_straight", "x_deriv",
        "y_deriv", "seeblock", "notseeblock", "val", "was", "update_compass", "update_robot_pos",
        "get_whisker_direction", "not_complete", "at", "add1", "sub1", "positive", "negative", "zero", };

    /** Registers the graph with the robot mode */
    public static void setGraph(RobotGraph g) {
        // Passing null unregisters the graph, which switches seeblock back to vbarrier facts and
        // makes "at" unknown again.
        graph = g;
    }

    /** Retrieves the ID for an inputed built-in function */
    public static int getBuiltinID(String str) {
        //overview: note that there are no IDs below 100, so search can
        //return -1 when it isn't a builtin.
        int builtinFunctionsLength = builtinFunctions.length;

        // This is a linear scan by exact, case-sensitive string match, and the first match wins.
        // For example, "direction" is found at index 1 and returns 102.
        for (int i = 0; i < builtinFunctionsLength; i++) {
            if (str.equals(builtinFunctions[i])) {
                // "at" sits at index 15, which gives 116. It is only offered as a builtin once a
                // graph has been registered, because prove_at reads node positions from that
                // graph.
                if (i + 101 == AT && graph == null)     //without a graph "at" is not considered
                {
                    return -1;

                }

                // The offset of 101 is what keeps every builtin ID above 100.
                return (i + 101);
            } //strings match
        } //for i
        // A name not found, or "at" when no graph is registered, returns -1, which no
        // builtin uses.
        return -1;
    }

    /**
     * Dispatches one builtin call. The rule is used only by val, was and at, which write bindings
     * back through Parser.updateAllVars. The proved vector is used only by the procedures that
     * look up earlier facts or take it as a parameter.
     */
    public static boolean proveClause(int id, Rule rule, Clause clause, Vector proved) {
        //modifies: nothing
        //effects: switches the builtin procedure depending on the ID specified.

        boolean result;

        // Each case stores its result and breaks, so exactly one procedure runs for a given ID.
        switch(id) {

        case CLOSE_ENOUGH:
            result = prove_close_enough(clause);
            break;

        case DIRECTION:
            result = prove_direction(clause);
            break;

        case IS_LEFT:
            result = prove_is_left(clause);
            break;

        case IS_RIGHT:
            result = prove_is_right(clause);
            break;

        case IS_STRAIGHT:
            result = prove_is_straight(clause);
            break;

        case X_DERIV:
            result = prove_x_deriv(clause, proved);
            break;

        case Y_DERIV:
            result = prove_y_deriv(clause, proved);
            break;

        case SEEBLOCK:
            // With no graph, the whisker is tested against vbarrier facts in proved. With a graph,
            // it is tested against every graph edge instead.
            if (graph == null)
                result = prove_seeblock(clause, proved);
            else
                result = prove_seeblock2(clause, proved);

            break;

        case NOTSEEBLOCK:
            // This uses the same graph-based choice as SEEBLOCK, so the two predicates always test
            // the same obstacles.
            if (graph == null)
                result = prove_notseeblock(clause, proved);
            else
                result = prove_notseeblock2(clause, proved);

            break;

        case VAL:
            result = prove_val(rule, clause, proved);
            break;

        case WAS:
            result = prove_was(rule, clause, proved);
            break;

        case UPDATE_COMPASS:
            result = prove_update_compass(clause, proved);
            break;

        case UPDATE_ROBOT_POS:
            result = prove_update_robot_pos(clause, proved);
            break;

        case GET_WHISKER_DIRECTION:
            result = prove_get_whisker_direction(clause);
            break;

        case NOT_COMPLETE:
            result = prove_not_complete(clause, proved);
            break;
        case AT:
            result = prove_at(rule, clause);
            break;

        case ADD1:
            result = prove_add1(clause, proved);
            break;
        case SUB1:
            result = prove_sub1(clause, proved);
            break;

        case POSITIVE:
            result = prove_positive(clause);
            break;
        case NEGATIVE:
            result = prove_negative(clause);
            break;
        case ZERO:
            result = prove_zero(clause);
            break;

        // IDs that match no constant, including -1 from getBuiltinID, make the clause fail rather
        // than throw.
        default:
            result = false;
            break;
        } //switch ID

        return result;
    } //proveClause()

    /**
     * Succeeds only if the first argument is bound to a number strictly above zero. For example,
     * "2.5" gives true, while "0" and "-1" give false.
     */
    protected static boolean prove_positive(Clause clause) {
        try {
            Variable varX = (Variable)clause.variables.elementAt(0);
            if (varX.isBounded == false)
                throw new Exception("Variables not all bounded");

            // A bound value that is not numeric makes Double.valueOf throw NumberFormatException.
            // The catch below turns that into a false result.
            double x = Double.valueOf(varX.boundValue).doubleValue();
            if (x > 0)
                return true;
            else
                return false;

        } catch (Exception e) {
            // Unbound and unparsable inputs end up here and fail the clause instead of stopping
            // the prover.
            System.out.println("prove_positive: "+e.toString());
            return false;
        }
    }

    /**
     * Succeeds only if the first argument is bound to a number strictly below zero. For example,
     * "-0.5" gives true and "0" gives false.
     */
    protected static boolean prove_negative(Clause clause) {
        try {
            Variable varX = (Variable)clause.variables.elementAt(0);

            if (varX.isBounded == false)
                throw new Exception("Variables not all bounded");

            double x = Double.valueOf(varX.boundValue).doubleValue();
            if (x < 0)
                return true;
            else
                return false;
        } catch (Exception e) {
            System.out.println("prove_negative: "+e.toString());
            return false;
        }

    }

    /**
     * Succeeds only if the first argument parses to a value equal to zero. Both "0" and "-0.0"
     * pass, because -0.0 == 0 is true for doubles.
     */
    protected static boolean prove_zero(Clause clause) {
        try {
            Variable varX = (Variable)clause.variables.elementAt(0);
            if (varX.isBounded == false)
                throw new Exception("Variables not all bounded");
            double x = Double.valueOf(varX.boundValue).doubleValue();
            // This is exact double comparison, so a computed value such as 1e-17 does not count as
            // zero.
            if (x == 0)
                return true;
            else
                return false;
        } catch (Exception e) {
            System.out.println("prove_zero: "+e.toString());
            return false;
        }

    }

    /**
     * Binds the second argument to the first plus one. The second argument is overwritten even if
     * it was already bound, so this never checks an existing value.
     */
    protected static boolean prove_add1(Clause clause, Vector proved) {
        try {
            Variable vprev = (Variable) clause.variables.elementAt(0);
            Variable vnext = (Variable) clause.variables.elementAt(1);
            if (vprev.isBounded == false)
                throw new Exception("Variables not all bounded");
            double prev = Double.valueOf(vprev.boundValue).doubleValue();
            prev += 1;
            vnext.isBounded = true;
            // Double.toString adds a fraction, so a bound "4" yields "5.0", not "5".
            vnext.boundValue = new Double(prev).toString();
            return true;
        } catch (Exception e) {
            System.out.println("prove_add1: "+e.toString());
            return false;
        }
    }

    /**
     * This mirrors prove_add1 but subtracts one. For example, "3" binds the second argument to
     * "2.0".
     */
    protected static boolean prove_sub1(Clause clause, Vector proved) {
        try {
            Variable vprev = (Variable) clause.variables.elementAt(0);
            Variable vnext = (Variable) clause.variables.elementAt(1);
            if (vprev.isBounded == false)
                throw new Exception("Variables not all bounded");
            double prev = Double.valueOf(vprev.boundValue).doubleValue();
            prev -= 1;
            vnext.isBounded = true;
            vnext.boundValue = new Double(prev).toString();
            return true;
        } catch (Exception e) {
            System.out.println("prove_sub1: "+e.toString());
            return false;
        }
    }

    /**
     * For example, (0,0) and (2,2) give 8 < 9, so the clause holds. (0,0) and (3,0) give exactly
     * 9, so it fails because the test is strict.
     */
    protected static boolean prove_close_enough(Clause clause) {
        //modifies: nothing
        //effects: Checks that the squared distance between the two points
        //(X0,Y0) and (X1,Y1) is below closeEnoughConstant.
    	try {
    		// Each of the two arguments must be a functor whose first and second subVariables hold
    		// the X and Y coordinates. A plain variable makes elementAt or the cast throw, and the
    		// clause then fails.
    		Variable varX0 = (Variable)((Variable)clause.variables.elementAt(0)).subVariables.elementAt(0);
    		Variable varY0 = (Variable)((Variable)clause.variables.elementAt(0)).subVariables.elementAt(1);
    		Variable varX1 = (Variable)((Variable)clause.variables.elementAt(1)).subVariables.elementAt(0);
    		Variable varY1 = (Variable)((Variable)clause.variables.elementAt(1)).subVariables.elementAt(1);

    		if(varX0.isBounded && varY0.isBounded && varX1.isBounded && varY1.isBounded) {
    			double x0 = Double.valueOf(varX0.boundValue).doubleValue();
    			double y0 = Double.valueOf(varY0.boundValue).doubleValue();
    			double x1 = Double.valueOf(varX1.boundValue).doubleValue();
    			double y1 = Double.valueOf(varY1.boundValue).doubleValue();

    			// The squared distance is compared directly with the constant, which avoids a
    			// square root. The constant is therefore a squared radius.
    			double distanceSquared = (x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0);

    			if(distanceSquared < closeEnoughConstant)
    				return true;
    			else
    				return false;
    		}
    		throw new Exception("Variables not all bounded");
    	}
    	catch(Exception e){
    		System.out.println("close_enough: " + e.toString());
    		return false;
    	}
    } //prove_close_enough()

    /**
     * The bearing is measured counterclockwise from the positive x axis and lies in [0, 360). From
     * (0,0), the point (1,0) gives 0, (0,1) gives 90, (-1,0) gives 180 and (0,-1) gives 270.
     */
    protected static boolean prove_direction(Clause clause) {
        //modifies: clause
        //effects: calculates the bearing in degrees from the first point to the
        //second and binds it to the third variable, or checks it if already bound.
    	try {
    		Variable varX0 = (Variable)((Variable)clause.variables.elementAt(0)).subVariables.elementAt(0);
    		Variable varY0 = (Variable)((Variable)clause.variables.elementAt(0)).subVariables.elementAt(1);
    		Variable varX1 = (Variable)((Variable)clause.variables.elementAt(1)).subVariables.elementAt(0);
    		Variable varY1 = (Variable)((Variable)clause.variables.elementAt(1)).subVariables.elementAt(1);
    		Variable varDir = (Variable)clause.variables.elementAt(2);

    		if(varX0.isBounded && varY0.isBounded && varX1.isBounded && varY1.isBounded) {
    			double x0 = Double.valueOf(varX0.boundValue).doubleValue();
    			double y0 = Double.valueOf(varY0.boundValue).doubleValue();
    			double x1 = Double.valueOf(varX1.boundValue).doubleValue();
    			double y1 = Double.valueOf(varY1.boundValue).doubleValue();

    			// With identical points the length below is zero and no bearing exists, so the
    			// clause fails instead of dividing by zero.
    			if(x0 == x1 && y0 == y1)
    				throw new Exception("Same location");

    			// acos of the normalised x difference gives only 0 to 180 degrees. It cannot tell
    			// up from down on its own.
    			double dir = 180.0 * Math.acos((x1 - x0) / Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0)))
    					/ Math.PI;
    			// When the second point lies below the first, the angle is mirrored. For example,
    			// (0,0) to (0,-1) has an acos of 90, which becomes 270.
    			if(y0 > y1)
    				dir = 360.0 - dir;

    			if(!varDir.isBounded) {
    				varDir.isBounded = true;
    				varDir.boundValue = new Double(dir).toString();
    				return true;
    			}
    			// A bound third argument is checked with a 1e-4 tolerance, because the bearing
    			// comes from floating-point trigonometry.
    			if(doubleEqualApprox(Double.valueOf(varDir.boundValue), dir))
    				return true;
    			else
    				return false;
    		}
    		// The bound form of the clause is printed before failing, and the catch prints it
    		// again along with the message.
    		System.out.println(clause.getBoundedString());
    		throw new Exception("Variables not all bounded");
    	}
    	catch(Exception e) {
    		System.out.println("direction: " + e.toString());
    		System.out.println(clause.getBoundedString());
    		return false;
    	}
    } //prove_direction()

    /**
     * G and C are compass headings in degrees.
     */
    protected static boolean prove_is_left(Clause clause) {
        //modifies: nothing
        //effects: is_left(+G, +C): true if G lies to the left of C by more than leftRightConstant.
    	try {
    		Variable varG = (Variable)clause.variables.elementAt(0);
    		Variable varC = (Variable)clause.variables.elementAt(1);

    		if(varG.isBounded && varC.isBounded) {
    			double g = Double.valueOf(varG.boundValue).doubleValue();
    			double c = Double.valueOf(varC.boundValue).doubleValue();

    			// Adding 540, taking the int remainder mod 360 and subtracting 180 maps G - C into
    			// -180..179 for any difference above -540. For example, G=10 and C=350 give 200 %
    			// 360 - 180 = 20, and 20 > 11 means left. The cast drops fractions, so 11.9
    			// becomes 11 and does not count as left.
    			if((int)(g - c + 540.0) % 360 - 180 > leftRightConstant)
    				return true;
    			else
    				return false;
    		}
    		throw new Exception("Variables not all bounded");
    	}catch(Exception e){
    		System.out.println("is_left: " + e.toString());
    		return false;
    	}
    } //prove_is_left()

    protected static boolean prove_is_right(Clause clause) {
        //modifies: nothing
        //effects: (G,C) as above.
    	try {
    		Variable varG = (Variable)clause.variables.elementAt(0);
    		Variable varC = (Variable)clause.variables.elementAt(1);

    		if(varG.isBounded && varC.isBounded) {
    			double g = Double.valueOf(varG.boundValue).doubleValue();
    			double c = Double.valueOf(varC.boundValue).doubleValue();

    			// This uses the same normalisation as is_left. For example, G=10 and C=30 give 520
    			// % 360 - 180 = -20, and -20 < -11 means right. For a non-negative
    			// leftRightConstant, exactly one of is_left, is_right and is_straight holds for
    			// any bound pair.
    			if((int)(g - c + 540.0) % 360 - 180 < -leftRightConstant)
    				return true;
    			else
    				return false;
    		}
    		throw new Exception("Variables not all bounded");
    	}catch(Exception e){
    		System.out.println("is_right: " + e.toString());
    		return false;
    	}
    } //prove_is_right()

    protected static boolean prove_is_straight(Clause clause) {
        //modifies: nothing
        //effects: (G,C) as above.
    	try {
    		Variable varG = (Variable)clause.variables.elementAt(0);
    		Variable varC = (Variable)clause.variables.elementAt(1);

    		if(varG.isBounded && varC.isBounded) {
    			double g = Double.valueOf(varG.boundValue).doubleValue();
    			double c = Double.valueOf(varC.boundValue).doubleValue();

    			// This covers the band that is_left and is_right leave out. The normalised
    			// difference between -leftRightConstant and +leftRightConstant, ends included,
    			// counts as straight.
    			if(Math.abs((int)(g - c + 540.0) % 360 - 180) <= leftRightConstant)
    				return true;
    			else
    				return false;
    		}
    		throw new Exception("Variables not all bounded");
    	}catch(Exception e){
    		System.out.println("is_straight: " + e.toString());
    		return false;
    	}
    } //prove_is_straight()

    /**
     * The first argument receives the x step per time unit for the current heading.
     */
    protected static boolean prove_x_deriv(Clause clause, Vector proved) {
        //modifies: clause
        //effects: binds DX to the cosine of the compass value found in a proved assign clause.
    	try {
    		Variable varDX = (Variable)clause.variables.elementAt(0);
    		Variable varT = (Variable)clause.variables.elementAt(1);
    		// The parsed time is thrown away. The parse only makes a non-numeric T throw, so the
    		// clause fails; T does not select which assign is used.
    		Double.valueOf(varT.boundValue).doubleValue();

    		// The scan stops at the first assign clause in proved whose first argument is the
    		// bound string "compass". The x step is then the cosine of its second argument.
    		for(int i = 0; i < proved.size(); i++) {
    			Clause provedClause = (Clause)proved.elementAt(i);
    			if(provedClause.name.equals("assign")) {
    				Variable v1 = (Variable)provedClause.variables.elementAt(0);
    				Variable v2 = (Variable)provedClause.variables.elementAt(1);
    				Variable v3 = (Variable)provedClause.variables.elementAt(2);
    				// This parse is also a check only: an assign whose third argument is not
    				// numeric throws and ends the whole search with false.
    				Double.valueOf(v3.boundValue).doubleValue();

    				if(v1.isBounded && v1.boundValue.equals("compass") && v2.isBounded && v3.isBounded) {
    					double d = Double.valueOf(v2.boundValue).doubleValue();
    					// Degrees are converted to radians. A heading of 0 gives 1.0, and 90 gives
    					// a tiny non-zero value rather than exactly 0.
    					double dx = Math.cos(d * Math.PI / 180.0);
    					varDX.isBounded = true;
    					varDX.boundValue = new Double(dx).toString();
    					return true;
    				}
    			}
    		}
    		// No compass assign has been proved yet, so nothing is bound.
    		return false;
    	}catch(Exception e) {
    		System.out.println("x_deriv: " + e.toString());
    		System.out.println(clause.getBoundedString());
    		return false;
    	}
    } //prove_x_deriv()

    /**
     * The first argument receives the y step per time unit.
     */
    protected static boolean prove_y_deriv(Clause clause, Vector proved) {
        //modifies: clause
        //effects: same algorithm as x_deriv, using the sine
    	try {
    		Variable varDY = (Variable)clause.variables.elementAt(0);
    		Variable varT = (Variable)clause.variables.elementAt(1);
    		Double.valueOf(varT.boundValue).doubleValue();

    		for(int i = 0; i < proved.size(); i++) {
    			Clause provedClause = (Clause)proved.elementAt(i);
    			if(provedClause.name.equals("assign")) {
    				Variable v1 = (Variable)provedClause.variables.elementAt(0);
    				Variable v2 = (Variable)provedClause.variables.elementAt(1);
    				Variable v3 = (Variable)provedClause.variables.elementAt(2);
    				Double.valueOf(v3.boundValue).doubleValue();

    				if(v1.isBounded && v1.boundValue.equals("compass") && v2.isBounded && v3.isBounded) {
    					double d = Double.valueOf(v2.boundValue).doubleValue();
    					// Sine of the same compass heading. For example, 90 gives 1.0 and 0 gives
    					// 0.0.
    					double dy = Math.sin(d * Math.PI / 180.0);
    					varDY.isBounded = true;
    					varDY.boundValue = new Double(dy).toString();
    					return true;
    				}
    			}
    		}
    		return false;
    	}catch(Exception e){
    		System.out.println("y_deriv: " + e.toString());
    		return false;
    	}
    } //prove_y_deriv()

    /**
     * This procedure is used by proveClause only when no graph is registered. The arguments are
     * robot X, robot Y, whisker length and global whisker direction in degrees.
     */
    protected static boolean prove_seeblock(Clause clause, Vector proved) {
        //modifies: nothing.
        //effects: true if the whisker segment crosses any proved vbarrier(X, YL, YU),
        //checked in both directions of the segment.
    	try {
    		Variable varX = (Variable)clause.variables.elementAt(0);
    		Variable varY = (Variable)clause.variables.elementAt(1);
    		Variable varDist = (Variable)clause.variables.elementAt(2);
    		Variable varDir = (Variable)clause.variables.elementAt(3);

    		if(varX.isBounded && varY.isBounded && varDist.isBounded && varDir.isBounded) {
    			double robotX = Double.valueOf(varX.boundValue).doubleValue();
    			double robotY = Double.valueOf(varY.boundValue).doubleValue();
    			double whiskerLength = Double.valueOf(varDist.boundValue).doubleValue();
    			double globalWhiskerDir = Double.valueOf(varDir.boundValue).doubleValue();

    			for(int i = 0; i < proved.size(); i++) {
    				Clause tempClause = (Clause)proved.elementAt(i);
    				if(tempClause.name.equals("vbarrier")) {
    					Variable v1 = (Variable)tempClause.variables.elementAt(0);
    					Variable v2 = (Variable)tempClause.variables.elementAt(1);
    					Variable v3 = (Variable)tempClause.variables.elementAt(2);

    					// An unbound vbarrier fact fails the whole clause through the catch, not
    					// just that barrier.
    					if(!v1.isBounded || !v2.isBounded || !v3.isBounded)
    						throw new Exception("Not all variables bounded");

    					double barrierX = Double.valueOf(v1.boundValue).doubleValue();
    					double barrierYMin = Double.valueOf(v2.boundValue).doubleValue();
    					double barrierYMax = Double.valueOf(v3.boundValue).doubleValue();

    					double startX = robotX;
    					double startY = robotY;
    					// The whisker end point is the robot position moved by the length along
    					// the direction, using the same angle convention as direction.
    					double endX = robotX + whiskerLength * Math.cos(globalWhiskerDir * Math.PI / 180.0);
    					double endY = robotY + whiskerLength * Math.sin(globalWhiskerDir * Math.PI / 180.0);

    					//y of the segment where it crosses x = barrierX
    					double temp = (startY * (endX - barrierX) + endY * (barrierX - startX)) / (endX - startX);
    					// The test requires startX <= barrierX < endX, so it only catches a
    					// segment running in the +x direction. The Y bounds are strict, so
    					// touching a barrier end does not count. A vertical whisker (endX equal to
    					// startX) can never pass.
    					if(startX <= barrierX && barrierX < endX && temp < barrierYMax && barrierYMin < temp)
    						return true;

    					//try the segment in the other direction
    					double swap = startX;
    					// Swapping the end points lets the same rightward-only test catch a
    					// whisker that points in the -x direction.
    					startX = endX;
    					endX = swap;
    					swap = startY;
    					startY = endY;
    					endY = swap;

    					temp = (startY * (endX - barrierX) + endY * (barrierX - startX)) / (endX - startX);
    					if(startX <= barrierX && barrierX < endX && temp < barrierYMax && barrierYMin < temp)
    						return true;
    				}
    			}
    			// Either no vbarrier fact was proved, or none is crossed.
    			return false;
    		}
    		throw new Exception("Not all variables are bounded");
    	}catch(Exception e) {
    		System.out.println("see_block: " + e.toString());
    		System.out.println(clause.getBoundedString());
    		return false;
    	}
    } //prove_seeblock()

    /**
     * This procedure is used by proveClause once a graph is registered. The vbarrier facts in
     * proved are ignored here.
     */
    protected static boolean prove_seeblock2(Clause clause, Vector proved) {
        //modifies: nothing
        //effects: check for intersection of robot->whisker line segment (A,B)
        //with each edge in graph (C,D).  Returns true if any intersect.

    	try {
    		Variable varX = (Variable)clause.variables.elementAt(0);
    		Variable varY = (Variable)clause.variables.elementAt(1);
    		Variable varDist = (Variable)clause.variables.elementAt(2);
    		Variable varDir = (Variable)clause.variables.elementAt(3);

    		if(varX.isBounded && varY.isBounded && varDist.isBounded && varDir.isBounded) {
    			double robotX = Double.valueOf(varX.boundValue).doubleValue();
    			double robotY = Double.valueOf(varY.boundValue).doubleValue();
    			double whiskerLength = Double.valueOf(varDist.boundValue).doubleValue();
    			double globalWhiskerDir = Double.valueOf(varDir.boundValue).doubleValue();

    			// The end point is computed as in prove_seeblock. Robot coordinates are in units,
    			// matching the edge positions that intersectedWithWall divides by pixelsPerUnit.
    			double whiskerEndX = robotX + whiskerLength * Math.cos(globalWhiskerDir * Math.PI / 180.0);
    			double whiskerEndY = robotY + whiskerLength * Math.sin(globalWhiskerDir * Math.PI / 180.0);

    			// Coordinates are narrowed to float for the graph toolkit's Point, which loses
    			// precision on very large values.
    			return intersectedWithWall(new Point((float)robotX, (float)robotY), new Point((float)whiskerEndX, (float)whiskerEndY));
    		}
    		throw new Exception("Not all variables are bounded");
    	}catch(Exception e) {
    		System.out.println("see_block2: " + e.toString());
    		System.out.println(clause.getBoundedString());
    		return false;
    	}
    } //prove_seeblock2()

    /**
     * Any failure inside prove_seeblock, including unbound inputs, yields false there, so this
     * returns true in those cases.
     */
    protected static boolean prove_notseeblock(Clause clause, Vector proved) {
        //modifies: nothing
        //effects: inverts prove_seeblock
        return (!prove_seeblock(clause, proved));
    } //prove_notseeblock

    /**
     * As with prove_notseeblock, an error in prove_seeblock2 makes this predicate succeed.
     */
    protected static boolean prove_notseeblock2(Clause clause, Vector proved) {
        //modifies: nothing
        //effects: inverts prove_seeblock2
        return (!prove_seeblock2(clause, proved));
    } //prove_notseeblock2

    /**
     * The first two arguments are point functors, followed by XB, YL and YU.
     */
    protected static boolean prove_hits_vbarrier(Clause clause, Vector proved) {
        //effects: true if segment (X0,Y0)-(X1,Y1), going right, crosses the
        //vertical barrier at XB between YL and YU.
        try {
            Variable varX0 = (Variable)((Variable)clause.variables.elementAt(0)).subVariables.elementAt(0);
            Variable varY0 = (Variable)((Variable)clause.variables.elementAt(0)).subVariables.elementAt(1);
            Variable varX1 = (Variable)((Variable)clause.variables.elementAt(1)).subVariables.elementAt(0);
            Variable varY1 = (Variable)((Variable)clause.variables.elementAt(1)).subVariables.elementAt(1);
            Variable varXB = (Variable)clause.variables.elementAt(2);
            Variable varYL = (Variable)clause.variables.elementAt(3);
            Variable varYU = (Variable)clause.variables.elementAt(4);

            // No isBounded checks are made here, so an unparsable value reaches the catch and
            // gives false.
            double x0 = Double.valueOf(varX0.boundValue).doubleValue();
            double y0 = Double.valueOf(varY0.boundValue).doubleValue();
            double x1 = Double.valueOf(varX1.boundValue).doubleValue();
            double y1 = Double.valueOf(varY1.boundValue).doubleValue();
            double xb = Double.valueOf(varXB.boundValue).doubleValue();
            double yl = Double.valueOf(varYL.boundValue).doubleValue();
            double yu = Double.valueOf(varYU.boundValue).doubleValue();

            // This computes the segment's y at x = xb by interpolation. For example, (0,0) to
            // (4,8) with xb=1 gives (0*3 + 8*1)/4 = 2. With yl=0 and yu=3, the clause holds.
            double temp = (y0 * (x1 - xb) + y1 * (xb - x0)) / (x1 - x0);
            // There is no swapped second pass, so a segment whose x decreases never matches.
            if (x0 <= xb && xb < x1 && temp < yu && yl < temp)
                return true;
            else
                return false;
        }
        catch (Exception e) {
            System.out.println(e.toString());
            return false;
        }
    }

    protected static boolean prove_at(Rule rule, Clause clause) {
        // This check duplicates the one in getBuiltinID, for callers that reach proveClause with
        // AT after the graph has been unregistered.
        if (graph == null) {
            System.out.println("Error: graph is null!");
            return false;
        }

        try {
            Variable loc = (Variable) clause.variables.elementAt(0);
            Variable coord = (Variable) clause.variables.elementAt(1);

            if (loc.isBounded == false)
                throw new Exception("Not all variables are bounded");

            // The bound value is matched exactly against node names.
            String name = loc.boundValue;

            //find the node with the same name as loc
            //and assign its location to coord

            int scale = Environment.pixelsPerUnit;

            // The first node whose name matches wins, and its pixel position is divided by
            // pixelsPerUnit. For example, 150 pixels at 50 pixels per unit yields "3.0".
            Vector nodes = graph.getNodesVector();
            for (int i = 0; i < nodes.size(); i++) {
                RobotNode node = (RobotNode) nodes.elementAt(i);
                if (name.equals(node.getName())) {
                    Point pos = node.getCartesianPos();

                        // If the second argument is not yet a functor, it is turned into one with
                        // two new bound subVariables, named X and Y, tagged with loc's ruleID.
                        if (coord.isFunctor == false) {
                            Variable coordX = new Variable("X", false, true,false, false, new Float(pos.x / scale).toString(), null, null, loc.ruleID);
                            Variable coordY = new Variable("Y", false, true, false, false, new Float(pos.y / scale).toString(), null, null, loc.ruleID);
                            coord.isFunctor = true;
                            coord.subVariables = new Vector();
                            coord.subVariables.addElement(coordX);
                            coord.subVariables.addElement(coordY);
                        } else {
                            // If the second argument is already a functor, its first two
                            // subVariables are overwritten. Previous bindings are not compared, so
                            // at never fails on a mismatched coordinate.
                            Variable coordX = (Variable) coord.subVariables.elementAt(0);
                            coordX.isBounded = true;
                            coordX.boundValue = new Float(pos.x / scale).toString();
                            Variable coordY = (Variable) coord.subVariables.elementAt(1);
                            coordY.isBounded = true;
                            coordY.boundValue = new Float(pos.y / scale).toString();
                        } //if-else

                    return true;
                } //if
            } //for
            // No node carries this name.
            return false;                   //name isn't right
        } //try

        catch (Exception e) {
            // Unlike the other procedures, this catch prints nothing.
            return false;
        }

    } ///prove_at


    /**
     * val(F, Val, T) gives Val the value of fluent F at time T. It first looks for an assign made
     * exactly at T, then falls back to a was fact earlier than T.
     */
    protected static boolean prove_val(Rule rule, Clause clause, Vector proved) {

        try {
            Variable varF1 = (Variable)clause.variables.elementAt(0);
            Variable varVal = (Variable)clause.variables.elementAt(1);
            Variable varT = (Variable)clause.variables.elementAt(2);

            if(varF1.isBounded == false || varT.isBounded == false)
                throw new Exception("Not all variables are bounded");

            String F1 = new String(varF1.boundValue);
            // Only F and T must be bound. Val may be free or a functor pattern whose sub-variable
            // names are reused below.
            double T = Double.valueOf(varT.boundValue).doubleValue();

            //find assign(F1, T') with T' = T
            for(int i=0; i<proved.size(); i++) {

                Clause provedClause = (Clause)proved.elementAt(i);
                if(provedClause.name.equals("assign") == true) {
                    Variable v1 = (Variable)provedClause.variables.elementAt(0);
                    Variable v2 = (Variable)provedClause.variables.elementAt(1);
                    Variable v3 = (Variable)provedClause.variables.elementAt(2);

                    String tempF1 = new String(v1.boundValue);
                    // An assign with a non-numeric time throws here and fails the whole clause,
                    // even if a later fact would match.
                    double tempT = Double.valueOf(v3.boundValue).doubleValue();

                    // Times are compared with exact double equality, so an assign at "3.0" matches
                    // T=3 but one at 3.00001 does not.
                    if(F1.equals(tempF1) == true && T == tempT) {
                        //assign(Fx, Val, t)
                        Variable tmpV = (Variable)v2.clone();
                        // The clone takes Val's name, so the clause slot and the rule bindings
                        // passed through Parser.updateAllVars refer to it under the caller's
                        // variable name. Using a clone keeps the proved assign clause from being
                        // renamed.
                        tmpV.name = varVal.name;

                        clause.variables.setElementAt(tmpV, 1);
                        Parser.updateAllVars(rule, varVal.name, tmpV);

                        if(tmpV.isFunctor == true && varVal.isFunctor == true) {
                            for(int k=0; k<tmpV.subVariables.size(); k++) {
                                Variable tempSubVar = (Variable)tmpV.subVariables.elementAt(k);
                                // Sub-variables are paired by index. If Val has fewer
                                // sub-variables than the assigned value, elementAt throws and the
                                // clause fails through the catch.
                                Variable tempSubVarVal = (Variable)varVal.subVariables.elementAt(k);
                                tempSubVar.name = tempSubVarVal.name;
                                Parser.updateAllVars(rule, tempSubVar.name, tempSubVar);
                            }

                            return true;
                        }
                        else
                            return true;
                    }
                }
            }

            //find the was(F1, Val', t1) with t1<t
            for(int i=0; i<proved.size(); i++) {

                // The first was fact in proved order with an earlier time is used, not necessarily
                // the latest one.
                Clause provedClause = (Clause)proved.elementAt(i);
                if(provedClause.name.equals("was") == true) {
                    Variable v1 = (Variable)provedClause.variables.elementAt(0);
                    Variable v2 = (Variable)provedClause.variables.elementAt(1);
                    Variable v3 = (Variable)provedClause.variables.elementAt(2);
                    Variable v4 = (Variable)provedClause.variables.elementAt(3);

                    String tempF1 = new String(v1.boundValue);
                    // As with assign, a was fact with a non-numeric third argument throws and ends
                    // the search.
                    double tempT = Double.valueOf(v3.boundValue).doubleValue();

                    if(F1.equals(tempF1) == true && tempT < T) {
                        Variable tmpV = (Variable)v2.clone();
                        tmpV.name = varVal.name;

                        // The clause gets its own copy, separate from the object handed to
                        // Parser.updateAllVars.
                        clause.variables.setElementAt(tmpV.clone(), 1);
                        Parser.updateAllVars(rule, varVal.name, tmpV);

                        if(tmpV.isFunctor == true && varVal.isFunctor == true) {
                            for(int k=0; k<tmpV.subVariables.size(); k++) {
                                Variable tempSubVar = (Variable)tmpV.subVariables.elementAt(k);
                                Variable tempSubVarVal = (Variable)varVal.subVariables.elementAt(k);
                                tempSubVar.name = tempSubVarVal.name;
                                Parser.updateAllVars(rule, tempSubVar.name, tempSubVar);
                            }

                            return true;
                        }
                        else
                            return true;
                    }
                }
            }

            //no assign or was condition holds
            return false;
        } //try
        catch(Exception e) {
            // Both the message and the clause's bound form are printed before failing.
            System.out.println("val: "+e.toString());
            System.out.println(clause.getBoundedString());
            return false;
        }
    }

    /**
     * Only F1 and the upper time limit T must be bound. Val and T1 are filled in from the first
     * matching was fact in proved.
     */
    protected static boolean prove_was(Rule rule, Clause clause, Vector proved) {

        //was(F1, Val, t1, t2) ensures that Val is equal to the value of F1 at instance t1
        //and the latest instance that the assignment of F1 happened before t2

        try {
            Variable varF1 = (Variable)clause.variables.elementAt(0);
            Variable varVal = (Variable)clause.variables.elementAt(1);
            Variable varT1 = (Variable)clause.variables.elementAt(2);
            Variable varT = (Variable)clause.variables.elementAt(3);

            if(varF1.isBounded == false || varT.isBounded == false)
                throw new Exception("Not all variables are bounded");

            String F1 = new String(varF1.boundValue);
            double T = Double.valueOf(varT.boundValue).doubleValue();

            //find was(F1, Val', t1) with t1<t
            for(int i=0; i<proved.size(); i++) {

                Clause provedClause = (Clause)proved.elementAt(i);
                if(provedClause.name.equals("was") == true) {
                    Variable v1 = (Variable)provedClause.variables.elementAt(0);
                    Variable v2 = (Variable)provedClause.variables.elementAt(1);
                    Variable v3 = (Variable)provedClause.variables.elementAt(2);
                    Variable v4 = (Variable)provedClause.variables.elementAt(3);

                    // Facts whose name or time is unbound are skipped rather than treated as
                    // errors.
                    if(v1.isBounded == true && v1.boundValue.equals(F1) == true && v3.isBounded == true) {
                        double T1 = Double.valueOf(v3.boundValue).doubleValue();

                        // The time must be strictly earlier. A fact recorded exactly at T is not
                        // used.
                        if(T1 < T) {
                            Variable tmpV = (Variable)v2.clone();
                            tmpV.name = varVal.name;

                            //handle lists
                            if(tmpV.isList == true && varVal.isList == true) {
                                boolean canBind = true;
                                List currVarValList = varVal.list;
                                List currTmpVList = tmpV.list;
                                boolean onHead = true;

                                while(canBind == true && currVarValList != null) {
                                    // If the found list is shorter, the variable named by the
                                    // caller's current element is bound to the empty list, and the
                                    // walk stops. For example, caller [A, B, C] against found [1]
                                    // binds A to 1, then B to [].
                                    if(currTmpVList == null) {
                                        //bind the remaining element to the empty list
                                        String savedName=currVarValList.head.name;

                                        // Elements named "---" receive no binding.
                                        if (!currVarValList.head.name.equals("---")){
                                        Variable v = new Variable(savedName, false, false, true, false, "", null, new List("[]"), rule.ruleID);
                                        Parser.updateAllVars(rule, savedName, v);
                                        }
                                       currVarValList = null;
                                       continue;
                                    }

                                    if(currTmpVList.head != null && currVarValList.head != null) {
                                        // For a functor element, a functor on the caller's side
                                        // gets each of its named sub-variables bound by index to
                                        // the found sub-variable. Any other caller element is
                                        // replaced by the found functor.
                                        if(currTmpVList.head.isFunctor == true) {
                                            if(currVarValList.head.isFunctor == true) {
                                                for(int k=0; k<currVarValList.head.subVariables.size(); k++) {
                                                    Variable tmpSubVar = (Variable)currVarValList.head.subVariables.elementAt(k);
                                                    Variable tmpSubVar2 = (Variable)currTmpVList.head.subVariables.elementAt(k);

                                                    if (!tmpSubVar.name.equals("---"))
                                                        Parser.updateAllVars(rule, tmpSubVar.name, tmpSubVar2);
                                                }
                                            }
                                            else {
                                                String savedName=currVarValList.head.name;

                                                currVarValList.head = currTmpVList.head;
                                                if (!currVarValList.head.name.equals("---")){
                                                    // On the first element the caller's variable is
                                                    // bound to the found functor itself. Later positions
                                                    // bind the name to a new list variable holding the
                                                    // rest of the found list from this point on.
                                                    if (onHead)
                                                       Parser.updateAllVars(rule, savedName, currTmpVList.head);
                                                    else{
                                                        Variable v = new Variable(savedName, false, false, true, false, "", null, currTmpVList, rule.ruleID);
                                                        Parser.updateAllVars(rule, savedName, v);
                                                    }
                                               }
                                            }//if-else
                                        }
                                        else {
                                            // A plain found element is bound to the caller's
                                            // element name, unless that name is "---".
                                            if (!currVarValList.head.name.equals("---"))
                                                Parser.updateAllVars(rule, currVarValList.head.name, currTmpVList.head);
                                        }
                                    }
                                    else {
                                        // If either element is missing, the caller's slot is
                                        // cleared.
                                        currVarValList.head = null;
                                    }

                                    // Both lists advance together. onHead is true only for the
                                    // first pair, so only that pair binds a functor element
                                    // directly.
                                    currVarValList = currVarValList.tail;
                                    currTmpVList = currTmpVList.tail;
                                    onHead = false;
                                }
                            }

                            // The whole found value, renamed to Val, replaces argument 1 and is
                            // propagated, after any per-element bindings.
                            clause.variables.setElementAt(tmpV, 1);
                            Parser.updateAllVars(rule, varVal.name, tmpV);

                            //special case: Fx = [XC, YC], XC and YC are variables, and tmpV is the bound value of XC and YC
                            if(tmpV.isFunctor == true && varVal.isFunctor == true) {
                                for(int k=0; k<tmpV.subVariables.size(); k++) {
                                    Variable tempSubVar = (Variable)tmpV.subVariables.elementAt(k);
                                    Variable tempSubVarVal = (Variable)varVal.subVariables.elementAt(k);
                                    tempSubVar.name = tempSubVarVal.name;
                                    Parser.updateAllVars(rule, tempSubVar.name, tempSubVar);
                                }
                            }

                            //update t1
                            tmpV=(Variable)v3.clone();
                            tmpV.name=varT1.name;
                            clause.variables.setElementAt(tmpV, 2);
                            Parser.updateAllVars(rule, varT1.name, tmpV);

                            return true;
                        }
                    }
                }
            }
            return false;
        }
        catch(Exception e) {
            System.out.println("was: "+e.toString());
            return false;
        }
    }

    /**
     * The arguments in order are T1, T, DC, C1 and C, where C is the compass heading at time T.
     */
    protected static boolean prove_update_compass(Clause clause, Vector proved) {
        //C = C1 + DC * (T - T1)

        try {
            Variable varT1 = (Variable)clause.variables.elementAt(0);
            Variable varT = (Variable)clause.variables.elementAt(1);
            Variable varDC = (Variable)clause.variables.elementAt(2);
            Variable varC1 = (Variable)clause.variables.elementAt(3);
            Variable varC = (Variable)clause.variables.elementAt(4);

            // No isBounded checks are made. Any argument whose value is not numeric throws and
            // fails the clause.
            double T1 = Double.valueOf(varT1.boundValue).doubleValue();
            double T = Double.valueOf(varT.boundValue).doubleValue();
            double DC = Double.valueOf(varDC.boundValue).doubleValue();
            double C1 = Double.valueOf(varC1.boundValue).doubleValue();

            // Only C1 is cast, so its fraction is dropped before the rate term is added. For
            // example, C1=350.7, DC=5 and T-T1=4 give 350 + 20 = 370, and (370+360) % 360 = 10.
            double C = (int) C1 + DC * (T - T1);
            // Adding 360 wraps results from -360 up into [0, 360). For example, C1=10, DC=-5 and
            // T-T1=4 give -10, which becomes 350. A value below -360 stays negative, because
            // Java's % keeps the dividend's sign.
            C = (C + 360) % 360;

            // A free C is bound to the computed heading. A bound C is checked within 1e-4.
            if (varC.isBounded == false) {
                varC.isBounded = true;
                varC.boundValue = new Double(C).toString();
                return true;
            } //if
            else {
                if (doubleEqualApprox(Double.valueOf(varC.boundValue), C) == true)
                    return true;
                else
                    return false;
            } //else
        } //try

        catch (Exception e) {
            System.out.println("update_compass: " + e.toString());
            return false;
        }

    }

    protected static boolean prove_update_robot_pos(Clause clause, Vector proved) {
        /*
           update_robot_pos(X1, Y1, DX, DY, T1, T, X, Y):
                X = X1 + DX * (T - T1)
                Y = Y1 + DY * (T -T1)
        */
        try {
            Variable varX1 = (Variable) clause.variables.elementAt(0);
            Variable varY1 = (Variable) clause.variables.elementAt(1);
            Variable varDX = (Variable) clause.variables.elementAt(2);
            Variable varDY = (Variable) clause.variables.elementAt(3);
            Variable varT1 = (Variable) clause.variables.elementAt(4);
            Variable varT = (Variable) clause.variables.elementAt(5);
            Variable varX = (Variable) clause.variables.elementAt(6);
            Variable varY = (Variable) clause.variables.elementAt(7);

            // As in update_compass, all six inputs are parsed without isBounded checks.
            double X1 = Double.valueOf(varX1.boundValue).doubleValue();
            double Y1 = Double.valueOf(varY1.boundValue).doubleValue();
            double DX = Double.valueOf(varDX.boundValue).doubleValue();
            double DY = Double.valueOf(varDY.boundValue).doubleValue();
            double T1 = Double.valueOf(varT1.boundValue).doubleValue();
            double T = Double.valueOf(varT.boundValue).doubleValue();

            // For example, X1=2, DX=0.5, T1=3 and T=7 give X = 2 + 0.5 * 4 = 4.
            double X = X1 + DX * (T - T1);
            double Y = Y1 + DY * (T - T1);

            // X is handled before Y. A free X is bound even when the following Y comparison fails,
            // so X keeps that binding on a false result.
            if(varX.isBounded == false) {
                varX.isBounded = true;
                varX.boundValue = new Double(X).toString();

                if(varY.isBounded == false) {
                    varY.isBounded = true;
                    varY.boundValue = new Double(Y).toString();

                    return true;
                }
                else {
                    if(doubleEqualApprox(Double.valueOf(varY.boundValue), Y) == true)
                        return true;
                    else
                        return false;
                }
            }
            else {
                // A bound X must agree within 1e-4 before Y is bound or checked.
                if(doubleEqualApprox(Double.valueOf(varX.boundValue), X) == true) {
                    if(varY.isBounded == false) {
                        varY.isBounded = true;
                        varY.boundValue = new Double(Y).toString();

                        return true;
                    }
                    else {
                        if(doubleEqualApprox(Double.valueOf(varY.boundValue), Y) == true)
                            return true;
                        else
                            return false;
                    }
                }
                else
                    return false;
            }

        }
        catch (Exception e) {
            System.out.println("update_robot_pos: " + e.toString());
            return false;
        }
    }

    /**
     * The arguments are heading D, offset DD, the side string and the output whisker direction WD.
     */
    protected static boolean prove_get_whisker_direction(Clause clause) {
        try {
            Variable varD = (Variable)clause.variables.elementAt(0);
            Variable varDD = (Variable)clause.variables.elementAt(1);
            Variable varLeftRight = (Variable)clause.variables.elementAt(2);
            Variable varWD = (Variable)clause.variables.elementAt(3);

            if(varD.isBounded == false || varDD.isBounded == false || varLeftRight.isBounded == false)
                throw new Exception("Not all variables are bounded");

            double D = Double.valueOf(varD.boundValue).doubleValue();
            double DD = Double.valueOf(varDD.boundValue).doubleValue();
            String LeftRight = varLeftRight.boundValue;
            double WD;

            // Only the exact string "left" adds the offset. Any other side, including "right",
            // subtracts it. For example, D=90 and DD=30 give 120 for left and 60 otherwise. The
            // result is not wrapped into 0 to 360.
            if(LeftRight.equals("left") == true)
                WD = D + DD;
            else
                WD = D - DD;

            // A free WD is bound to the computed direction. A bound WD is checked within 1e-4.
            if(varWD.isBounded == false) {
                varWD.isBounded = true;
                varWD.boundValue = new Double(WD).toString();
                return true;
            }
            else {
                return doubleEqualApprox(WD, new Double(varWD.boundValue));
            }

        } //try
        catch(Exception e) {
            System.out.println("update_robot_pos: "+e.toString());
            return false;
        }
    }

    /**
     * Succeeds when the value of the to_do fluent in the first was fact for it, in proved order,
     * is anything other than the empty list.
     */
    protected static boolean prove_not_complete(Clause clause, Vector proved) {

        String F1 = new String("to_do");

        try {

            for(int i=0; i<proved.size(); i++) {

                Clause provedClause = (Clause)proved.elementAt(i);
                if(provedClause.name.equals("was") == true) {
                    Variable v1 = (Variable)provedClause.variables.elementAt(0);
                    Variable v2 = (Variable)provedClause.variables.elementAt(1);

                    if(v1.isBounded == true && v1.boundValue.equals(F1) == true) {

                        // The comparison uses the value's bound string form, so only a value
                        // printing exactly as "[]" counts as complete.
                        if(v2.getBoundedString().equals("[]") == true)
                            return false;
                        else
                            return true;
                    }
                }
            }
            // With no was fact for to_do, there is nothing left to do, and the predicate fails.
            return false;
        }
        catch(Exception e) {
            System.out.println("update_robot_pos: "+e.toString());
            return false;
        }

    }


/* ---- HELPER METHODS ---- */

    protected static boolean doubleEqualApprox(double x, double y) {
        //modifies: nothing
        //effects: If x and y are within 1e-4 of each other, then this
        //method returns true.
        if(Math.abs(x - y) < 1e-4)
            return true;
        else
            return false;
    } //doubleEqualApprox()

    /**
     * posA and posB are in units, while edge positions are in pixels and are scaled down here. The
     * loop stops at the first edge hit, and an empty edge list gives false.
     */
    public static boolean intersectedWithWall(Point posA, Point posB) {
        //returns true if the vector (A,B) would intersect with any edge in graph.

        if (graph == null) {
            System.out.println("Error: graph is null!");
            return false;
        }

        boolean intersected = false;
        int scale = Environment.pixelsPerUnit;
        Vector edges = graph.getEdgesVector();
        Point from = null;
        Point to = null;
        int count = 0;
        while (!intersected && count < edges.size()) {
            RobotEdge edge = (RobotEdge) edges.elementAt(count);

            //find the intersection point of the segment (posA, posB) and the edge

            InvisibleNode head = (InvisibleNode) edge.start;
            // Each edge's start and end nodes are cast to InvisibleNode to read their cartesian
            // positions.
            InvisibleNode tail = (InvisibleNode) edge.end;

            //edge end points in cartesian coordinates, scaled to units below
            to = head.getCartesianPos();
            from = tail.getCartesianPos();

            // Both edge end points are divided by pixelsPerUnit so they share the whisker's units.
            // The order of the edge end points does not affect the result.
            intersected = intersect(posA, posB, new Point(from.x / scale, from.y / scale), new Point(to.x / scale, to.y / scale));
            count++;
        }

        return intersected;
    }

    /**
     * The inputs are copied so that the nudges below do not move the caller's points.
     */
    public static boolean intersect(Point u, Point v, Point w, Point z) {
        //C-D may be vertical or horizontal lines.
        Point a = new Point(u.x, u.y);
        Point b = new Point(v.x, v.y);
        Point c = new Point(w.x, w.y);
        Point d = new Point(z.x, z.y);

        // An axis-aligned or zero-length segment gets its second point shifted by 0.1. This widens
        // a degenerate x or y range, so the inclusive range test below is not defeated by rounding
        // in the computed intersection.
        if (Math.abs(a.x - b.x) < 0.01) b.x += 0.1;
        if (Math.abs(a.y - b.y) < 0.01) b.y += 0.1;
        if (Math.abs(c.x - d.x) < 0.01) d.x += 0.1;
        if (Math.abs(c.y - d.y) < 0.01) d.y += 0.1;

        // This uses the determinant form of the intersection of the two infinite lines. For
        // example, a=(0,0), b=(2,2), c=(0,2) and d=(2,0) give denom=-8, numerX=-8 and numerY=-8,
        // so the lines meet at (1,1).
        double denom = (a.x - b.x) * (c.y - d.y) - (a.y - b.y) * (c.x - d.x);
        double determAB = a.x * b.y - a.y * b.x;
        double determCD = c.x * d.y - c.y * d.x;
        double numerX = determAB * (c.x - d.x) - (a.x - b.x) * determCD;
        double numerY = determAB * (c.y - d.y) - (a.y - b.y) * determCD;

        // Parallel lines make denom zero, which yields infinity or NaN. Either value fails every
        // range check, so parallel and collinear segments never count as intersecting.
        double intersectX = numerX / denom;
        double intersectY = numerY / denom;

        // The crossing point must lie within both segments' x and y ranges, ends included, so
        // touching at an end point counts as a hit.
        boolean inside = (Math.min(a.x, b.x) <= intersectX && intersectX <= Math.max(a.x, b.x) &&
                          Math.min(a.y, b.y) <= intersectY && intersectY <= Math.max(a.y, b.y) &&
                          Math.min(c.x, d.x) <= intersectX && intersectX <= Math.max(c.x, d.x) &&
                          Math.min(c.y, d.y) <= intersectY && intersectY <= Math.max(c.y, d.y));

        return inside;
    } //intersect ()

    /**
     * Returns the squared-distance threshold used by close_enough.
     */
    public static double getCloseEnoughConstant(){
    	return closeEnoughConstant;
    }
    
    /**
     * Returns the degree threshold shared by is_left, is_right and is_straight.
     */
    public static double getLeftRightConstant(){
    	return leftRightConstant;
    }
    
    /**
     * The value is compared with a squared distance, so pass the square of the desired radius. For
     * example, 4.0 accepts points less than 2 units apart.
     */
    public static void setCloseEnoughConstant(double v){
    	closeEnoughConstant = v;
    }
    
    /**
     * The value is in degrees. Since it is compared with an integer difference, 11.0 and 11.5
     * behave the same.
     */
    public static void setLeftRightConstant(double v){
    	leftRightConstant = v;
    }
} //RobotBuiltin class
