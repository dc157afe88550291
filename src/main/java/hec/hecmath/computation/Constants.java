package hec.hecmath.computation;

/**
 * Constants that HecMath library classes can implement to use Java equivalents to defined constants
 * 
 * @see Expression
 */
public interface Constants {
  
  // Named constants for operator arity
  int CONSTANT = 0;
  /**
   * Arity codes used by the operator enums and switched on by Condition.
   */
  int UNARY    = 1;
  int BINARY   = 2;
  int TERNARY  = 3;
  /**
   * VARIADIC marks operators that accept any number of operands, such as sum or max.
   */
  int VARIADIC = -1;

  /**
   * Constants that define operator precedence in the Infix notation parser.  These constants mirror those found
   * in the C language.
   *   Tag         Operator          Notation
   *   =========   ===============   ===============================================================================================
   *   SEQUENCE    ,                 binary infix (list op)
   *   ASSIGNMENT  = |>              binary infix (right to left)
   *   TERNARY     ?                 ternary mixed (<condition> ? <expr> : <expr>)
   *   LOGICAL_OR  or                binary infix (binary operator)
   *   LOGICAL_XOR xor               binary infix (binary operator)
   *   LOGICAL_AND and               binary infix (binary operator)
   *   BITWISE_OR  |                 binary infix (binary operator)
   *   BITWISE_XOR ^                 binary infix (binary operator)
   *   BITWISE_AND &                 binary infix (binary operator)
   *   EQUALITY    == != ?           binary infix (evaluates boolean) and unary infix (logic test)
   *   RELATIONAL  < > <= =>         binary infix (>> binary operator)
   *   SHIFT       << >>             binary infix (binary operator)
   *   ADDITIVE    + -               binary infix (binary operator)
   *   MULTIPLICA/ * / % //          binary infix (binary operator)
   *   EXPONENTIAT ** ^ ^^           binary infix (binary operator)
   *   UNARY       - not sign abs    unary prefix (unary operator), could be ternary prefix (substr)
   *   POSTFIX     ++ --             unary postfix (unary operator)
   *   FUNCTION    () [] {} .operand unary prefix (unary operator)
   *   MEMBERSHIP  ->                unary postfix (unary operator)
   */
  enum Precedence {
    /**
     * Each constant carries an explicit value, so reordering the constants would not change the
     * precedence. A lower value binds more loosely; Condition picks the lowest-valued top-level
     * operator as the root.
     */
    SEQUENCE(0),
    ASSIGNMENT(1),
    TERNARY(2),
    LOGICAL_OR(3),
    LOGICAL_XOR(4),
    LOGICAL_AND(5),
    BITWISE_OR(6),
    BITWISE_XOR(7),
    BITWISE_AND(8),
    EQUALITY(9),
    RELATIONAL(10),
    SHIFT(11),
    ADDITIVE(12),
    MULTIPLICATIVE(13),
    EXPONENTIATION(14),
    UNARY(15),
    POSTFIX(16),
    FUNCTION(17),
    MEMBERSHIP(18);
     
    private int precedence;

    Precedence(int precedence) {
      this.precedence = precedence;
    }

    public int precedence() {
      return precedence;
    }
  }
  
  // Enumerated constants for logic test constants that specify the operation performed.
  enum LogicTestOperator {

    /**
     * NOT has precedence 15, above AND at 5, so "not a and b" is split at "and" first, giving (not
     * a) and b.
     */
    NOT (UNARY, Precedence.UNARY,    "not", "!"),
    AND (BINARY, Precedence.LOGICAL_AND, "and", "&&"),
    /**
     * OR at 3 sits below AND at 5, so "a or b and c" parses as a or (b and c).
     */
    OR  (BINARY, Precedence.LOGICAL_OR,  "or",  "||"),
    XOR (BINARY, Precedence.LOGICAL_XOR, "xor", "^^");
    
    private int arity;
    private int precedence;
    private String name;
    private String[] aliases = null;
    
    /**
     * The first name is the canonical opname, and any later names become aliases. With only one
     * name, aliases stays null, so callers of aliases() must handle null.
     */
    LogicTestOperator (int arity, Precedence precedence, String ... names)   {
      this.arity = arity;
      this.precedence = precedence.precedence();
      name = names[0];
      if (names.length > 1) {
        aliases = new String[names.length - 1];
        System.arraycopy(names, 1, aliases, 0, aliases.length);
      }
    }
    public int arity () {
      return arity;
    }
    public int precedence () {
      return precedence;
    }
    public String opname () {
      return name;
    }
    public String[] aliases () {
      return aliases;
    }

  }

  // Enumerated constants for quality test constants that specify the operation performed.
  enum QualityTestOperator {
    /**
     * Unary quality tests use EQUALITY (9). Binary ones use RELATIONAL (10), so both bind tighter
     * than any logic operator.
     */
    Q_IS_CLEAR (UNARY,  Precedence.EQUALITY,   "q-is-clear", "clr?"),
    Q_IS_OK    (UNARY,  Precedence.EQUALITY,   "q-is-ok",    "ok?"),
    Q_IS_Q     (UNARY,  Precedence.EQUALITY,   "q-is-q",     "q?"),
    Q_IS_R     (UNARY,  Precedence.EQUALITY,   "q-is-r",     "r?"),
    Q_IS_M     (UNARY,  Precedence.EQUALITY,   "q-is-m",     "m?"),
    Q_IS_P     (UNARY,  Precedence.EQUALITY,   "q-is-p",     "p?"),
    Q_IS_S     (UNARY,  Precedence.EQUALITY,   "q-is-s",     "s?"),
    Q_LT       (BINARY, Precedence.RELATIONAL, "q-lt",       "q<"),
    Q_LE       (BINARY, Precedence.RELATIONAL, "q-le",       "q<="),
    Q_GT       (BINARY, Precedence.RELATIONAL, "q-gt",       "q>"),
    Q_GE       (BINARY, Precedence.RELATIONAL, "q-ge",       "q>="),
    Q_EQ       (BINARY, Precedence.RELATIONAL, "q-eq",       "q=="),
    /**
     * Q_NE has two aliases, so its aliases array has length 2.
     */
    Q_NE       (BINARY, Precedence.RELATIONAL, "q-ne",       "q!=", "q<>");
    
    private int arity;
    private int precedence;
    private String name;
    private String[] aliases = null;
    
    QualityTestOperator (int arity, Precedence precedence, String ... names)   {
      this.arity = arity;
      this.precedence = precedence.precedence();
      name = names[0];
      if (names.length > 1) {
        aliases = new String[names.length - 1];
        System.arraycopy(names, 1, aliases, 0, aliases.length);
      }
    }
    public int arity () {
      return arity;
    }
    public int precedence () {
      return precedence;
    }
    public String opname () {
      return name;
    }
    public String[] aliases () {
      return aliases;
    }

  }

  // Enumerated constants for quality operators that set the quality.
  enum QualityOperator {
    /**
     * These setters take ASSIGNMENT precedence (1), which is looser than every test operator.
     */
    Q_SET_CLEAR (UNARY,  Precedence.ASSIGNMENT,   "q-set-clear", "clr!"),
    Q_SET_OK    (UNARY,  Precedence.ASSIGNMENT,   "q-set-ok",    "ok!"),
    Q_SET_Q     (UNARY,  Precedence.ASSIGNMENT,   "q-set-q",     "q!"),
    Q_SET_R     (UNARY,  Precedence.ASSIGNMENT,   "q-set-r",     "r!"),
    Q_SET_M     (UNARY,  Precedence.ASSIGNMENT,   "q-set-m",     "m!"),
    Q_SET_P     (UNARY,  Precedence.ASSIGNMENT,   "q-set-p",     "p!");
    
    private int arity;
    private int precedence;
    private String name;
    private String[] aliases = null;
    
    QualityOperator (int arity, Precedence precedence, String ... names)   {
      this.arity = arity;
      this.precedence = precedence.precedence();
      name = names[0];
      if (names.length > 1) {
        aliases = new String[names.length - 1];
        System.arraycopy(names, 1, aliases, 0, aliases.length);
      }
    }
    public int arity () {
      return arity;
    }
    public int precedence () {
      return precedence;
    }
    public String opname () {
      return name;
    }
    public String[] aliases () {
      return aliases;
    }

  }


  // Enumerated constants for value test constants that specify the operation performed.
  enum ValueTestOperator {
    /**
     * The IS_* tests have a single name, so aliases() returns null for them.
     */
    IS_NAN      (UNARY,  Precedence.EQUALITY,   "is-nan"),
    IS_INF      (UNARY,  Precedence.EQUALITY,   "is-inf"),
    IS_NEG_INF  (UNARY,  Precedence.EQUALITY,   "is-neg-inf"),
    IS_POS_INF  (UNARY,  Precedence.EQUALITY,   "is-pos-inf"),
    IS_UNDEF    (UNARY,  Precedence.EQUALITY,   "is-undef"),
    IS_NEAR_ZERO(UNARY,  Precedence.EQUALITY,   "is-near-zero"),
    /**
     * RELATIONAL (10) sits above the logic operators (3 to 5), so "$1<0 and x" splits at "and"
     * before it splits at "<".
     */
    LT          (BINARY, Precedence.RELATIONAL, "lt", "<"),
    LE          (BINARY, Precedence.RELATIONAL, "le", "<="),
    GT          (BINARY, Precedence.RELATIONAL, "gt", ">"),
    GE          (BINARY, Precedence.RELATIONAL, "ge", ">="),
    EQ          (BINARY, Precedence.RELATIONAL, "eq", "=="),
    NE          (BINARY, Precedence.RELATIONAL, "ne", "!=", "<>");
    
    private int arity;
    private int precedence;
    private String name;
    private String[] aliases = null;
    
    ValueTestOperator (int arity, Precedence precedence, String ... names)   {
      this.arity = arity;
      this.precedence = precedence.precedence();
      name = names[0];
      if (names.length > 1) {
        aliases = new String[names.length - 1];
        System.arraycopy(names, 1, aliases, 0, aliases.length);
      }
    }
    public int arity () {
      return arity;
    }
    public int precedence () {
      return precedence;
    }
    public String opname () {
      return name;
    }
    public String[] aliases () {
      return aliases;
    }
  }
  
  // Enumerated constants for expression constants that specify the operation performed.
  enum MathOperator {
    /**
     * CONSTANT arity (0) means no operands are taken. FUNCTION precedence makes the constant bind
     * like an operand.
     */
    E             (CONSTANT,     Precedence.FUNCTION,  "e"),        // =   java.lang.Math.E
    PI            (CONSTANT,     Precedence.FUNCTION,  "pi"),       // =  java.lang.Math.PI
    ADDITION      (BINARY,       Precedence.ADDITIVE,  "+"),        // +   a+b
    SUBTRACTION   (BINARY,       Precedence.ADDITIVE,  "-"),        // -   a-b
    MULTIPLICATION(BINARY,       Precedence.MULTIPLICATIVE, "*"),   // *   a*b
    DIVISION      (BINARY,       Precedence.MULTIPLICATIVE, "/"),   // /   a/b
    INTEGER_DIVISION(BINARY,     Precedence.MULTIPLICATIVE, "//"),  // //  a//b
    MODULO        (BINARY,       Precedence.MULTIPLICATIVE, "%"),   // %   a%b
    /**
     * EXPONENTIATION (14) sits above MULTIPLICATIVE (13), which sits above ADDITIVE (12), so
     * "a+b*c**d" groups as a+(b*(c**d)).
     */
    EXPONENTIATION(BINARY,       Precedence.EXPONENTIATION, "**"),  // **  a**b
    ABS           (UNARY,        Precedence.FUNCTION,  "abs"),      // =   java.lang.Math.abs(a)
    /**
     * "+/-" is an alias for neg.
     */
    NEG           (UNARY,        Precedence.FUNCTION,  "neg", "+/-"), // -(b) double
    INV           (UNARY,        Precedence.FUNCTION,  "inv"),      // 1/(b) double
    SIGN          (UNARY,        Precedence.FUNCTION,  "sign"),     // -1,0,1 double
    SQRT          (UNARY,        Precedence.FUNCTION,  "sqrt"),     // =   java.lang.Math.sqrt(b)
    EXP           (UNARY,        Precedence.FUNCTION,  "exp"),      // =   java.lang.Math.exp(b)
    LOG           (UNARY,        Precedence.FUNCTION,  "log", "logn"), // =   java.lang.Math.log(b)
    LOG10         (UNARY,        Precedence.FUNCTION,  "log10"),    // =   java.lang.Math.log10(b)
    SIN           (UNARY,        Precedence.FUNCTION,  "sin"),      // =   java.lang.Math.sin(b)
    COS           (UNARY,        Precedence.FUNCTION,  "cos"),      // =   java.lang.Math.cos(b)
    TAN           (UNARY,        Precedence.FUNCTION,  "tan"),      // =   java.lang.Math.tan(b)
    ASIN          (UNARY,        Precedence.FUNCTION,  "asin"),      // =   java.lang.Math.asin(b)
    ACOS          (UNARY,        Precedence.FUNCTION,  "acos"),      // =   java.lang.Math.acos(b)
    ATAN          (UNARY,        Precedence.FUNCTION,  "atan"),      // =   java.lang.Math.atan(b)
    FLOOR         (UNARY,        Precedence.FUNCTION,  "floor"),    // =   java.lang.Math.floor(b)
    CEIL          (UNARY,        Precedence.FUNCTION,  "ceil"),     // =   java.lang.Math.ceil(b)
    ROUND         (UNARY,        Precedence.FUNCTION,  "round"),    // =   java.lang.Math.round(b)
    TRUNC         (UNARY,        Precedence.FUNCTION,  "trunc"),    // truncate(b)
    /**
     * Binary but at FUNCTION precedence, because it is written in call form as fmod(a, b) rather
     * than infix.
     */
    FMOD          (BINARY,       Precedence.FUNCTION,  "fmod"),     // fmod(a, b)
    /**
     * The VARIADIC functions below take a comma-separated list of any length.
     */
    COUNT         (VARIADIC,     Precedence.FUNCTION,  "count"),    // (a , b, ...)
    SUM           (VARIADIC,     Precedence.FUNCTION,  "sum"),      // (a , b, ...)
    PROD          (VARIADIC,     Precedence.FUNCTION,  "prod"),     // (a , b, ...)
    MIN           (VARIADIC,     Precedence.FUNCTION,  "min"),      // (a , b, ...)
    MAX           (VARIADIC,     Precedence.FUNCTION,  "max"),      // (a , b, ...)
    MEAN          (VARIADIC,     Precedence.FUNCTION,  "mean", "avg"),   // (a , b, ...)
    GMEAN         (VARIADIC,     Precedence.FUNCTION,  "gmean"),    // (a , b, ...)
    HMEAN         (VARIADIC,     Precedence.FUNCTION,  "hmean"),    // (a , b, ...)
    RMS           (VARIADIC,     Precedence.FUNCTION,  "rms", "qmean"),     // (a , b, ...)
    VAR           (VARIADIC,     Precedence.FUNCTION,  "var"),      // (a , b, ...)
    STDEV         (VARIADIC,     Precedence.FUNCTION,  "stdev"),    // (a , b, ...)
    SKEW          (VARIADIC,     Precedence.FUNCTION,  "skew"),     // (a , b, ...)
    /**
     * "p50" is an alias for med.
     */
    MED           (VARIADIC,     Precedence.FUNCTION,  "med", "p50"),       // (a , b, ...)
    P1            (VARIADIC,     Precedence.FUNCTION,  "p1"),       // (a , b, ...)
    P2            (VARIADIC,     Precedence.FUNCTION,  "p2"),       // (a , b, ...)
    P5            (VARIADIC,     Precedence.FUNCTION,  "p5"),       // (a , b, ...)
    P10           (VARIADIC,     Precedence.FUNCTION,  "p10"),      // (a , b, ...)
    P20           (VARIADIC,     Precedence.FUNCTION,  "p20"),      // (a , b, ...)
    P25           (VARIADIC,     Precedence.FUNCTION,  "p25"),      // (a , b, ...)
    P75           (VARIADIC,     Precedence.FUNCTION,  "p75"),      // (a , b, ...)
    P80           (VARIADIC,     Precedence.FUNCTION,  "p80"),      // (a , b, ...)
    P90           (VARIADIC,     Precedence.FUNCTION,  "p90"),      // (a , b, ...)
    P95           (VARIADIC,     Precedence.FUNCTION,  "p95"),      // (a , b, ...)
    P98           (VARIADIC,     Precedence.FUNCTION,  "p98"),      // (a , b, ...)
    P99           (VARIADIC,     Precedence.FUNCTION,  "p99");      // (a , b, ...)

    private int arity;
    private int precedence;
    private String name;
    private String[] aliases = null;
    
    MathOperator (int arity, Precedence precedence, String ... names)   {
      this.arity = arity;
      this.precedence = precedence.precedence();
      name = names[0];
      if (names.length > 1) {
        aliases = new String[names.length - 1];
        System.arraycopy(names, 1, aliases, 0, aliases.length);
      }
    }
    public int arity () {
      return arity;
    }
    public int precedence () {
      return precedence;
    }
    public String opname () {
      return name;
    }
    public String[] aliases () {
      return aliases;
    }
  }
  
  // Enumerated constants for the notation forms of an expression.
  enum Notation {
    /**
     * UNKNOWN is listed alongside the four concrete notation forms.
     */
    UNKNOWN, PREFIX, INFIX, POSTFIX, S_EXPR
  }
  
}
