package rma.util;

import java.util.Enumeration;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
  RpnFunction is the runtime engine for Reverse Polish Notation
  functions.  It offers a simple set of operators and allows for
  parameters to be passed into the function in an array.

  Postfix delimeter is '|'.  So, for example:

  "ARG0|ARG1|+|.25|*"

  would define the function f(a,b) = (a+b)*.25
*/
public class RpnFunction
{
   /**
    * Raw string from the last setFunctionString call. It is stored even when that parse then
    * fails.
    */
   String _syntaxStr;          // syntax string
   /**
    * Parsed tokens in order: RpnArg, RpnValue, RpnConst or one of the shared RpnOperator
    * instances.
    */
   Object [] _syntaxArray;     // syntax objects: values and operands
   /**
    * Index 0 is the top. The length is the deepest point reached while parsing, so pushes never
    * need more room. It stays null until a string has parsed.
    */
   double [] _stack;           // runtime stack
   /**
    * Counts every ARG token, so "ARG0|ARG0|*" gives 2, not the number of distinct indices.
    */
   int _argCount;              // number of input args required


   //------ operator objects

   /** RpnArg is used for argument returns */
   static class RpnArg
   {
      public int idx;           // index from the argument list

      public RpnArg(int i) { idx = i; }
   }

   /** RpnValue is used for a real-valued parameter */
   static class RpnValue
   {
      public double val;

      public RpnValue(double d) { val = d; }
   }

   /** RpnOperator is used for all operators */
   static abstract class RpnOperator
   {
      public String name;         // name of operator
      public int argCount;        // number of input args required

      /**
       * arg is the evaluation stack itself. arg[0] is the top (the right operand) and arg[1] is
       * the value below it (the left operand). A null or short array yields NEGATIVE_INFINITY.
       */
      public abstract double calc(double [] arg);
   }

   static class RpnAdd extends RpnOperator
   {
      public RpnAdd() { name = "+"; argCount = 2; }
      public double calc(double [] arg)
      {
         if (arg == null || arg.length < 2) return Double.NEGATIVE_INFINITY;
         return arg[1] + arg[0];
      }
   }

   static class RpnSub extends RpnOperator
   {
      public RpnSub() { name = "-"; argCount = 2; }
      public double calc(double [] arg) 
      {
         if (arg == null || arg.length < 2) return Double.NEGATIVE_INFINITY;
         // Operand order matters: "5|3|-" gives 5 - 3 = 2 because 3 is on top.
         return arg[1] - arg[0];
      }
   }

   static class RpnMul extends RpnOperator
   {
      public RpnMul() { name = "*"; argCount = 2; }
      public double calc(double [] arg)
      {
         if (arg == null || arg.length < 2) return Double.NEGATIVE_INFINITY;
         return arg[1] * arg[0];
      }
   }

   static class RpnDiv extends RpnOperator
   {
      public RpnDiv() { name = "/"; argCount = 2; }
      public double calc(double [] arg)
      {
         if (arg == null || arg.length < 2) return Double.NEGATIVE_INFINITY;
         return arg[1] / arg[0];
      }
   }


   /** the inversion operator is different in that it has only 1 input argument
     as opposed to 2.
   */
   static class RpnInv extends RpnOperator
   {
      /**
       * Only the top is read, so calc drops nothing and overwrites the top in place.
       */
      public RpnInv() { name = "INV"; argCount = 1; }
      public double calc(double [] arg)
      {
         if (arg == null || arg.length < 1) return Double.NEGATIVE_INFINITY;
         // 1 / 0 gives infinity rather than an exception, as with all double math here.
         return 1 / arg[0];
      }
   }

   static class RpnPow extends RpnOperator
   {
      public RpnPow() { name = "^"; argCount = 2; }
      public double calc(double [] arg)
      {
         if (arg == null || arg.length < 2) return Double.NEGATIVE_INFINITY;
         return Math.pow(arg[1], arg[0]);
      }
   }

   /** modulo operator */
   static class RpnMod extends RpnOperator
   {
      public RpnMod() { name = "%"; argCount = 2; }
      public double calc(double [] arg)
      {
         if (arg == null || arg.length < 2) return Double.NEGATIVE_INFINITY;
         // Double % keeps the sign of the left operand: -7 % 3 is -1.
         return arg[1] % arg[0];
      }
   }

   static class RpnConst
   {
      public String name;          // name of the const
      public double val;           

      public RpnConst(String n, double v)
      {
         name = n;
         val = v;
      }
   }

   //------ End operator objects

   String _delim = "|";


   /** Constants and operators in vectors */
   static Vector _constVec = new Vector();
   /**
    * Shared by all instances. Parsed tokens hold these same objects, so operators must carry no
    * per-call state.
    */
   static Vector _operatorVec;

   /** Enumeration values */
   private static final int OPERATOR  = 0;
   /**
    * These are lastType states used by parseAlgebraicElements.
    */
   private static final int OPERAND  = 1;


   // static initializer
   static
   {
      // add constants
      _constVec.addElement(new RpnConst("PI", Math.PI));
      // Tokens are upper-cased before matching, so only upper-case names here can ever match.
      _constVec.addElement(new RpnConst("E", Math.E));

      // add operators
      _operatorVec = new Vector();
      _operatorVec.addElement(new RpnAdd());
      _operatorVec.addElement(new RpnSub());
      _operatorVec.addElement(new RpnMul());
      _operatorVec.addElement(new RpnDiv());
      _operatorVec.addElement(new RpnInv());
      _operatorVec.addElement(new RpnPow());
      _operatorVec.addElement(new RpnMod());
   }


   ///// Constructors

   public RpnFunction()
   {
   }

   public RpnFunction(String s)
   {
      setFunctionString(s);
   }

   /**
    * A null delimiter keeps "|". Each char of d acts as a separate delimiter.
    */
   public RpnFunction(String s, String d)
   {
      // the delimiter must be set before the string is parsed
      if (d != null) _delim = d;
      setFunctionString(s);
   }


   /**
     Evaluates the RPN function using the given argument set.
     @param arg the doubles that are the input arguments to the function
     @return double the returned result
   */
   public double calc(double [] arg)
   {
      // Also taken before any string has parsed, since _stack is still null.
      if (arg == null || _stack == null || _stack.length < 1)
         return Double.NEGATIVE_INFINITY;

      // _stack is reused and never cleared between calls, so calls on one instance must not
      // overlap. An ARG index past arg.length throws ArrayIndexOutOfBoundsException. An operator
      // reads the top values, drops argCount-1 of them, then writes its result to the top.
      for (int ii=0; ii<_syntaxArray.length; ii++)
      {
         if (_syntaxArray[ii] instanceof RpnArg)
            stackInsert(arg[((RpnArg)_syntaxArray[ii]).idx]);

         if (_syntaxArray[ii] instanceof RpnValue)
            stackInsert(((RpnValue)_syntaxArray[ii]).val);

         else if (_syntaxArray[ii] instanceof RpnConst)
            stackInsert(((RpnConst)_syntaxArray[ii]).val);

         else if (_syntaxArray[ii] instanceof RpnOperator)
         {
            // calc
            double val = ((RpnOperator)_syntaxArray[ii]).calc(_stack);

            // remove argCount-1 elements from the stack
            stackDrop(((RpnOperator)_syntaxArray[ii]).argCount - 1);

            // replace the top element with val
            _stack[0] = val;
         }
      }

      // answer is top of stack by convention
      return _stack[0];
   }

   /** inserts a value into the stack */
   void stackInsert(double d)
   {
      // Pushing shifts everything down one slot. The bottom value falls off, which is harmless
      // because the stack is sized to the peak depth.
      for (int i=_stack.length-1; i>0; i--)
         _stack[i] = _stack[i-1];
      _stack[0] = d;
   }

   /** drops count values out of the stack TOWARD the top of the stack */
   double stackDrop(int n)
   {
      double d = _stack[0];
      // Shifts up by n. The last n slots keep stale copies that are overwritten or never read.
      for (int i=0; i<_stack.length-n; i++)
         _stack[i] = _stack[i+n];
      return d;
   }


   /**
     Sets the Rpn syntax string and parses it.
     @param str String, the Rpn syntax string
     @return boolean, true if success; false if any errors were encountered 
                  while parsing the string into objects
   */
   public boolean setFunctionString(String str)
   {
      // A null string leaves the previous function in place.
      if (str == null) return false;

      _syntaxStr = str;
            
      // parse string into tokens
      Vector syntaxVec = new Vector();
      StringTokenizer tok = null;
      boolean found = false;
      RpnConst con = null;
      RpnOperator op = null;

      // StringTokenizer skips empty tokens, so "1||2|+" parses like "1|2|+".
      tok = new StringTokenizer (str, _delim);
      while (tok.hasMoreTokens())
      {
         // Upper-casing lets "arg0", "pi" and "inv" match.
         String s = tok.nextToken().toUpperCase();

         // Any token starting with ARG is an argument reference, and the rest must be an int:
         // "ARG12" gives index 12.
         if (s.indexOf("ARG") == 0)
         {
            int idx = RMAIO.parseInt(s.substring(3));
            // MIN_VALUE marks a failed parse. The string is rejected while _syntaxArray and _stack
            // keep their previous values.
            if (idx == Integer.MIN_VALUE) return false;
            syntaxVec.addElement(new RpnArg(idx));
         }
         else
         {
            found = false;
            // Constants are tried before operators, and operators before numbers.
            for (Enumeration e = _constVec.elements(); e.hasMoreElements() ;)
            {
               con = (RpnConst) e.nextElement();
               if (s.equals(con.name))
               {
                  found = true;
                  break;
               }
            }

            if (!found)
            {
               found = false;
               for (Enumeration e = _operatorVec.elements(); e.hasMoreElements() ;)
               {
                  op = (RpnOperator) e.nextElement();
                  if (s.equals(op.name))
                  {
                     found = true;
                     break;
                  }
               }

               if (found)
               {
                  syntaxVec.addElement(op);
               }
               else
               {
                  // Tokens like "-5" don't equal the "-" operator, so they arrive here as numbers.
                  double v = RMAIO.parseDouble(s);

                  // NEGATIVE_INFINITY is the failure marker, so a literal that parses to negative
                  // infinity is rejected too.
                  if (v != Double.NEGATIVE_INFINITY)
                     syntaxVec.addElement(new RpnValue(v));
                  else
                     return false;
               }
            }
            else
               syntaxVec.addElement(con);
         }
      }

      // cnt is the simulated stack depth and maxcnt its peak.
      int cnt = 0, maxcnt = 0;

      // count the number of arguments expected
      Object [] oldArray = _syntaxArray;
      int oldArgCount = _argCount;
      _argCount = 0;
      _syntaxArray = new Object[syntaxVec.size()];
      syntaxVec.copyInto(_syntaxArray);

      // For "ARG0|ARG1|+|.25|*" the depths are 1,2,1,2,1, so maxcnt is 2 and _stack gets two
      // slots.
      for (int ii=0; ii<_syntaxArray.length; ii++)
      {
         if (_syntaxArray[ii] instanceof RpnArg)
         {
            _argCount++;
            cnt++;
         }
         else if (_syntaxArray[ii] instanceof RpnValue)
            cnt++;
         else if (_syntaxArray[ii] instanceof RpnConst)
            cnt++;
         else if (_syntaxArray[ii] instanceof RpnOperator)
            cnt -= ((RpnOperator)_syntaxArray[ii]).argCount - 1;

         if (maxcnt < cnt) maxcnt = cnt;
      }

      // check the syntax by examining the ending stack count
      if (cnt == 1 && maxcnt >= 1)
      {
         // Reached only when exactly one value remains. An empty string ends at depth 0 and fails.
         _stack = new double[maxcnt];
         return true;
      }
      _syntaxArray = oldArray;
      _argCount = oldArgCount;
      return false;
   }


   // gets the function string
   public String getFunctionString()
   {
      return _syntaxStr;
   }


   // main method for testing
   public static void main(String [] args)
   {
      // Converts hhmm to hours. For 1215: 1215 - 1215%100 = 1200, /100 = 12, plus 15/60 = 0.25, so
      // it prints 12.25.
      String hrmn2hr = "arg0|arg0|100|%|-|100|/|arg0|100|%|60|/|+";

      RpnFunction f = new RpnFunction(hrmn2hr);
      double [] _args = { 1215. };
      System.out.println(f.calc(_args));
   }



   /**
    * Converts infix to "|"-delimited RPN: "a+b*c" becomes "a|b|c|*|+". Operands keep their case,
    * and "|" is used regardless of any instance delimiter. Equal precedence groups left to right:
    * "a-b-c" becomes "a|b|-|c|-", and ^ chains the same way.
    */
   public static String algebraicToRpn(String astr)
   {
      // separate each major two operand branch
      String [] elem = parseAlgebraicElements(astr);

      if (elem == null || elem.length < 1) return null;

      //---- transform elements into RPN elements

      int ipos = 0, imax = elem.length;
      // Slots at and past activeMax are stale. opStack.size() always equals imax - activeMax, so
      // each stacked operator leaves exactly one slot for its later pop.
      int activeMax = imax;

      Stack opStack = new Stack();

      while (ipos < imax)
      {
         // Reached only after operators were stacked. They fill the freed tail slots, most recent
         // first.
         if (activeMax < imax && ipos == activeMax)
         {
            // If the end of the array is crossed while there
            // are operators on the stack, unwind them and exit
            while (opStack.size() > 0)
            {
               elem[ipos] = (String) opStack.pop();
               ipos++; activeMax++;
            }
            break;
         }

         else if (isExpression(elem[ipos]))
         {
            // Parenthesized text arrives without its parens and is converted recursively. The
            // resulting RPN, with its own "|", stays one element.
            elem[ipos] = algebraicToRpn(elem[ipos]);
            ipos++;
         }
         else if (isOperator(elem[ipos]))
         {
            if (ipos+1 == activeMax)
            {
               // if an operator is at the end of the array, retire it
               ipos++;
            }
            else if (!isOperator(elem[ipos+1]))
            {
               // move the operator behind the following operand
               String tmp = elem[ipos];
               // ipos is not advanced, so the next pass steps over the operand and meets the
               // operator again in its new slot.
               elem[ipos] = elem[ipos+1];
               elem[ipos+1] = tmp;
            }
            else
            {
               // When the next element is also an operator, the current one
               // is put on the stack if its precedence is lower; otherwise
               // unwind the stack until empty or the operator on top has
               // precedence lower than the next element
               if (comparePrecedence(elem[ipos], elem[ipos+1]) < 0)
               {
                  // Put the current operator on the stack, remove it
                  // from the array and compress the array
                  opStack.push(elem[ipos]);

                  // Closing the gap leaves a duplicate at activeMax-1, which is now outside the
                  // active range.
                  for (int i=ipos; i<activeMax-1; i++)
                     elem[i] = elem[i+1];
                  activeMax--;
               }
               else 
               {
                  // When the operator on top of the stack has a precedence
                  // equal to or higher than the current, pop the stack
                  // in order until stack is empty or the current operator
                  // is higher
                  ipos++;
                  String tmp;
                  // The stack is pushed and popped most recent up
                  // to the active max, which now increases
                  while (opStack.size() > 0)
                  {
                     tmp = (String) opStack.peek();
                     // Stop once the next operator binds tighter than the stacked one.
                     if (comparePrecedence(elem[ipos], tmp) > 0) break;

                     // insert a new value
                     for (int i=activeMax; i>ipos; i--)
                        elem[i] = elem[i-1];
                     elem[ipos] = (String) opStack.pop();
                     activeMax++; ipos++;
                  }
               }
            }
         }
         else ipos++;
      }

      // transform array elements into a delimited string
      String rpnStr = elem[0];
      // Operators are only moved, never added or removed, so the output has as many items as the
      // split input.
      for (int j=1; j<elem.length; j++)
         rpnStr += "|" + elem[j];

      return rpnStr;
   }

   /**
   Separate the expression into a String array with each
   element being the smallest unit for operation.
   */
   static String [] parseAlgebraicElements(String astr)
   {
      Vector expressionList = new Vector();

      StringBuffer buffer = new StringBuffer(astr);
      StringBuffer parenBuffer = new StringBuffer();

      int lastType = 1, parenCnt;
      char ch;
      int index = 0;
      String token;

      System.out.println("parseAlgebraicElements:expression left is '" + buffer +"'");

      // Empty input returns an empty array.
      if (buffer.length() < 1)
      {
         // return expressionList as an array
         String [] algElements = new String[expressionList.size()];
         expressionList.copyInto(algElements);
         return algElements;
      }
      
      token = "";
      lastType = -1;
      parenCnt = 0;
      String operatorToken = null;
      Vector parenSubList = new Vector();

      int length = buffer.length();
      for (index = 0; index < length;)
      {
         ch = buffer.charAt(index++);

         // check for operators
         // check for open paren
         if (isOperator(ch)) 
         {
            // An operator ends the pending operand, and the operand's trailing spaces are trimmed.
            if (token != null && token.length() > 0) {
               expressionList.addElement(token.trim());
               token = "";
            }

            token = "" + ch;
            // A '-' at the very start or right after an operator is a sign. It stays in token and
            // the following chars join it: "2*-3" gives "2", "*", "-3".
            if ((lastType == OPERATOR && ch == '-') ||
                (index-1 == 0 && ch == '-'))
            {
               lastType = OPERAND;
            } 
            else 
            {
               System.out.println("parseAlgebraicElements:char '" + ch +"' is an operator");

               lastType = OPERATOR;
               expressionList.addElement(token);
               token = "";
            }
         } 
         else if (ch == '(') 
         {
            parenBuffer.setLength(0);
            parenCnt = 1;

            // parse until the matching close paren, counting inner parens

            System.out.println("parseAlgebraicElements:char is an open paren");
            // Nested parens are counted, so "(a*(b+c))" yields "a*(b+c)" as one element for
            // recursion.
            while (index < buffer.length()) 
            {
               ch = buffer.charAt(index++);
               
               if (ch == '(')
               {
                  parenCnt++;
               }
               else if (ch == ')')
               {
                  parenCnt--;
               }

               if (ch == ')' && parenCnt < 1)
               {
                  // isExpression handles the parenthesized expression later
                  expressionList.addElement(parenBuffer.toString());
                  // a closed group is not an operator, so a following '-' is binary
                  lastType = -1;
                  break;
               }

               parenBuffer.append(ch);
            }
         } 
         else if (ch != ' ' || lastType == OPERAND) 
         {
            if (lastType == OPERATOR) 
            {
               token = "";
            }
            // skip the [ ] chars
            if (ch != '[' && ch != ']') token += ch;
            lastType = OPERAND;
         }
      }

      if (token.length() > 0) {
         expressionList.addElement(token);
      }

      // return expressionList as an array
      String [] algElements = new String[expressionList.size()];
      expressionList.copyInto(algElements);
      for (int i=0; i<algElements.length; i++)
         System.out.println(i + " '" + algElements[i] + "'");
      return algElements;
   }

   static boolean isExpression(String str)
   {
      // Null or empty counts as an expression.
      if (str == null || str.length() < 1) return true;

      // More than one piece between operator chars marks a compound expression. A signed number
      // like "-5" gives one piece and is not one.
      StringTokenizer token = new StringTokenizer(str, "+-/*^%");

      return (token.countTokens() > 1);
   }


   public static boolean isOperator(char ch)
   {
      switch (ch)
      {
         case '+':
         case '-':
         case '/':
         case '*':
         case '^':
         case '%':
            return true;
      }
      return false;
   }

   public static boolean isOperator(String str)
   {
      if (str == null || str.length() < 1) return false;

      // Only a one-char string is an operator, so "-5" is an operand.
      return (isOperator(str.charAt(0)) && str.length() == 1);
   }

   /**
    * Positive when op1 binds tighter: ^ is 2, * / % are 1, + - are 0, and any other char counts as
    * 0. A null side ranks above any operator. Non-null arguments must be non-empty.
    */
   static int comparePrecedence(String op1, String op2)
   {
      int op1Lvl = 0, op2Lvl = 0;
      if (op1 == null && op2 == null) return 0;
      if (op1 == null) return 1;
      if (op2 == null) return -1;

      char c1 = op1.charAt(0), c2 = op2.charAt(0);
      switch (c1)
      {
         case '^': op1Lvl = 2; break;
         case '/':
         case '*':
         case '%': op1Lvl = 1; break;
         case '+':
         case '-': op1Lvl = 0; break;
      }

      switch (c2)
      {
         case '^': op2Lvl = 2; break;
         case '/':
         case '*':
         case '%': op2Lvl = 1; break;
         case '+':
         case '-': op2Lvl = 0; break;
      }
      return op1Lvl - op2Lvl;
   }

   /**
   Return the position of the char within the StringBuffer or -1 for not found.
   */
   private static int containsChar(StringBuffer buffer, char c)
   {
      return containsChar(buffer, c, 0);
   }

   /**
   Return the position of the char within the StringBuffer or -1 for not found 
   starting with start position.
   */
   private static int containsChar(StringBuffer buffer, char c, int start)
   {
      int len;
      if (buffer == null || (len = buffer.length()) < 1)
         return -1;

      int index;
      // A start at or past the length returns -1.
      for (index = start; index < len; index++)
      {
         if (buffer.charAt(index) == c)
            break;
      }

      if (index == len)
         return -1;
      return index;
   }
}
