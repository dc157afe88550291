package hec.hecmath.computation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex helpers for tokenizing expressions. The static block fails class initialization, surfacing
 * as ExceptionInInitializerError, if one operator name belongs to two contexts.
 */
public class Util {
    protected static Map<Character,Character> matchingBracket = new HashMap<>();
    protected static Set<String> allOperators = new HashSet<>();
    protected static Pattern[][] nonMathPatternLevels = null;
    protected static Pattern[][] mathPatternLevels = null;
    
    static {
        matchingBracket.put('(',')');
        matchingBracket.put('[',']');
        matchingBracket.put('{','}');
        matchingBracket.put(')','(');
        matchingBracket.put(']','[');
        matchingBracket.put('}','{');
                
        // build collections of operators for the various contexts
        Set<String> mathOperators = MathOperation.getNames();
        Set<String> valueTestOperators = ValueTest.getNames();
        Set<String> qualityOperators = QualityOperation.getNames();
        Set<String> qualityTestOperators = QualityTest.getNames();
        Set<String> logicTestOperators = LogicTest.getNames();
        // isOperator lowercases its argument before the lookup, so operator names must be stored
        // in lowercase to be found.
        allOperators.addAll(mathOperators);
        allOperators.addAll(valueTestOperators);
        allOperators.addAll(qualityOperators);
        allOperators.addAll(qualityTestOperators);
        allOperators.addAll(logicTestOperators);
        
        // check for operators with the same name in different contexts
        for(String op1 : mathOperators) {
            for(String op2 : valueTestOperators) {
                if (op2.equals(op1)) {
                    throw new RuntimeException("Operator " + op1 + " has multiple contexts!");
                }
            }
            for(String op2 : qualityOperators) {
                if (op2.equals(op1)) {
                    throw new RuntimeException("Operator " + op1 + " has multiple contexts!");
                }
            }
            for(String op2 : qualityTestOperators) {
                if (op2.equals(op1)) {
                    throw new RuntimeException("Operator " + op1 + " has multiple contexts!");
                }
            }
            for(String op2 : logicTestOperators) {
                if (op2.equals(op1)) {
                    throw new RuntimeException("Operator " + op1 + " has multiple contexts!");
                }
            } 
        }
        
        for(String op1 : valueTestOperators) {
            for(String op2 : qualityOperators) {
                if (op2.equals(op1)) {
                    throw new RuntimeException("Operator " + op1 + " has multiple contexts!");
                }
            }
            for(String op2 : qualityTestOperators) {
                if (op2.equals(op1)) {
                    throw new RuntimeException("Operator " + op1 + " has multiple contexts!");
                }
            }
            for(String op2 : logicTestOperators) {
                if (op2.equals(op1)) {
                    throw new RuntimeException("Operator " + op1 + " has multiple contexts!");
                }
            }
        }
        
        for(String op1 : qualityOperators) {
            for(String op2 : qualityTestOperators) {
                if (op2.equals(op1)) {
                    throw new RuntimeException("Operator " + op1 + " has multiple contexts!");
                }
            }
            for(String op2 : logicTestOperators) {
                if (op2.equals(op1)) {
                    throw new RuntimeException("Operator " + op1 + " has multiple contexts!");
                }
            }
        }
        
        for(String op1 : qualityTestOperators) {
            for(String op2 : logicTestOperators) {
                if (op2.equals(op1)) {
                    throw new RuntimeException("Operator " + op1 + " has multiple contexts!");
                }
            }
        }
        
        // split the non-math operators into levels: operators contained in
        // another operator of the same level are moved to the next level, so
        // no level holds an operator that contains another one of that level
        List<Set<String>> nonMathOpLevels = new Vector<>();
        nonMathOpLevels.add(new HashSet<>());
        nonMathOpLevels.get(0).addAll(allOperators);
        nonMathOpLevels.get(0).removeAll(mathOperators);
        Set<String> subOps = new HashSet<>();
        int i = 0;
        while(true) {
            subOps.clear();
            for(String op1 : nonMathOpLevels.get(i)) {
                for(String op2 : nonMathOpLevels.get(i)) {
                    // The reference comparison is enough here, since both loops iterate the same
                    // set and so yield the same String objects for the same element.
                    if (op1 == op2 || op1.indexOf(op2) == -1) {
                        continue;
                    }
                    // op2 occurs inside a longer op1, so it moves down one level. For example, if
                    // "=" and "==" shared a level, "=" would move to the next one. The longest
                    // names of a level are never moved, so each new level is smaller and the loop
                    // ends.
                    subOps.add(op2);
                }
            }
            if (subOps.isEmpty()) {
                break;
            }
            nonMathOpLevels.get(i).removeAll(subOps);
            nonMathOpLevels.add(new HashSet<>(subOps));
            ++i;
        }
        
        // same split for the math operators
        List<Set<String>> mathOpLevels = new Vector<>();
        mathOpLevels.add(new HashSet<>());
        mathOpLevels.get(0).addAll(mathOperators);
        int n = 0;
        while(true) {
            subOps.clear();
            for(String op1 : mathOpLevels.get(n)) {
                for(String op2 : mathOpLevels.get(n)) {
                    if (op1 == op2 || op1.indexOf(op2) == -1) {
                        continue;
                    }
                    subOps.add(op2);
                }
            }
            if (subOps.isEmpty()) {
                break;
            }
            mathOpLevels.get(n).removeAll(subOps);
            mathOpLevels.add(new HashSet<>(subOps));
            ++n;
        }
        
        // build patterns for the operators grouped by the levels built above
        // - pattern slots per level
        //   - [0] operators which begin and end with an id char
        //   - [1] operators which begin with an id char and end with a symbol
        //   - [2] operators made of symbols only
        //   - [3] operators which begin with a symbol and end with an id char
        nonMathPatternLevels = new Pattern[nonMathOpLevels.size()][4];
        Set<String> alphaOps = new HashSet<>();
        Set<String> symbolOps = new HashSet<>();
        Set<String> alphaSymbolOps = new HashSet<>();
        Set<String> symbolAlphaOps = new HashSet<>();
        StringBuffer sbAlpha = new StringBuffer();
        StringBuffer sbSymbol = new StringBuffer();
        StringBuffer sbAlphaSymbol = new StringBuffer();
        StringBuffer sbSymbolAlpha = new StringBuffer();
        String[] emptyStrings = new String[0];
        
        for(int levelIndex = 0; levelIndex < nonMathPatternLevels.length; ++levelIndex) {
            // reset working collections
            alphaOps.clear();
            symbolOps.clear();
            alphaSymbolOps.clear();
            symbolAlphaOps.clear();
            sbAlpha.setLength(0);
            sbSymbol.setLength(0);
            sbAlphaSymbol.setLength(0);
            sbSymbolAlpha.setLength(0);
            
            // place operators into lexical categories
            for(String op : nonMathOpLevels.get(levelIndex)) {
                // Every operator name must be non-empty, because charAt(0) is read.
                if (Util.isIdChar(op.charAt(0))) {
                    if (Util.isIdChar(op.charAt(op.length() - 1))) {
                        alphaOps.add(op);
                    }
                    else {
                        alphaSymbolOps.add(op);
                    }
                }
                else {
                    if (Util.isIdChar(op.charAt(op.length() - 1))) {
                        symbolAlphaOps.add(op);
                    }
                    else {
                        symbolOps.add(op);
                    }
                }
            }
            
            // create patterns
            if (alphaOps.isEmpty()) {
                nonMathPatternLevels[levelIndex][0] = null;
            }
            else {
                // The boundary groups keep alphabetic operators from matching inside identifiers.
                // [^a-zA-Z_] excludes letters and underscore but not digits, so a digit next to
                // the operator still counts as a boundary. The groups are numbered $1..$3 for
                // expandExpression.
                sbAlpha.append("(^|[^a-zA-Z_])(").append(buildPatternString(alphaOps)).append(")([^a-zA-Z_]|$)");
                nonMathPatternLevels[levelIndex][0] = Pattern.compile(sbAlpha.toString(), Pattern.CASE_INSENSITIVE);
            }
            if (alphaSymbolOps.isEmpty()) {
                nonMathPatternLevels[levelIndex][1] = null;
            }
            else {
                // Only the leading side needs a boundary, because the operator ends in a symbol.
                // This gives two groups, $1 and $2.
                sbAlphaSymbol.append("(^|[^a-zA-Z_])(").append(buildPatternString(alphaSymbolOps)).append(")");
                nonMathPatternLevels[levelIndex][1] = Pattern.compile(sbAlphaSymbol.toString(), Pattern.CASE_INSENSITIVE);
            }
            if (symbolOps.isEmpty()) {
                nonMathPatternLevels[levelIndex][2] = null;
            }
            else {
                // Symbol-only operators need no boundary and match anywhere. This gives the single
                // group $1.
                sbSymbol.append("(").append(buildPatternString(symbolOps)).append(")");
                nonMathPatternLevels[levelIndex][2] = Pattern.compile(sbSymbol.toString(), Pattern.CASE_INSENSITIVE);
            }
            if (symbolAlphaOps.isEmpty()) {
                nonMathPatternLevels[levelIndex][3] = null;
            }
            else {
                // This gives three groups, the same as slot 0, which expandExpression's "$1 $2 $3"
                // replacement relies on.
                sbSymbolAlpha.append("(^|[^a-zA-Z_])(").append(buildPatternString(symbolAlphaOps)).append(")([^a-zA-Z_]|$)");
                nonMathPatternLevels[levelIndex][3] = Pattern.compile(sbSymbolAlpha.toString(), Pattern.CASE_INSENSITIVE);
            }
            
            System.out.println("\nNon-Math(" + levelIndex + ")");
            System.out.println("0 : " + (nonMathPatternLevels[levelIndex][0] == null  ? "null" : nonMathPatternLevels[levelIndex][0].toString()));
            System.out.println("1 : " + (nonMathPatternLevels[levelIndex][1] == null  ? "null" : nonMathPatternLevels[levelIndex][1].toString()));
            System.out.println("2 : " + (nonMathPatternLevels[levelIndex][2] == null  ? "null" : nonMathPatternLevels[levelIndex][2].toString()));
            System.out.println("3 : " + (nonMathPatternLevels[levelIndex][3] == null  ? "null" : nonMathPatternLevels[levelIndex][3].toString()));
        }
        
        mathPatternLevels = new Pattern[mathOpLevels.size()][4];
        for(int levelIndex = 0; levelIndex < mathPatternLevels.length; ++levelIndex) {
            alphaOps.clear();
            symbolOps.clear();
            alphaSymbolOps.clear();
            symbolAlphaOps.clear();
            sbAlpha.setLength(0);
            sbSymbol.setLength(0);
            sbAlphaSymbol.setLength(0);
            sbSymbolAlpha.setLength(0);
            for(String op : mathOpLevels.get(levelIndex)) {
                if (Util.isIdChar(op.charAt(0))) {
                    if (Util.isIdChar(op.charAt(op.length() - 1))) {
                        alphaOps.add(op);
                    }
                    else {
                        alphaSymbolOps.add(op);
                    }
                }
                else {
                    if (Util.isIdChar(op.charAt(op.length() - 1))) {
                        symbolAlphaOps.add(op);
                    }
                    else {
                        symbolOps.add(op);
                    }
                }
            }
            
            if (alphaOps.isEmpty()) {
                mathPatternLevels[levelIndex][0] = null;
            }
            else {
                sbAlpha.append("(^|[^a-zA-Z_])(").append(buildPatternString(alphaOps)).append(")([^a-zA-Z_]|$)");
                mathPatternLevels[levelIndex][0] = Pattern.compile(sbAlpha.toString(), Pattern.CASE_INSENSITIVE);
            }
            if (alphaSymbolOps.isEmpty()) {
                mathPatternLevels[levelIndex][1] = null;
            }
            else {
                sbAlphaSymbol.append("(^|[^a-zA-Z_])(").append(buildPatternString(alphaSymbolOps)).append(")");
                mathPatternLevels[levelIndex][1] = Pattern.compile(sbAlphaSymbol.toString(), Pattern.CASE_INSENSITIVE);
            }
            if (symbolOps.isEmpty()) {
                mathPatternLevels[levelIndex][2] = null;
            }
            else {
                sbSymbol.append("(").append(buildPatternString(symbolOps)).append(")");
                mathPatternLevels[levelIndex][2] = Pattern.compile(sbSymbol.toString(), Pattern.CASE_INSENSITIVE);
            }
            if (symbolAlphaOps.isEmpty()) {
                mathPatternLevels[levelIndex][3] = null;
            }
            else {
                sbSymbolAlpha.append("(^|[^a-zA-Z_])(").append(buildPatternString(symbolAlphaOps)).append(")([^a-zA-Z_]|$)");
                mathPatternLevels[levelIndex][3] = Pattern.compile(sbSymbolAlpha.toString(), Pattern.CASE_INSENSITIVE);
            }
            
            System.out.println("\nMath(" + levelIndex + ")");
            System.out.println("0 : " + (mathPatternLevels[levelIndex][0] == null  ? "null" : mathPatternLevels[levelIndex][0].toString()));
            System.out.println("1 : " + (mathPatternLevels[levelIndex][1] == null  ? "null" : mathPatternLevels[levelIndex][1].toString()));
            System.out.println("2 : " + (mathPatternLevels[levelIndex][2] == null  ? "null" : mathPatternLevels[levelIndex][2].toString()));
        }
    }
        
    protected static boolean isIdChar(char c) {
        return c == '_' || Character.isLetter(c) || Character.isDigit(c);
    }
    
    /**
     * Builds a regex alternation of the operators. Every non-id character is backslash-escaped so
     * symbols match literally; for example "<=" becomes "\<\=". The set's iteration order does not
     * affect the result, because no operator in a level contains another.
     */
    protected static String buildPatternString(Set<String> ops) {
        StringBuffer sb = new StringBuffer();
        boolean first = true;
        for(String op : ops) {
            if (!first) {
                sb.append("|");
            }
            else {
                first = false;
            }
            for(char c : op.toCharArray()) {
                if (!Util.isIdChar(c)) {
                    sb.append("\\");
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
    public static boolean isOperator(String str) {
        // The argument must be non-null. The lookup is case-insensitive only because the names are
        // stored in lowercase.
        return allOperators.contains(str.toLowerCase());
    }
    
    /**
     * Replaces each match of a regular expression (compiled case-insensitive)
     * with the supplied replacement.
     * @param src Input string. If there is no match, it is returned as-is.
     * @param pattern String with the regular expression for matching.
     * @param repl String with replacement.
     * @return The result of substituting all the matches in src with repl.
     */
    public static String reSub(String src, String pattern, String repl) { 
        return reSub(src,Pattern.compile(pattern,Pattern.CASE_INSENSITIVE),repl);
    }

    /**
     * Replaces each match of a regular expression with the supplied replacement.
     * @param src Input string. If there is no match, it is returned as-is.
     * @param pattern Pattern with instructions for matching.
     * @param repl String with replacement.
     * @return The result of substituting all the matches in src with repl.
     */
    public static String reSub(String src, Pattern pattern, String repl) { 
        // repl follows Matcher.appendReplacement rules, so "$n" inserts group n and backslashes
        // escape.
        StringBuffer sb = new StringBuffer();
        boolean found = false;
        Matcher m = pattern.matcher(src);
        while(m.find()) {
            found = true;
            m.appendReplacement(sb,repl);
        }
        // When nothing matched, the original src reference is returned instead of a copy.
        return found ? m.appendTail(sb).toString() : src;
    }
    
    /**
     * Concatenates the strings in the array supplied separated by the separator 
     * String (e.g. comma, semicolon, etc.).
     * @param separator String inserted between adjacent supplied strings.
     * @param parts Input strings. Null or empty array produce an exception.
     * @return String with the supplied strings joined by the separator string.
     */
    public static String join(String separator, String[] parts) {
        // parts must have at least one element, since parts[start] is read unconditionally.
        return join(separator,parts,0,parts.length);
    }
    
    /**
     * Concatenates the strings in the array supplied separated by the separator 
     * String (e.g. comma, semicolon, etc.) starting at the index specified and 
     * continuing to end of the array.
     * @param separator String inserted between adjacent supplied strings.
     * @param parts Input strings. Null or empty array produce an exception.
     * @param start Index in parts of the first string to be included in result.
     * @return String with the supplied strings joined by the separator string.
     */
    public static String join(String separator, String[] parts, int start) {
        return join(separator,parts,start,parts.length);
    }
    
    /**
     * Concatenates the strings in the array supplied separated by the separator 
     * String (e.g. comma, semicolon, etc.) from the start index up to, but not
     * including, the end index.
     * @param separator String inserted between adjacent supplied strings.
     * @param parts Input strings. Null or empty array produce an exception.
     * @param start Index in parts of the first string to be included in result.
     * @param end One more than the index of the last string to be included in result.
     * @return String with the supplied strings from start to end joined by the separator string.
     */
    public static String join(String separator, String[] parts, int start, int end) {
        // An empty range (start >= end) gives "", so an operator with a missing operand leaves an
        // empty operand for the parser to reject. For example, join(",", {"a","b","c"}, 1) gives "b,c".
        if (start >= end) {
            return "";
        }
        StringBuffer sb = new StringBuffer(parts[start]);
        for(int i = start + 1; i < end; ++i) {
            sb.append(separator).append(parts[i]);
        }
        return sb.toString();
    }
    
    /**
     * Asserts all parentheses, brackets and braces are properly matched.
     * @param expr String to analyze 
     * @throws ComputationException If mismatched parentheses, brackets and braces are found.
     */
    public static void validateBalancedBrackets(String expr) throws ComputationException {
        for(int i = 0; i < expr.length(); ++i) {
            switch(expr.charAt(i)) {
                case '(' :
                case '[' : 
                case '{' :
                    // Jumping to the matching closer leaves nested content to matchBracket. Any
                    // closer reached at this outer level has no opener before it.
                    i = matchBracket(expr, i);
                    break;
                case  ')' : 
                case ']' : 
                case '}' : 
                    throw new ComputationException("Unbalanced brackets in expression: " + expr);
            }
        }
    }

    /**
     * replaces braces and brackets with parentheses
     * @param expr String to normalize
     * @return String with braces and brackets replaced with parentheses
     */
    public static String normalizeParentheses(String expr) {
        return expr.replaceAll("[\\[{]","(").replaceAll("[}\\]]",")");
    }
    
    /**
     * Finds the nested level of a position. Zero means the position is outside of 
     * any parentheses, brackets or braces, 1 means it's inside one set, 2 means
     * one set inside another, etc.
     * @param expr String to analyze
     * @param pos Character position to perform the analysis on
     * @return int representing the nested level
     * @throws ComputationException declared for callers
     */
    public static int nestedLevel(String expr, int pos) throws ComputationException {
        // Counts only the characters before pos, and does not check that they pair up. Closers
        // ahead of openers make the result negative. For example, "(a(b))" at pos 3 gives 2.
        int level = 0;
        for(int i = 0; i < pos; ++i) {
            switch(expr.charAt(i)) {
                case '(' :
                case '[' :
                case '{' :
                    ++level;
                    break;
                case ')' :
                case ']' :
                case '}' :
                    --level;
                    break;
            }
        }
        return level;
    }
    
    /**
     * Finds the position of the matching parenthesis, bracket or brace to the 
     * one at the position specified within the supplied string.
     * @param expr String to analyze
     * @param pos  Character position to perform the analysis on   
     * @return Integer position of the matching parenthesis, bracket or brace
     * @throws ComputationException Thrown when the character at pos is not a parenthesis, bracket or brace, the brackets are mismatched, or the matching bracket cannot be found
     */
    public static int matchBracket(String expr, int pos) throws ComputationException {
        // The scan starts at pos itself, so the bracket there is pushed first and level returns to
        // 0 exactly at its partner. This is also why the stack is never popped while empty.
        int level = 0;
        Stack<Character> stack = new Stack<>();
        switch (expr.charAt(pos)) {
            case '(' : 
            case '[' : 
            case '{' : {
                for(int i = pos; i < expr.length(); ++i) {
                    char c = expr.charAt(i);
                    switch (c) {
                        case '(' : 
                        case '[' : 
                        case '{' : {
                            stack.push(c);
                            ++level;
                            break;
                        }
                        case ')' : 
                        case ']' : 
                        case '}' : {
                            char s = stack.pop();
                            // matchingBracket maps each closer to its opener, so a closer of a
                            // different kind than the top of the stack is rejected here.
                            if (s != matchingBracket.get(c)) {
                                throw new ComputationException("Mismatched brackets: " + s + c);
                            }
                            if (--level == 0) {
                                return i;
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case ')' : 
            case ']' : 
            case '}' : {
                // This is the mirror scan for a closing bracket: closers are pushed and openers
                // are checked against them, moving leftwards.
                for(int i = pos; i >= 0; --i) {
                    char c = expr.charAt(i);
                    switch (expr.charAt(i)) {
                        case '(' : 
                        case '[' : 
                        case '{' : {
                            char s = stack.pop();
                            if (s != matchingBracket.get(c)) {
                                throw new ComputationException("Mismatched brackets: " + s + c);
                            }
                            if (--level == 0) {
                                return i;
                            }
                            break;
                        }
                        case ')' : 
                        case ']' : 
                        case '}' : {
                            stack.push(c);
                            ++level;
                            break;
                        }
                    }
                }
                break;
            }
            default : 
                throw new ComputationException("Position " + pos + " of \"" +  expr + "\" is not a parenthesis, bracket, or brace character."); 
        }
        // Reached only when the scan runs off the string without returning to level 0.
        throw new ComputationException("Cannot match \"" +  expr.charAt(pos)  + "\" at position " + pos +  " of " + expr);
    }

    /**
     * Separates brackets, braces, parentheses and commas into their own tokens,
     * then, level by level, surrounds the non-math operators inside each
     * non-operator token with spaces.
     * @param expr String to expand
     * @return The expanded expression with tokens separated by single spaces
     * @throws ComputationException declared for callers
     */
    public static String expandExpression(String expr) throws ComputationException {
        // Brackets and commas first become standalone tokens, so operator padding never crosses
        // them.
        String[] parts = reSub(expr,"([\\(\\[\\{\\,\\}\\]\\)])"," $1 ").trim().split("\\s+");
        for(int i = 0; i < nonMathPatternLevels.length; ++i) {
            for(int j = 0; j < parts.length; ++j) {
                // Tokens that already form a whole operator are skipped. A longer operator split
                // off at an earlier level is therefore never broken up by a shorter one it
                // contains. For example, if "<=" sat at level 0 and "<" at level 1, "a<=b" would
                // keep "<=" intact.
                if (! isOperator(parts[j])) {
                    if (nonMathPatternLevels[i][0] != null) {
                        // The captured boundary characters are put back in place, with only spaces
                        // added around the operator.
                        parts[j] = reSub(parts[j], nonMathPatternLevels[i][0], "$1 $2 $3");
                    }
                    if (nonMathPatternLevels[i][1] != null) {
                        parts[j] = reSub(parts[j], nonMathPatternLevels[i][1], "$1 $2 ");
                    }
                    if (nonMathPatternLevels[i][2] != null) {
                        parts[j] = reSub(parts[j], nonMathPatternLevels[i][2], " $1 ");
                    }
                    if (nonMathPatternLevels[i][3] != null) {
                        parts[j] = reSub(parts[j], nonMathPatternLevels[i][3], "$1 $2 $3");
                    }
                }
            }
            // Rejoining and resplitting after each level lets the next level see the newly
            // separated operators as whole tokens.
            expr = join(" ",parts).trim();
            parts = expr.split("\\s+");
        }
        return expr;
    }
    
    public static void main(String args[]) {
        System.out.println("Util");
    }
}
