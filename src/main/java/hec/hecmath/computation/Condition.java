package hec.hecmath.computation;

import java.util.HashSet;
import java.util.Set;

/**
 * An object implementing a condition.  For each expression passed to
 * the constructor, a Condition object will represent the expression as a tree of subordinate Testable objects.
 * Calling the <code>test()</code> method of the master Condition will evaluate the entire condition
 * using the operators contained in the original expression.
 *
 * Parentheses can be either '(' or ')', '[' or ']', or '{' or '}'.  All parentheses, brackets and braces
 *   are interchangeable.
 *
 * Spaces can be placed between operands, operators and parentheses.
 *
 * @see Expression
 */
public class Condition implements Constants, Testable, Updatable, UpdatableListener {
  // Instance Variables
  protected String           inputText   = null;
  /**
   * Root of the Testable tree. setCondition builds it once, and test() and toString() delegate to
   * it. The constructor throws before this can stay null.
   */
  protected Testable         condition   = null;
  /**
   * Created on first registerListener; it stays null until then, so every user checks for null
   * first. The HashSet ignores a listener registered twice.
   */
  protected Set<UpdatableListener> listeners = null;     // Set: may register listeners for change in test results  
  /**
   * Created on first registerAsListener and used to detach from every upstream source in one call.
   */
  protected Set<Updatable>         updateSources = null; // Set: the upstream Updatables this object listens to
  protected VariableSet      variables   = null;  

  /**
   * Creates a Condition object from an expression.
   *
   * @param expr is an expression representing a condition for the Condition object
   *
   * @exception ComputationException is thrown in the event of a compile-time error
   */
  public Condition (String expr)
    throws ComputationException {
    this(expr, null);
  }

  /**
   * Creates a Condition object from an expression.
   *
   * @param expr is an expression representing a condition for the Condition object
   * @param vars is a VariableSet to use to store results of expressions in <code>test()</code>
   *
   * @exception ComputationException is thrown in the event of a compile-time error
   */
  public Condition (String expr, VariableSet vars)
    throws ComputationException {
    // A null argument gives this condition a private VariableSet. Passing a shared set lets
    // several conditions and their MathExpressions read the same variables, as main does with
    // vars.
    variables = (vars == null ? new VariableSet() : vars);
    setCondition(expr);
  }
  
  // Getters
  public VariableSet getVariables () {
    return variables;
  }

  // Methods implementing the Testable interface
  
  @Override
  public synchronized boolean test ()
    throws ComputationException {
    // Synchronized on this object, so concurrent test() calls on one condition run one at a time.
    return condition.test();
  }

  // Methods implementing the Updatable interface  
  /**
   * Registers a listener to receive events related to changes in the data.  This is the mechanism
   * by which ExpressionListeners are registered.
   *
   * @param listener is the UpdatableListener to register for notifications
   */
  @Override
  public void registerListener (UpdatableListener listener) {
    if (listeners == null) {
      listeners = new HashSet<>();
    }
    synchronized (listeners) {
      listeners.add(listener);
    }
  }
  
  /**
   * Unregisters a previously registered listener.  Subsequent changes to data will not be reported to
   * a listener unregistered using this method.
   *
   * @param listener is the unregistered UpdatableListener to remove as a listener
   */
  @Override
  public void unregisterListener (UpdatableListener listener) {
    if (listeners != null) {
      synchronized (listeners) {
        listeners.remove(listener);
      }
    }
  }

  /**
   * Causes this object to notify each listener that the data has changed.
   */
  @Override
  public void notifyListeners () {
    if (listeners != null) {
      synchronized (listeners) {
        // Listeners are called while the set's lock is held. A listener must not register or
        // unregister on this object from inside dataUpdated, because the set cannot change during
        // this iteration.
        for (UpdatableListener l : listeners) {
          l.dataUpdated(this);
        }
      }
    }
  }
  
  /**
   * Causes this object to register with the supplied Updatable as a listener.  This allows this object
   * to unregister as a listener with the upstream Updatable using <code>unregisterAsListener()</code>
   * without keeping a reference to the upstream updatable object, allowing the upstream updatable
   * to be properly destroyed.
   *
   * @param u is the upstream Updatable to register as a listener
   */
  @Override
  public void registerAsListener (Updatable u) {
    if (updateSources == null) {
      updateSources = new HashSet<>();
    }
    synchronized (updateSources) {
      // The contains check keeps this object from registering twice with the same upstream source.
      if (!updateSources.contains(u)) {
        u.registerListener(this);
        updateSources.add(u);
      }
    }
  }
  
  /**
   * Causes this object to unregister with the specified upstream Updatable as a listener.
   *
   * @param u is the Updatable upstream object to unregister as a listener
   */
  @Override
  public void unregisterAsListener (Updatable u) {
    if (updateSources != null) {
      synchronized (updateSources) {
        // The upstream source is only asked to drop this listener if it was recorded here, so
        // unknown sources are ignored.
        if (updateSources.contains(u)) {
          u.unregisterListener(this);
          updateSources.remove(u);
        }
      }
    }
  }
  
  /**
   * Causes this object to unregister with all upstream Updatables as a listener.
   */
  @Override
  public void unregisterAsListener () {
    if (updateSources != null) {
      synchronized (updateSources) {
        // The loop iterates first and clears afterward, so the set is never modified while it is
        // being walked.
        for (Updatable u : updateSources) {
          u.unregisterListener(this);
        }
        updateSources.clear();
      }
    }
  }

  // Methods implementing the UpdatableListener interface
  
  /**
   * Method alerting this object that the data has changed.
   *
   * @param u is the Updatable object that has been updated.
   */
  @Override
  public void dataUpdated (Updatable u) {
    // Any upstream change is passed on to this condition's listeners, with this object rather than
    // u given as the source.
    notifyListeners();
  }

  // Methods
  @Override
  public String toString () {
    return condition.toString();
  }
  
  /**
   * Maps '[' and '{' to '(', and ']' and '}' to ')'. For example, "{a[b]}" becomes "(a(b))".
   */
  protected static String normalizeParentheses(String expr) {
    return expr.replaceAll("[\\[{]", "(").replaceAll("[}\\]]", ")");
  }

  // Private and protected methods
  /**
   * Sets the Condition to hold the input expression.
   *
   * @param expr is a valid string representation of an expression, valid as an operand
   *
   * @exception ComputationException is thrown in the event of a compile-time exception.
   */
  protected void setCondition (String expr)
    throws ComputationException {
    if (expr == null) {
      throw new ComputationException("Expression must not be null.");
    }
    // Trimming before the length check makes a blank string fail with the same message as null.
    expr = expr.trim();
    if (expr.length() == 0) {
      throw new ComputationException("Expression must not be null.");
    }
    // inputText keeps the trimmed text with its original bracket characters, before they are
    // normalized.
    inputText = expr;
    // Validation sees the original bracket kinds, because it runs before they are all turned into
    // '(' and ')'.
    Util.validateBalancedBrackets(inputText);
    expr = Util.normalizeParentheses(expr);
    condition = buildCondition(expr);
  }
  
  /**
   * Builds the tree of Testable objects representing the expression.
   *
   * @exception ComputationException when a compile-time error in the expression occurs.
   */
  protected Testable buildCondition (String expr)
    throws ComputationException {
    // while the entire expression is enclosed in parentheses, get rid of them
    while (expr.length() > 0 && expr.charAt(0) == '(' && Util.matchBracket(expr, 0) == expr.length() - 1) {
      expr = expr.substring(1, expr.length() - 1).trim();
    }
    // An operator with a missing operand, or empty brackets, leaves nothing to parse.
    if (expr.length() == 0) {
      throw new ComputationException("Mal-formed condition: missing operand");
    }
    // pad parentheses, braces and brackets with spaces to make tokenization easier
    expr = Util.expandExpression(expr);      // insert spaces around tokens
    // Prints the expanded text to stdout on every recursion level.
    System.out.println("-->" + expr);
    int level = 0;
    int precedence = Integer.MAX_VALUE;
    // Stays -1 when no top-level operator is found. That falls through to the "Mal-formed
    // condition" exception.
    int index = -1;                          // index of the last operator with the lowest precedence
    // Splitting on whitespace relies on expandExpression having put spaces around every token.
    String[] parts = expr.split("\\s+");     // pre-process the string to make it easier to parse
    // skip over parenthesized sub-expressions and
    // scan for the operator with the lowest precedence (last instance of the lowest precedence in an expression)
    for (int i = 0; i < parts.length; ++i) {
      // level counts open parentheses, so operators inside any parenthesized group are ignored at
      // this depth.
      if (parts[i].equals("(")) { // these may occur within function format
        ++level;
      }
      else if (parts[i].equals(")")) { // these may occur within function format
        --level;
      }
      else if (level == 0) {
        // Logic tests are checked before value and quality tests, so a token recognized by more
        // than one kind is treated as a logic test.
        if (LogicTest.isLogicTest(parts[i])) {
          // The lower number binds more loosely and becomes the root of the tree. Of equal binary
          // operators the rightmost wins, so "a or b or c" splits into (a or b) or c; of equal
          // unary ones the leftmost, so "not not a" is not (not a).
          if (LogicTest.precedence(parts[i]) < precedence
              || LogicTest.precedence(parts[i]) == precedence && LogicTest.arity(parts[i]) != UNARY) {
            precedence = LogicTest.precedence(parts[i]);
            index = i;
          }
        }
        else if (ValueTest.isValueTest(parts[i])) {
          if (ValueTest.precedence(parts[i]) <= precedence) {
            precedence = ValueTest.precedence(parts[i]);
            index = i;
          }
        }
        else if (QualityTest.isQualityTest(parts[i])) {
          if (QualityTest.precedence(parts[i]) <= precedence) {
            precedence = QualityTest.precedence(parts[i]);
            index = i;
          }
        }
      }
    }
    // process the newly discovered operator and its operands
    if (index >= 0) {
      if (LogicTest.isLogicTest(parts[index])) {
        switch (LogicTest.arity(parts[index])) {
          case UNARY :
            // A unary operator takes only the tokens after it as its operand. The operator token
            // is lowercased before it is passed on.
            if (index != 0) {
              throw new ComputationException("Mal-formed condition: " + expr);
            }
            return new LogicTest(parts[index].toLowerCase(),
                                 buildCondition(Util.join(" ", parts, index + 1)));
          case BINARY :
            // A binary operator splits the tokens into a left side (before the index) and a right
            // side (after it). Each side is parsed recursively as its own condition.
            return new LogicTest(parts[index].toLowerCase(),
                                 buildCondition(Util.join(" ", parts, 0, index)),
                                 buildCondition(Util.join(" ", parts, index + 1)));
          default :
            throw new ComputationException("Unexpected LogicTest operator: " + parts[index]);
        }
      }

      else if (ValueTest.isValueTest(parts[index])) {
        switch (ValueTest.arity(parts[index])) {
          case UNARY :
            // Value-test operands are arithmetic MathExpressions, not nested conditions, and they
            // share this condition's variables.
            return new ValueTest(parts[index].toLowerCase(), variables,
                                 new MathExpression(Util.join(" ", parts, index + 1), variables));
          case BINARY :
            return new ValueTest(parts[index].toLowerCase(), variables,
                                 new MathExpression(Util.join(" ", parts, 0, index), variables),
                                 new MathExpression(Util.join(" ", parts, index + 1), variables));
          default :
            throw new ComputationException("Unexpected ValueTest operator: " + parts[index]);
        }
      }
      else if (QualityTest.isQualityTest(parts[index])) {
        String[] newParts = null;
        switch (QualityTest.arity(parts[index])) {
          case UNARY :
            // The tokens are rejoined with parentheses blanked out and split again. For example,
            // "r? ( $2 )" becomes ["r?", "$2"]. It must be exactly the operator followed by one
            // variable name.
            newParts = Util.join(" ", parts).trim().replace('(', ' ').replace(')', ' ').split("\\s+");
            if (newParts[0].equals(parts[index]) && newParts.length == 2 && Variable.isVariableName(newParts[1])) {
              return new QualityTest(newParts[0], variables, newParts[1].toLowerCase());
            }
            else {
              throw new ComputationException("Invalid QualityTest operation: " + Util.join(" ", parts));
            }
          case BINARY :
            newParts = Util.join(" ", parts).trim().replace('(', ' ').replace(')', ' ').split("\\s+");
            // Must be exactly a variable name, the operator, and a variable name, with parentheses
            // ignored. Variable names are lowercased.
            if (newParts[1].equals(parts[index]) && newParts.length == 3 &&
                Variable.isVariableName(newParts[0]) && Variable.isVariableName(newParts[2])) {
              return new QualityTest(newParts[1], variables, newParts[0].toLowerCase(), newParts[2].toLowerCase());
            }
            else {
              throw new ComputationException("Invalid QualityTest operation: " + Util.join(" ", parts));
            }
          default :
            throw new ComputationException("Unexpected QualityTest operator: " + parts[index]);
        }
      }
    }
    // Reached when no top-level operator exists, such as a bare operand, or when the chosen
    // operator matches no branch above.
    throw new ComputationException("Mal-formed condition: " + expr);
  }

  /**
   * Parses the same operators written in two different orders against one shared VariableSet, and
   * prints each resulting tree.
   */
  public static void main (String[] args)
    throws Exception {
    VariableSet vars = new VariableSet();
    vars.addVariable("$1");
    vars.addVariable("$2");
    String expr1 = "($1<0and r?($2)or m?($2))or2$1+sqrt($2)>=$2/2";
    String expr2 = "2$1+sqrt($2)>=$2/2or($1<0and r?($2)or m?($2))";
    System.out.println("\n"+expr1);
    Condition c1 = new Condition(expr1, vars);
    System.out.println(c1);
    System.out.println("\n"+expr2);
    Condition c2 = new Condition(expr2, vars);
    System.out.println(c2);
  }
}
