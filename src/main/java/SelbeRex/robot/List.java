package SelbeRex.robot;

/**
 * A cell of a list: its head element and the rest. A list of n elements is n
 * cells, the last one's tail null; the empty list is one cell with no head.
 */
public class List {
  public Variable head;
  public List tail;

  /** Callers pass "[]": the new cell is the empty list */
  public List(String s) {
    // The argument is not read, so every new cell starts as the empty list.
    head = null;
    tail = null;
  }
}
