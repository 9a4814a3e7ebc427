package SelbeRex.robot;

import java.util.Vector;

/**
 * Carries bindings through a rule.
 */
public class Parser {

  /**
   * Every variable called name in the rule's head and body, also inside functors
   * and list cells, takes a copy of value's binding and keeps its own name.
   */
  public static void updateAllVars(Rule rule, String name, Variable value) {
    Vector todo = new Vector();
    todo.addElement(rule.head);
    todo.addAll(rule.body);
    for (int i = 0; i < todo.size(); i++) {
      if (todo.elementAt(i) instanceof Clause) {
        todo.addAll(((Clause) todo.elementAt(i)).variables);
        continue;
      }
      Variable v = (Variable) todo.elementAt(i);
      if (name.equals(v.name)) {
        // Each match gets its own clone, so matched variables never share sub-variables. List
        // cells stay shared.
        Variable copy = (Variable) value.clone();
        v.isFunctor = copy.isFunctor;
        v.isBounded = copy.isBounded;
        v.isList = copy.isList;
        v.boundValue = copy.boundValue;
        v.subVariables = copy.subVariables;
        v.list = copy.list;
        // The newly copied value is not searched for the name.
        continue;
      }
      if (v.subVariables != null)
        todo.addAll(v.subVariables);
      // The empty list's cell has a null head and adds nothing.
      for (List l = v.list; l != null; l = l.tail)
        if (l.head != null)
          todo.addElement(l.head);
    }
  }
}
