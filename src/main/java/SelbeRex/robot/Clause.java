package SelbeRex.robot;

import java.util.Vector;

/**
 * A goal or fact of a rule: a name and its arguments.
 */
public class Clause {
  public String name;
  public Vector variables;

  public Clause(String name, Vector variables) {
    this.name = name;
    this.variables = variables;
  }

  /** Returns name(arg,...) with the bound values */
  public String getBoundedString() {
    // This reuses Variable's functor printing for the arguments. No arguments gives name(), and an
    // unbound argument shows its name.
    return name + new Variable(name, true, false, false, false, null, variables, null, 0).getBoundedString();
  }
}
