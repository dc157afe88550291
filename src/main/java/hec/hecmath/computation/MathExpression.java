/*
 * Compiles an expression once, in the constructor, into a tree of Value nodes and then evaluates
 * that tree as often as needed. A regular expression splits the text into tokens, and a
 * precedence-climbing parser (parse over parseUnary over parsePrimary) consumes them through the
 * cursor pos. Numbers become Value leaves, variable names become Variables from the shared
 * VariableSet, and operators and functions become MathOperation nodes. After compiling, the token
 * list is dropped, so only evaluate, toString and getVariables remain usable.
 */
package hec.hecmath.computation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An arithmetic expression over the MathOperators with numbers, the constants e and pi, and
 * variables ("$0", "$1", ...) taken from a VariableSet. Infix "+ - * / // % **" bind by their
 * precedence (left to right, "**" right to left), prefix "-" and "+/-" negate and bind tighter
 * than "**", functions are called as "sqrt($1)" or "max($1, $2, 0)" (one-operand functions also
 * without parentheses), and a product may be written by juxtaposition ("2$1" is 2*$1).
 * Parentheses, brackets and braces group.
 */
public class MathExpression implements Constants {
  /**
   * Longer operators are listed before their prefixes (+/- before +, ** before *, // before /) so
   * they match whole; the leading \s* swallows the space before each token.
   */
  protected static final Pattern TOKEN = Pattern.compile(
      "\\s*(\\d+\\.?\\d*(?:[eE][-+]?\\d+)?|\\.\\d+(?:[eE][-+]?\\d+)?|\\$\\w+|[A-Za-z_]\\w*|\\+/-|\\*\\*|//|[-+*/%(){}\\[\\],])");

  protected String inputText;
  protected VariableSet variables;
  protected Value root;
  protected List<String> tokens = new ArrayList<>();
  protected int pos = 0;

  public MathExpression (String expr, VariableSet vars)
    throws ComputationException {
    if (expr == null || expr.trim().length() == 0) {
      throw new ComputationException("Expression must not be empty.");
    }
    inputText = expr.trim();
    // Without a VariableSet a fresh one is made, so variable names still resolve; getVariables
    // returns that set.
    variables = vars == null ? new VariableSet() : vars;
    Matcher m = TOKEN.matcher(inputText);
    int end = 0;
    // Each match must start where the last one ended; a character that no alternative matches
    // stops the loop, and the check below reports where it stopped, so "2 # 3" fails at position
    // 1.
    while (m.find() && m.start() == end) {
      tokens.add(m.group(1));
      end = m.end();
    }
    if (end != inputText.length()) {
      throw new ComputationException("Unexpected character at position " + end + " of: " + inputText);
    }
    root = parse(0);
    // Leftover tokens mean the text did not end with the expression: "1 2)" parses as 1*2 and then
    // fails on ")".
    if (pos < tokens.size()) {
      throw new ComputationException("Unexpected \"" + tokens.get(pos) + "\" in expression: " + inputText);
    }
    // Dropping the tokens frees them; the parse helpers must not run after this.
    tokens = null;
  }

  public VariableSet getVariables () {
    return variables;
  }

  /**
   * Computes the expression from the current values of its variables.
   */
  public double evaluate ()
    throws ComputationException {
    return root.evaluate();
  }

  @Override
  public String toString () {
    return root.toString();
  }

  protected String peek () {
    return pos < tokens.size() ? tokens.get(pos) : null;
  }

  protected String next ()
    throws ComputationException {
    if (pos >= tokens.size()) {
      throw new ComputationException("Incomplete expression: " + inputText);
    }
    return tokens.get(pos++);
  }

  protected void expect (String closer)
    throws ComputationException {
    String t = next();
    if (!t.equals(closer)) {
      throw new ComputationException("Expected \"" + closer + "\" instead of \"" + t + "\" in expression: " + inputText);
    }
  }

  protected static String closer (char open) {
    // Any opener other than ( or [ is taken as {, which matches the three openers the callers
    // allow.
    return open == '(' ? ")" : open == '[' ? "]" : "}";
  }

  protected static boolean startsOperand (String t) {
    // Decides implicit multiplication: a digit, letter, $, ., _ or opening bracket after an
    // operand starts a new factor, while a null token, meaning end of input, does not.
    return t != null && (Character.isLetterOrDigit(t.charAt(0)) || "$._([{".indexOf(t.charAt(0)) >= 0);
  }

  /**
   * Parses operands joined by infix operators of at least the given precedence.
   */
  protected Value parse (int minPrecedence)
    throws ComputationException {
    Value left = parseUnary();
    while (true) {
      String t = peek();
      MathOperator op = t == null ? null : MathOperation.getOperator(t);
      boolean implicit = false;
      // Function names never act as infix operators, so "2 max(1, 3)" multiplies 2 by the call; a
      // token that is neither an infix operator nor the start of an operand ends this level.
      if (op == null || op.arity() != BINARY || op.precedence() == Precedence.FUNCTION.precedence()) {
        if (!startsOperand(t)) {
          return left;
        }
        op = MathOperator.MULTIPLICATION;
        implicit = true;
      }
      // Operators that bind looser than this level are left for a caller lower in the recursion.
      if (op.precedence() < minPrecedence) {
        return left;
      }
      if (!implicit) {
        // An implicit product has no operator token to consume.
        ++pos;
      }
      // Requiring a higher precedence on the right makes operators group to the left, so "8-3-2"
      // is (8-3)-2 = 3; ** passes its own precedence, so "2**3**2" is 2**(3**2) = 512.
      Value right = parse(op == MathOperator.EXPONENTIATION ? op.precedence() : op.precedence() + 1);
      left = new MathOperation(op, new Value[] {left, right});
    }
  }

  protected Value parseUnary ()
    throws ComputationException {
    String t = peek();
    // Prefix signs are handled here rather than in parse, so they bind before any infix operator:
    // "-2**2" is (-2)**2 = 4, and "2**-1" still parses because the right side also starts here.
    if ("-".equals(t) || "+/-".equals(t)) {
      ++pos;
      return new MathOperation(MathOperator.NEG, new Value[] {parseUnary()});
    }
    if ("+".equals(t)) {
      // A leading + is dropped without making a node.
      ++pos;
      return parseUnary();
    }
    return parsePrimary();
  }

  protected Value parsePrimary ()
    throws ComputationException {
    String t = next();
    char c = t.charAt(0);
    if (Character.isDigit(c) || c == '.') {
      // A digit or a leading dot makes a number literal; the token pattern has already limited its
      // form to one that parseDouble accepts.
      return new Value(Double.parseDouble(t));
    }
    if (Variable.isVariableName(t)) {
      // The Variable from the set is itself a node, so evaluate reads whatever value it holds at
      // that time.
      return variables.getVariable(t, true);
    }
    if ("([{".indexOf(c) >= 0) {
      // Grouping restarts at precedence 0, and the closer must match its opener, so "(1+2]" fails.
      Value v = parse(0);
      expect(closer(c));
      return v;
    }
    MathOperator op = Character.isLetter(c) || c == '_' ? MathOperation.getOperator(t) : null;
    // Only names with FUNCTION precedence get past this check; a stray ")" or ",", or an unknown
    // name, is reported.
    if (op == null || op.precedence() != Precedence.FUNCTION.precedence()) {
      throw new ComputationException("Unexpected \"" + t + "\" in expression: " + inputText);
    }
    // Constants take no operands and no parentheses, so "2pi" and "pi(2)" are both products.
    if (op.arity() == CONSTANT) {
      return new MathOperation(op, new Value[0]);
    }
    String open = peek();
    if (open != null && "([{".contains(open)) {
      ++pos;
      List<Value> args = new ArrayList<>();
      // String.valueOf turns the end of input into "null", which is not a closer, so parse then
      // throws an incomplete-expression error; a closer right after the opener gives an empty
      // argument list.
      if (!")]}".contains(String.valueOf(peek()))) {
        args.add(parse(0));
        while (",".equals(peek())) {
          ++pos;
          args.add(parse(0));
        }
      }
      // The closing bracket must match the opening one.
      expect(closer(open.charAt(0)));
      return new MathOperation(op, args.toArray(new Value[0]));
    }
    if (op.arity() == UNARY) {
      // Without parentheses, a unary function takes only the next unary operand, so "sqrt 4*2" is
      // sqrt(4)*2 = 4.
      return new MathOperation(op, new Value[] {parseUnary()});
    }
    // Functions of any other arity must have their operands in brackets.
    throw new ComputationException("Function " + t + " needs its operands in parentheses: " + inputText);
  }
}
