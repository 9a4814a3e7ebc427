package SelbeRex.robot;

import java.util.Vector;

/**
 * A rule: head &lt;- body, where body is a Vector of Clauses.
 */
public class Rule {
  public int ruleID;
  public Clause head;
  /**
   * Parser.updateAllVars walks the head and every body clause, so a binding reaches them all.
   */
  public Vector body;

  public Rule(int ruleID, Clause head, Vector body) {
    this.ruleID = ruleID;
    this.head = head;
    this.body = body;
  }
}
