package SelbeRex.robot;

import java.util.Vector;

/**
 * A term of a rule: a constant or a variable, a functor (X,Y) whose parts are
 * subVariables, or a list.
 */
public class Variable {
  public String name;
  public boolean isFunctor;
  public boolean isBounded;
  public boolean isList;
  public String boundValue;
  public Vector subVariables;
  public List list;
  public int ruleID;

  /**
   * The fifth flag is false in every call and is not kept.
   */
  public Variable(String name, boolean isFunctor, boolean isBounded, boolean isList, boolean unused,
                  String boundValue, Vector subVariables, List list, int ruleID) {
    this.name = name;
    this.isFunctor = isFunctor;
    this.isBounded = isBounded;
    this.isList = isList;
    this.boundValue = boundValue;
    this.subVariables = subVariables;
    this.list = list;
    this.ruleID = ruleID;
  }

  /**
   * Returns a copy whose sub-variables are copies too. The list cells are shared.
   */
  public Object clone() {
    // Each sub-variable is copied by its own clone, so nested functors are copied all the way
    // down. Rebinding the copy leaves the original unchanged, except through the shared list
    // cells.
    Vector subs = null;
    if (subVariables != null) {
      subs = new Vector();
      for (int i = 0; i < subVariables.size(); i++)
        subs.addElement(((Variable) subVariables.elementAt(i)).clone());
    }
    return new Variable(name, isFunctor, isBounded, isList, false, boundValue, subs, list, ruleID);
  }

  /**
   * Returns the value as text: [a,b] for a list, (a,b) for a functor, the bound
   * value, or the name when unbound.
   */
  public String getBoundedString() {
    // The flags are checked in this order: list, functor, bound. A bound list or functor therefore
    // prints its parts, not boundValue.
    String s = "";
    if (isList) {
      // The loop stops at a cell with a null head, so the empty list prints [].
      for (List l = list; l != null && l.head != null; l = l.tail)
        s += (l == list ? "" : ",") + l.head.getBoundedString();
      return "[" + s + "]";
    }
    if (isFunctor) {
      for (int i = 0; i < subVariables.size(); i++)
        s += (i == 0 ? "" : ",") + ((Variable) subVariables.elementAt(i)).getBoundedString();
      // A functor's own name is not printed: goto(lab) shows as (lab).
      return "(" + s + ")";
    }
    if (isBounded)
      return boundValue;
    return name;
  }
}
